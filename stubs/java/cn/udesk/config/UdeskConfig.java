// Stand-in for Udesk's UdeskConfig: the chat title bar colour setting.
package cn.udesk.config;

public class UdeskConfig {
    public static int udeskTitlebarBgResId;
}
