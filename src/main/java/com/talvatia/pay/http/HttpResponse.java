package com.talvatia.pay.http;

/** 网关应答：httpStatus 为0表示网络失败；data 为应答的XML报文 */
public class HttpResponse {
    private final int httpStatus;
    private final String data;

    public HttpResponse(int httpStatus, String data) {
        this.httpStatus = httpStatus;
        this.data = data;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getData() {
        return data;
    }
}
