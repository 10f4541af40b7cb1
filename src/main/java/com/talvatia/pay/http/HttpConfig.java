/*
 * Holds one process-wide switch between the production and test gateway base URLs; release starts
 * true, so production is used until setRelease(false).
 */
package com.talvatia.pay.http;

/** 支付网关地址配置（生产/测试） */
public class HttpConfig {
    private static final HttpConfig INSTANCE = new HttpConfig();
    private boolean release = true;

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public String getBaseUrl() {
        return release ? "https://mpay.example/mobile_pay/" : "http://mpay-test.example/mobile_pay/";
    }
}
