/*
 * Base activity for payment screens that posts form data to one of two relative endpoints through
 * HttpClient and shows a dialog when a request fails.
 */
package com.talvatia.pay.http;

import android.os.Bundle;

import com.talvatia.pay.activity.FyBaseActivity;
import com.talvatia.pay.util.DialogUtils;

import java.util.HashMap;

public abstract class HttpRequestActivity extends FyBaseActivity implements HttpInterface {
    protected enum REQUEST_TYPE {
        QUERY, PAY
    }

    protected REQUEST_TYPE reqType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestFailed(HttpResponse resData) {
        // A status of 0 is read as no response at all, so the dialog reports a network problem
        // rather than an HTTP code.
        DialogUtils.showDialog(this, resData.getHttpStatus() == 0 ? "请求失败，网络不给力" : "请求失败，错误代码:" + resData.getHttpStatus());
    }

    protected final void sendRequest(REQUEST_TYPE requestType, HashMap<String, String> dataMap, HttpRequestActivity callBack, String showHUD) {
        // Nothing is sent when checkNetwork returns false.
        if (checkNetwork()) {
            HttpClient.getXMLWithPostUrl(this.getUri(requestType), dataMap, callBack);
        }
    }

    private String getUri(REQUEST_TYPE requestType) {
        // Setting the field here makes reqType name the most recently sent request type.
        reqType = requestType;
        String uri = "";
        switch (requestType) {
            case QUERY:
                uri = "orderPay/queryCard.sxf";
                break;
            case PAY:
                uri = "orderPay/doPay.sxf";
                break;
        }
        return uri;
    }
}
