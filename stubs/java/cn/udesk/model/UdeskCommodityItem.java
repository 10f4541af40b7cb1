// Stand-in for Udesk's UdeskCommodityItem: the goods card shown in a chat.
package cn.udesk.model;

public class UdeskCommodityItem {
    private String title;
    private String subTitle;
    private String commodityUrl;
    private String thumbHttpUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public void setThumbHttpUrl(String thumbHttpUrl) {
        this.thumbHttpUrl = thumbHttpUrl;
    }
}
