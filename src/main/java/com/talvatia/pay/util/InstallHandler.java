/*
 * Holds static update-check state and a Handler that reacts to two entry messages. firstInit and
 * unfirstInit store the context and send a message; on the first-entry message the Handler fills
 * dataMap with the SDK version and the action "upgradeVer", while the second-entry message does
 * nothing.
 */
package com.talvatia.pay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class InstallHandler {
	
	/**
	 * http请求URL
	 */
	public static final int SEND_URL = 0X0001;
	/**
	 * 不需要更新
	 */
	public static final String NOT_UPDATE = "0";
	/**
	 * 有最新版本
	 */
	public static final String HAVA_NEW_VERSION = "1";
	/**
	 * 强制更新
	 */
	public static final String FORCE_UPDATE = "2";
	/**
	 * 第一次进入
	 */
	public static final int THREAD_FIRST = 0;
	/**
	 * 第二次进入
	 */
	public static final int THREAD_SECOND = 2;
	/**
	 * Request parameters filled by initDataMap; repeated first entries overwrite the same two
	 * keys.
	 */
	static HashMap<String, String> dataMap = new HashMap<String, String>();
	/**
	 * SDK版本号
	 */
	static String sdkVer = "";
	/**
	 * web版本号
	 */
	static String webVer = "";
	/**
	 * 提供的URL
	 */
	static String url = "";
	/**
	 *所使用手机当前版本
	 */
	static String native_version  = "0";
	/**
	 * json字符串数据
	 */
	public static String json = null;
	
	public static boolean flag = false;
	/**
	 * 上下文
	 */
	static Context mcontext = null;
	/**
	 * 升级标志
	 */
	static String UPDATE_FLAG = null;
	/**
	 * 第一次初始化
	 */
	public static void firstInit(Context context)
	{
		mcontext = context;
		Message message = new Message(); 
		message.what = THREAD_FIRST;
		// The message is handled later on the handler's looper, not inside this call.
		handler.sendMessage(message);
	}
	/**
	 * 不是第一次初始化
	 */
	public static void unfirstInit(Context context)
	{
		mcontext = context;
		Message message = new Message(); 
		message.what = THREAD_SECOND;
		handler.sendMessage(message);
	}
	/**
	 * 初始化请求参数
	 */
	static void initDataMap(){
		dataMap.put("Ver", AppConfig.VER_SDK);
		dataMap.put("Action", "upgradeVer");
	}
	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case THREAD_FIRST:
				initDataMap();
				break;
			case THREAD_SECOND:

				break;
			}

		};
	};
	public static String getUPDATE_FLAG() {
		return UPDATE_FLAG;
	}
}
