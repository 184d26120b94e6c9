/*
 * Extends RxVolley's HttpCallback with one decoding path. onPreStart may open a progress dialog,
 * and onSuccess or onFailure closes it. Each of these then ends in one call to the subclass:
 * onDataSuccess, or onFailure with a string code. Transport errors, unparsable replies and bad
 * signs all take the failure path, so a subclass handles every error in one place.
 */
package com.game.sdk.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.game.sdk.log.SdkLogger;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.SignUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.client.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the server's {code, msg, data, sign} replies to a request built with HttpParamsBuild:
 * code 200 with a sign that matches this request's auth key gives onDataSuccess with data decoded
 * into T (the subclass's type argument); anything else gives onFailure. A toast of the failure and
 * a loading dialog are shown unless switched off.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    private static final String TAG = HttpCallbackDecode.class.getSimpleName();
    private final Context context;
    private final String authkey;
    private boolean showTs = true;
    private boolean showLoading = true;
    private boolean loadingCancel = true;
    private ProgressDialog loadingDialog;

    public HttpCallbackDecode(Context context, String authkey) {
        this.context = context;
        this.authkey = authkey;
    }

    public abstract void onDataSuccess(T data);

    public abstract void onFailure(String code, String msg);

    @Override
    public void onPreStart() {
        // No dialog for a non-Activity context or a finishing activity, since a dialog needs a
        // live window.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = ProgressDialog.show(context, null, "加载中...", true, loadingCancel);
        }
    }

    @Override
    public void onSuccess(String t) {
        dismissLoading();
        // These values stand if parsing throws before code and msg are read.
        String code = "-1";
        String msg = "返回数据无法解析";
        boolean decoded = false;
        T data = null;
        try {
            JsonObject reply = JsonUtil.getGson().fromJson(t, JsonObject.class);
            code = reply.get("code").getAsString();
            msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
            if ("200".equals(code)) {
                JsonElement dataElement = reply.get("data");
                // A missing data field is signed as the empty string; otherwise the sign covers
                // data's JSON text plus this request's auth key, e.g. data {"a":1} with key k is
                // checked against md5 of {"a":1}k.
                String dataText = dataElement == null ? "" : dataElement.toString();
                if (reply.has("sign") && SignUtil.md5(dataText + authkey).equals(reply.get("sign").getAsString())) {
                    // T comes from the subclass's generic superclass, so callers must create an
                    // anonymous subclass with a concrete type argument; a raw subclass throws here
                    // and ends in the parse-failure path.
                    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    data = JsonUtil.getGson().fromJson(dataElement, type);
                    decoded = true;
                } else {
                    code = "-1";
                    msg = "返回数据签名错误";
                }
            }
        } catch (RuntimeException e) {
            SdkLogger.error(TAG, "cannot read reply " + t + ": " + e);
            code = "-1";
            msg = "返回数据无法解析";
        }
        // onDataSuccess runs outside the try, so an exception thrown by the subclass is not
        // mistaken for a bad reply.
        if (decoded) {
            onDataSuccess(data);
        } else {
            fail(code, msg);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg, String t) {
        dismissLoading();
        // The RxVolley error number is passed on as a string code, matching the server codes.
        fail("" + errorNo, strMsg);
    }

    private void fail(String code, String msg) {
        if (showTs) {
            com.game.sdk.log.T.s(context, msg);
        }
        onFailure(code, msg);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a reused callback starts without an old
        // dialog.
        loadingDialog = null;
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }
}
