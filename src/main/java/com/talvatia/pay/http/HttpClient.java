/*
 * Sends a URL-encoded form POST to the configured gateway on a new thread and reports only the
 * HTTP status back on the main looper. getXMLWithPostUrl prefixes uri with HttpConfig's base URL
 * and runs post off the main thread. It then posts a runnable that calls requestSuccess for status
 * 200 and requestFailed for anything else, including 0 from a network error. The response body is
 * not read.
 */
package com.talvatia.pay.http;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** 向网关POST表单参数，在工作线程请求，应答状态回到主线程 */
public class HttpClient {
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
     * request.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getXMLWithPostUrl(final String uri, final HashMap<String, String> data, final HttpInterface callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The base URL is read when the worker runs, so setRelease must come before the
                // request to take effect.
                final HttpResponse response = post(HttpConfig.getInstance().getBaseUrl() + uri, data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getHttpStatus() == HttpURLConnection.HTTP_OK) {
                            callBack.requestSuccess(response);
                        } else {
                            callBack.requestFailed(response);
                        }
                    }
                });
            }
        }).start();
    }

    private static HttpResponse post(String url, HashMap<String, String> data) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (data != null) {
                // Pairs are joined with & in HashMap iteration order, which is not fixed; a null
                // value is sent as empty, e.g. a=1&b= for b=null, while a null key throws inside
                // the try and yields status 0.
                for (Map.Entry<String, String> e : data.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Blocks until the server answers, within the 15 s connect and 30 s read timeouts.
            return new HttpResponse(conn.getResponseCode());
        } catch (Exception e) {
            // Every failure, from a malformed URL to a timeout, becomes status 0.
            return new HttpResponse(0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
