// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): query-string parameters (always in the URL)
// and body parameters (the body of a POST), URL-encoded in UTF-8.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds string parameters only; the xUtils File overloads of addBodyParameter, which send
 * multipart uploads, are absent here.
 */
public class RequestParams {
    private final StringBuilder query = new StringBuilder();
    private final StringBuilder body = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        add(query, name, value);
    }

    public void addBodyParameter(String name, String value) {
        add(body, name, value);
    }

    private static void add(StringBuilder params, String name, String value) {
        try {
            if (params.length() > 0) params.append('&');
            params.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public String getQueryString() {
        return query.toString();
    }

    public String getBody() {
        return body.toString();
    }
}
