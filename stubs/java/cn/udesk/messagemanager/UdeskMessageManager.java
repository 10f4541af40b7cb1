// Stand-in for Udesk's UdeskMessageManager: no chat service, so no message notice ever comes and bind keeps nothing.
package cn.udesk.messagemanager;

public class UdeskMessageManager {
    public static class Event {
        /** Would call target.methodName(MsgNotice) on a new message. */
        public void bind(Object target, String methodName) {
        }
    }

    private static final UdeskMessageManager instance = new UdeskMessageManager();
    public final Event event_OnNewMsgNotice = new Event();

    public static UdeskMessageManager getInstance() {
        return instance;
    }
}
