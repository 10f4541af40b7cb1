/*
 * Groups string keys and numeric settings shared across the app. These cover map location extras,
 * timing intervals, the WeChat app ID, a service count, the extra keys of a message display
 * screen, and notice broadcast keys.
 */
package framework.mobile.shop.util;

/**
 * @Description: 通用常量
 */
public class HybirdConstant {
	//地图相关
	public static final String L_LAT="lat";
	public static final String L_LOCATION_CENTER="location_center";
	public static final String L_LNG="lng";
	public static final String L_ADDRESS="address";
	
	/**
	 * 2*60*1000 works out to 120000, which is two minutes counted in milliseconds.
	 */
	public static final int ELAPSED_TIME=2*60*1000; // 间隔时间，两分钟
	public static final int BROADCAST_ELAPSED_TIME_DELAY=2*60*1000; // 广播延迟时间，两分钟
	
	/** 微信应用ID */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
		 
	public static final int RETRIVE_SERVICE_COUNT = 50;

	/**
	 * Holds the extra keys of a message display screen: title, message text and thumbnail data.
	 */
	public static class ShowMsgActivity {
	    public static final String STitle = "showmsg_title";
	    public static final String SMessage = "showmsg_message";
	    public static final String BAThumbData = "showmsg_thumb_data";
	}
   
	public static final int SIGN_PERIOD = -30;

	public static final String EXTRAS_NOTICE_JSON_MAP = "noticeJsonMap";
	public static final String EXTRAS_NOTICE_CUSTOM_JSON = "customJson";
	public static final String EXTRAS_REQ_URL = "reqUrl";
	public static final String ACTION_NOTICE_TOJS = "notice_tojs";
}
