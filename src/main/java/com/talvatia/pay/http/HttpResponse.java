/*
 * Immutable holder of one HTTP status; real codes such as 404 are kept as is.
 */
package com.talvatia.pay.http;

/** 网关应答：httpStatus 为0表示网络失败 */
public class HttpResponse {
    private final int httpStatus;

    public HttpResponse(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
