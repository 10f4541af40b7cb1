// Stand-in for the Udesk customer-service SDK: no service here, opening the chat only says so.
package cn.udesk;

import android.content.Context;
import android.widget.Toast;

import cn.udesk.model.UdeskCommodityItem;

public class UdeskSDKManager {
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void showRobotOrConversation(Context context) {
        Toast.makeText(context, "客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public void setCommodity(UdeskCommodityItem item) {
    }

    public void setCustomerUrl(String url) {
    }

    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }
}
