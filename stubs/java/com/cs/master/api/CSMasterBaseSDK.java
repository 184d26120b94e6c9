/*
 * Stand-in for the com.cs.master channel framework and its server, which cannot be had here: a plain
 * stand-in with the members that this project calls. It keeps the game activity and the callbacks
 * it is handed, refuses a second pay within PAY_INTERVAL_MS, and answers onGotUserInfo and
 * onGotOrderInfo as its server would: with a user made from the map, and an order id of its own.
 * Everything else does nothing.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class CSMasterBaseSDK {
    public static final long PAY_INTERVAL_MS = 2000;
    private static int orderCount;

    protected Activity mActivity;
    protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    protected CSMasterCallBack<Bundle> payCallBack;
    protected long startTime;
    public final MasterConfig masterConfig = new MasterConfig();

    /** The channel's configuration; the game sets landscape. */
    public static class MasterConfig {
        public boolean landscape;

        public boolean isLandscape() {
            return landscape;
        }
    }

    public void initGameActivity(Activity gameActivity) {
        mActivity = gameActivity;
    }

    public void onCreate(Context context) {
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> payCallBack) {
        this.payCallBack = payCallBack;
        startTime = System.currentTimeMillis();
    }

    /** True when the last pay started long enough ago for a new one. */
    protected boolean timeOut(long startTime) {
        return System.currentTimeMillis() - startTime >= PAY_INTERVAL_MS;
    }

    protected void onGotUserInfo(Activity activity, String channelName, HashMap<String, String> data,
                                 CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        callBack.onSuccess(new CSMasterGotUserInfo(channelName + "_" + data.get("memId"), data.get("userToken")));
    }

    protected void onGotOrderInfo(Activity activity, String channelName, CSMasterCpPayInfo payInfo,
                                  Map<String, Object> payMap, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        String orderId = channelName + System.currentTimeMillis() + (++orderCount);
        callBack.onSuccess(new CSMasterGotPayInfo(orderId, orderId));
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo info) {
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public abstract void logout(Context context, CSMasterCallBack<String> callBack);

    public void onDestroy(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
    }

    public abstract boolean hadPlatformQuitUI();

    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    public abstract String getPlatformVersion();
}
