package com.game.sdk.http;

import com.game.sdk.SdkConstant;
import com.game.sdk.util.SignUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.UUID;

/**
 * Builds a request to the server: the JSON with the app settings, a timestamp, a fresh auth key and
 * a sign. The server signs its reply with the auth key, which is how HttpCallbackDecode knows the
 * reply answers this request.
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();
    /**
     * The key is fresh for each instance: 32 hex characters, a UUID without its dashes. Build one
     * instance per request and give its key to that request's callback.
     */
    private final String authkey = UUID.randomUUID().toString().replace("-", "");

    public HttpParamsBuild(String json) {
        // The timestamp is in whole seconds.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        httpParams.put("app_id", SdkConstant.HS_APPID);
        httpParams.put("agentgame", SdkConstant.HS_AGENT);
        httpParams.put("from", SdkConstant.FROM);
        httpParams.put("timestamp", timestamp);
        httpParams.put("authkey", authkey);
        httpParams.put("data", json);
        // The sign covers the data, the timestamp and the auth key, so changing any of them after
        // building breaks the match.
        httpParams.put("sign", SignUtil.sign(json + timestamp + authkey));
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public String getAuthkey() {
        return authkey;
    }
}
