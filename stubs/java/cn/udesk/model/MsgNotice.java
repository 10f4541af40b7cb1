// Stand-in for Udesk's MsgNotice: a new-message notice.
package cn.udesk.model;

public class MsgNotice {
    private String content;

    public String getContent() {
        return content;
    }
}
