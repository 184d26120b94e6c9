/*
 * Stand-in for RxVolley's HttpParams (see stubs/java/com/kymjs/rxvolley/RxVolley.java): the form
 * fields of a request, in the order they were put.
 */
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpParams {
    private final ArrayList<HttpParamsEntry> urlParams = new ArrayList<>();

    public void put(String key, String value) {
        urlParams.add(new HttpParamsEntry(key, value));
    }

    /** The fields as an encoded query string; a null value is sent empty. */
    public String getUrlParams() {
        StringBuilder builder = new StringBuilder();
        try {
            for (HttpParamsEntry entry : urlParams) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.k, "UTF-8")).append('=')
                        .append(entry.v == null ? "" : URLEncoder.encode(entry.v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    public ArrayList<HttpParamsEntry> getUrlParamsMap() {
        return urlParams;
    }
}
