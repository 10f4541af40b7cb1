/*
 * Builds per-request authentication values from the app's ANDROID_ID and the current time, with an
 * MD5 signature over them.
 */
package framework.mobile.base.model;

import android.provider.Settings;

import com.seldenix.wl.api.WlApplication;
import com.talvatia.pay.util.EncryptUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 请求认证信息: 设备, 设备UUID, 请求时间和签名(作为请求头和cookie发送)
 */
public class ReqData {
    private String device;
    private String deviceUUID;
    private String reqtime;
    private String reqSign;

    public static ReqData createReqData() {
        ReqData data = new ReqData();
        data.device = "android";
        String androidId = Settings.Secure.getString(WlApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into "null", so a UUID is always produced;
        // nameUUIDFromBytes gives the same version 3 UUID for the same id, using the platform
        // charset.
        data.deviceUUID = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
        // Local time to the second, with no zone in the text.
        data.reqtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The signature is the hex MD5 of the three values joined by |, i.e. android|uuid|time.
        data.reqSign = EncryptUtils.md5Encrypt(data.device + "|" + data.deviceUUID + "|" + data.reqtime);
        return data;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getReqtime() {
        return reqtime;
    }

    public String getReqSign() {
        return reqSign;
    }
}
