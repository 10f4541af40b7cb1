/*
 * Collects four device fields through setters and serializes them as one JSON object in toString.
 */
package com.talvatia.pay.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 设备信息，toString 为 JSON */
public class DeviceBean {
    private String devMac;
    private String devModel;
    private String devSn;
    private String sysVersion;

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out of
            // the JSON rather than written as null.
            json.put("devMac", devMac).put("devModel", devModel).put("devSn", devSn).put("sysVersion", sysVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
