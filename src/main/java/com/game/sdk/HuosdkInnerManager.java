/*
 * Holds the SDK's process-wide core as a lazily created singleton. initSdk copies manifest
 * meta-data into SdkConstant, builds the device record and posts it to the init endpoint. The
 * decoded reply sets the login switch and marks the manager initialised. The context kept by
 * initSdk is what showLogin later uses to start LoginActivity, so initSdk must come first. The
 * login and payment listeners are parked here for the screens to fetch and report to, and recycle
 * forgets all of this and turns initialised off again.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.game.sdk.domain.DeviceBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.SignUtil;
import com.game.sdk.ysdk.RequestOrderService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;

/**
 * The SDK's core: settings, server init, the SDK's own login and the listeners that the screens
 * report to.
 */
public class HuosdkInnerManager {
    private static HuosdkInnerManager instance;
    private Context context;
    private OnLoginListener onLoginListener;
    private OnPaymentListener paymentListener;
    /**
     * Set only by a successful init reply and cleared by recycle; a failed init leaves it false.
     */
    private boolean initialized;

    /**
     * Synchronized so that two threads asking for the first time still share one instance.
     */
    public static synchronized HuosdkInnerManager getInstance() {
        if (instance == null) {
            instance = new HuosdkInnerManager();
        }
        return instance;
    }

    /**
     * Reads the settings from the manifest's meta-data, fills SdkConstant.deviceBean, then asks the
     * server's init endpoint, which sets the login switch.
     */
    public void initSdk(Context context, final OnInitSdkListener listener) {
        this.context = context;
        PackageInfo packageInfo;
        Bundle meta;
        try {
            PackageManager pm = context.getPackageManager();
            meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info there is no device record, so init reports failure and returns
            // before any request is sent.
            listener.initError("-1", e.toString());
            return;
        }
        // Each setting goes through metaString: a missing key or a missing meta-data bundle gives
        // null, and a non-string value is stored in its toString form.
        SdkConstant.HS_APPID = metaString(meta, "HS_APPID");
        SdkConstant.HS_AGENT = metaString(meta, "HS_AGENT");
        SdkConstant.HS_APPKEY = metaString(meta, "HS_APPKEY");
        SdkConstant.HS_BASE_URL = metaString(meta, "HS_BASE_URL");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device id is the MD5 of the build fingerprint followed by the Android ID, so the
        // same fingerprint and ANDROID_ID always give the same id.
        SdkConstant.deviceBean = new DeviceBean(SignUtil.md5(Build.FINGERPRINT + androidId), androidId,
                packageInfo.versionName, packageInfo.versionCode);

        // The whole device record, as JSON, is the request data; the auth key made here goes to
        // the callback so the reply's sign is checked against this request.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(SdkConstant.deviceBean));
        HttpCallbackDecode<JsonObject> callback = new HttpCallbackDecode<JsonObject>(context, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(JsonObject data) {
                JsonElement loginSwitch = data.get("ysdk_login_switch");
                // An absent ysdk_login_switch counts as 0; the switch is written before
                // initialized so anyone polling isInitialized sees the new value.
                SdkConstant.YSDK_LOGIN_SWITCH = loginSwitch == null ? 0 : loginSwitch.getAsInt();
                initialized = true;
                listener.initSuccess(data.toString(), "success");
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.initError(code, msg);
            }
        };
        // Init runs with no toast and no loading dialog, so a failure reaches only the listener.
        callback.setShowTs(false);
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getInitUrl(), httpParamsBuild.getHttpParams(), callback);
    }

    private static String metaString(Bundle meta, String key) {
        Object value = meta == null ? null : meta.get(key);
        return value == null ? null : value.toString();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    public OnLoginListener getOnLoginListener() {
        return onLoginListener;
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public OnPaymentListener getPaymentListener() {
        return paymentListener;
    }

    public void setPaymentListener(OnPaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Opens the SDK's own login screen.
     *
     * @param fillLastAccount fill the screen with the last account that AccountStore holds
     */
    public void showLogin(boolean fillLastAccount) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_FILL_LAST_ACCOUNT, fillLastAccount);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Drops the SDK's own login state. */
    public void logout() {
        // Only the token is cleared; listeners, context and init state stay, so a new login needs
        // no new initSdk.
        SdkConstant.userToken = null;
    }

    /** Undoes initSdk: the order service stopped, context and listeners forgotten. */
    public void recycle() {
        // Covers recycle before initSdk, when there is no context to stop the service with.
        if (context != null) {
            context.stopService(new Intent(context, RequestOrderService.class));
        }
        context = null;
        onLoginListener = null;
        paymentListener = null;
        initialized = false;
    }
}
