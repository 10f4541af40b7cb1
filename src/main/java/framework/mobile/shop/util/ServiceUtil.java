/*
 * Static helpers for services and notices. One checks whether a service whose class name contains
 * a given text is running. The other brings MainActivity forward with a notice map and broadcasts
 * the same map inside this app, where PushNotification passes it to JavaScript.
 */
package framework.mobile.shop.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.api.WlApplication;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 服务工具类
 */
public class ServiceUtil {
    private static NotificationManager manager;

    /**
     * 判断某个Service是否运行
     * 
     * @param context
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context context, String className) {
	boolean isRunning = false;
	ActivityManager activityManager = (ActivityManager) context
		.getSystemService(Context.ACTIVITY_SERVICE);
	// Only the first RETRIVE_SERVICE_COUNT running services are checked. A null or empty list
	// counts as not running.
	List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager
		.getRunningServices(HybirdConstant.RETRIVE_SERVICE_COUNT);
	if (null == serviceInfos || serviceInfos.size() < 1) {
	    return false;
	}
	for (int i = 0; i < serviceInfos.size(); i++) {
	    System.out.println(serviceInfos.get(i).service.getClassName());
	    // This is a substring match, so "Push" matches any service class name that contains it.
	    if (serviceInfos.get(i).service.getClassName().contains(className)) {
		isRunning = true;
		break;
	    }
	}
	Log.i("ServiceUtil-AlarmManager", className + " isRunning =  "
		+ isRunning);
	return isRunning;
    }

    public static void showMainWithBroadCast(Context context,
	    HashMap<String, Object> noticeJsonMap) {
	Intent intent = new Intent();
	intent.setClass(context.getApplicationContext(), MainActivity.class);
	// NEW_TASK is needed because the activity is started from the application context. SINGLE_TOP
	// reuses MainActivity when it is already on top.
	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
		| Intent.FLAG_ACTIVITY_NEW_TASK);
	Bundle bundle = new Bundle();
	bundle.putSerializable(HybirdConstant.EXTRAS_NOTICE_JSON_MAP,
		noticeJsonMap);
	intent.putExtras(bundle);
	context.getApplicationContext().startActivity(intent);

	Intent broadIntent = new Intent();
	broadIntent.setAction(HybirdConstant.ACTION_NOTICE_TOJS);
	// The broadcast is delivered only to receivers in this app's package.
	broadIntent.setPackage(context.getPackageName());
	broadIntent.putExtra(HybirdConstant.EXTRAS_NOTICE_JSON_MAP,
		noticeJsonMap);
	try {
	    WlApplication.getInstance().sendBroadcast(broadIntent);
	} catch (Exception e) {
	    // A send failure is only logged, and by this point MainActivity has already been started.
	    Log.e("ServiceUtil", e.getLocalizedMessage());
	}
    }
}
