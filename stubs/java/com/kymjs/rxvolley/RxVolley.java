/*
 * Stand-in for the RxVolley HTTP library (not served by any registry here): a small working
 * replacement with the calls that this project makes. It sends a real form POST on a background
 * thread and calls back on the main thread.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends each POST on a new thread of its own, with connect and read timeouts fixed at 10 seconds,
 * whereas RxVolley runs its requests through a shared request queue.
 */
public final class RxVolley {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RxVolley() {
    }

    public static void post(final String url, final HttpParams params, final HttpCallback callback) {
        callback.onPreStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.getUrlParams().getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    body = bytes.toString("UTF-8");
                    error = connection.getResponseMessage();
                } catch (Exception e) {
                    error = e.toString();
                }
                final int errorNo = code;
                final String result = body;
                final String strMsg = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorNo >= 200 && errorNo < 300) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(errorNo, strMsg, result);
                        }
                    }
                });
            }
        }).start();
    }
}
