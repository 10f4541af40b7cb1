package framework.mobile.base.model;

import android.provider.Settings;

import com.seldenix.wl.api.WlApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
        data.deviceUUID = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
        data.reqtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((data.device + "|" + data.deviceUUID + "|" + data.reqtime).getBytes(StandardCharsets.UTF_8));
            data.reqSign = String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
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
