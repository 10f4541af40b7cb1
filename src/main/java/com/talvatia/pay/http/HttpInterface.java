/*
 * HttpClient calls requestSuccess only for HTTP 200, requestFailed otherwise.
 */
package com.talvatia.pay.http;

/** 网关请求回调（主线程） */
public interface HttpInterface {
    void requestSuccess(HttpResponse response);

    void requestFailed(HttpResponse response);
}
