// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): HttpURLConnection on a worker thread,
// callbacks delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each request through HttpURLConnection on a worker thread and posts the callbacks to the
 * main looper. No handle is returned, so, unlike xUtils, whose send and download return an
 * HttpHandler, a request cannot be cancelled and onCancelled is never called.
 */
public class HttpUtils {

    /**
     * Unbounded pool of daemon threads, unlike xUtils, which by default runs at most three
     * requests at once.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private final int connTimeout;
    private long cacheExpiry;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * Stored but never read; xUtils can answer GET requests from its cache for this long.
     */
    public void configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final String query = params == null ? "" : params.getQueryString();
        final String body = params == null ? "" : params.getBody();
        callStart(callBack);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    boolean get = method == HttpRequest.HttpMethod.GET;
                    String u = !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
                    HttpURLConnection conn = open(u);
                    if (!get) {
                        conn.setRequestMethod(method.name());
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes("UTF-8"));
                        }
                    }
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        fail(callBack, new HttpException(conn.getResponseMessage()), conn.getResponseMessage());
                        conn.disconnect();
                        return;
                    }
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        copy(in, buf, -1, null);
                    }
                    succeed(callBack, new ResponseInfo<>(buf.toString("UTF-8")));
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    /**
     * autoResume and autoRename are ignored: the whole file is fetched to target, unlike xUtils,
     * which can resume with a Range request and rename from response headers.
     */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        callStart(callBack);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        fail(callBack, new HttpException(conn.getResponseMessage()), conn.getResponseMessage());
                        conn.disconnect();
                        return;
                    }
                    File file = new File(target);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, conn.getContentLengthLong(), callBack);
                    }
                    succeed(callBack, new ResponseInfo<>(file));
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(connTimeout);
        return conn;
    }

    // Copies in to out; with a callback, reports progress (at most every 200 ms, and at the end).
    private static void copy(InputStream in, OutputStream out, long total, final RequestCallBack<?> callBack)
            throws IOException {
        byte[] b = new byte[8192];
        long current = 0, last = 0, reported = -1;
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (callBack != null && now - last >= 200) {
                last = now;
                reported = current;
                loading(callBack, total < 0 ? current : total, current);
            }
        }
        if (callBack != null && reported != current) loading(callBack, total < 0 ? current : total, current);
    }

    private static void callStart(final RequestCallBack<?> callBack) {
        runOnMain(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static void loading(final RequestCallBack<?> callBack, final long total, final long current) {
        runOnMain(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        runOnMain(new Runnable() {
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
        runOnMain(new Runnable() {
            public void run() {
                callBack.onFailure(e, msg);
            }
        });
    }
}
