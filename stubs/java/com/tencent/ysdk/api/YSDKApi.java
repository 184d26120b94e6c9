/*
 * Stand-in for the com.tencent.ysdk sign-in and billing service, which cannot be had here: a plain
 * stand-in with the static calls that this project makes. login signs in a user made from the
 * platform and answers the registered UserListener; recharge answers unpaid (a cancelled payment)
 * unless a test's own call to setRechargePaid told it to answer paid; logout forgets the user; the
 * lifecycle calls do nothing; the query calls answer from the signed-in user or a fixed version.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;
import java.util.UUID;

public final class YSDKApi {
    private static final String VERSION = "1.0.0-standin";
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static UserLoginRet user;
    private static boolean rechargePaid;

    private YSDKApi() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    /** For tests: the crash listener registered last. */
    public static BuglyListener getBuglyListener() {
        return buglyListener;
    }

    /** For tests only: whether recharge answers paid instead of cancelled. */
    public static void setRechargePaid(boolean paid) {
        rechargePaid = paid;
    }

    /**
     * Signs in at once with a fixed open_id and no QQ or WeChat screen, unlike YSDK, which sends
     * the user to that app to authorize.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        ret.open_id = platform.name().toLowerCase() + "_open_id";
        ret.pf = "standin_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        user = ret;
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        user = null;
    }

    /**
     * Answers at once with no pay screen; YSDK shows one.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = rechargePaid ? 0 : 1;
        ret.realSaveNum = rechargePaid ? Integer.parseInt(saveValue) : 0;
        ret.extendInfo = ysdkExtInfo;
        listener.OnPayNotify(ret);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getChannelId() {
        return "standin";
    }

    public static String getRegisterChannelId() {
        return "standin";
    }

    /**
     * Always true here; YSDK checks whether that app is installed.
     */
    public static boolean isPlatformInstalled(ePlatform platform) {
        return true;
    }

    public static String getPlatformAppVersion(ePlatform platform) {
        return VERSION;
    }

    /** Copies the signed-in user into record and returns its platform, 0 when nobody is signed in. */
    public static int getLoginRecord(UserLoginRet record) {
        if (user == null) {
            return 0;
        }
        record.flag = user.flag;
        record.platform = user.platform;
        record.open_id = user.open_id;
        record.pf = user.pf;
        record.pf_key = user.pf_key;
        record.accessToken = user.accessToken;
        record.payToken = user.payToken;
        return user.platform;
    }

    public static String getPfKey() {
        return user == null ? null : user.pf_key;
    }

    public static String getPf() {
        return user == null ? null : user.pf;
    }

    public static boolean switchUser(boolean bCallbackOnSuccess) {
        return user != null;
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserRelationRet ret = new UserRelationRet();
        ret.flag = user == null ? -1 : 0;
        ret.open_id = user == null ? null : user.open_id;
        listener.OnRelationNotify(ret);
    }

    public static void reportEvent(String eventName, HashMap events, boolean immediately) {
    }
}
