/*
 * Receives YSDK user callbacks and turns them into calls on the host SDK's login listener. A login
 * result first passes a static on/off gate. A success flag then sends the platform credentials to
 * the server for a token check. Each known failure flag becomes a loginError with its own message,
 * and one flag becomes loginInvalid instead. The token check posts a signed form, parses the
 * reply's data field into a LoginResultBean, stores the account locally, records the login in
 * HuosdkManager for later pay queries, and reports success. Wakeup callbacks with any flag but
 * 3302 are reported as login errors.
 */
package com.game.sdk.ysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.HuosdkManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.db.account.AccountStore;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.log.SdkLogger;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.SignUtil;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;

public class LoginResultListener implements UserListener {

    private Activity activity;
    private static final String TAG = LoginResultListener.class.getSimpleName();
    /**
     * Static, so one switch covers every instance. While it is false, OnLoginNotify logs the
     * result and returns without calling any listener, so results that arrive outside a listening
     * window are dropped.
     */
    private static boolean listening = false;

    public static boolean isListening() {
        return listening;
    }

    public static void setListening(boolean listening) {
        LoginResultListener.listening = listening;
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        // The listener is read on each callback rather than cached, so whichever listener
        // HuosdkManager holds at notify time gets the result.
        OnLoginListener listener = HuosdkManager.getLoginListener();
        // Built up front as the fallback for any flag that no case below matches.
        LoginErrorMsg msg = new LoginErrorMsg(userLoginRet.flag, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        // Logging happens before the gate, so every result is recorded even when it is then
        // dropped.
        SdkLogger.error(TAG, "ysdk_login_info flag=" + userLoginRet.flag + " platform=" + userLoginRet.platform);
        // Both checks are needed: the gate drops results nobody asked for, and without a listener
        // the switch below would have nothing to call.
        if (!listening || listener == null) {
            return;
        }
        // Flag 0 is the only path that reaches the server; every other flag is answered locally
        // without a network call.
        switch (userLoginRet.flag) {
            case 0: {
                // The outcome of a successful platform login is reported later from the HTTP
                // callback, not here.
                this.checkToken(userLoginRet);
                break;
            }
            // Each listed failure flag gets its own message with the raw flag as its code; 1001
            // and 2002 share the same text.
            case 1001:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u7528\u6237\u53d6\u6d88\u6388\u6743\uff0c\u8bf7\u91cd\u8bd5"));
                break;
            case 1002:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "QQ\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"));
                break;
            case 1003:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "QQ\u767b\u5f55\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5"));
                break;
            case 1004:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u624b\u673a\u672a\u5b89\u88c5\u624bQ\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5"));
                break;
            case 1005:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u624b\u673a\u624bQ\u7248\u672c\u592a\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5"));
                break;
            case 2000:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u624b\u673a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5"));
                break;
            case 2001:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u624b\u673a\u5fae\u4fe1\u7248\u672c\u592a\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5"));
                break;
            case 2002:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u7528\u6237\u53d6\u6d88\u6388\u6743\uff0c\u8bf7\u91cd\u8bd5"));
                break;
            case 2003:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u7528\u6237\u62d2\u7edd\u4e86\u6388\u6743\uff0c\u8bf7\u91cd\u8bd5"));
                break;
            case 2004:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"));
                break;
            // 3100 is the one flag reported through loginInvalid instead of loginError, and it
            // carries no message or code.
            case 3100:
                listener.loginInvalid();
                break;
            case 3101:
                listener.loginError(new LoginErrorMsg(userLoginRet.flag, "\u60a8\u7684\u8d26\u53f7\u6ca1\u6709\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8bf7\u5b9e\u540d\u8ba4\u8bc1\u540e\u91cd\u8bd5"));
                break;
            // Any unlisted flag, for example 1006, gets the generic message built at the start,
            // still carrying the raw flag as its code.
            default:
                listener.loginError(msg);
                break;
        }
    }

    //登录成功后到服务端校验 token
    private void checkToken(UserLoginRet userLoginRet) {
        HttpParams params = new HttpParams();
        // Device identifiers are added only when SdkConstant.deviceBean is set; the request is
        // still sent without them.
        if (SdkConstant.deviceBean != null) {
            params.put("device_id", SdkConstant.deviceBean.getDevice_id());
            params.put("android_id", SdkConstant.deviceBean.getAndroid_id());
        }
        params.put("agentgame", SdkConstant.HS_AGENT);
        params.put("from", SdkConstant.FROM);
        params.put("app_id", SdkConstant.HS_APPID);
        params.put("openid", userLoginRet.open_id);
        params.put("openkey", userLoginRet.getAccessToken());
        params.put("pf", userLoginRet.pf);
        params.put("pfkey", userLoginRet.pf_key);
        // Whole Unix seconds, e.g. 5123 ms becomes "5"; the same string goes into the timestamp
        // field and into the signed text, so the server can rebuild the signature.
        String time = "" + System.currentTimeMillis() / 1000;
        params.put("timestamp", time);
        // The signature covers the endpoint path, the timestamp and the access token, in that
        // order, so changing the openkey or timestamp fields without re-signing makes the request
        // inconsistent.
        params.put("sign", SignUtil.sign("auth/check_token" + time + userLoginRet.getAccessToken()));
        // Maps the platform to the account_type the server expects; any platform other than the QQ
        // and WX constants is sent as "other".
        if (userLoginRet.platform == LogincallBack.PLATFORM_QQ) {
            params.put("account_type", "qq");
        } else if (userLoginRet.platform == LogincallBack.PLATFORM_WX) {
            params.put("account_type", "wx");
        } else {
            params.put("account_type", "other");
        }
        // The reply arrives asynchronously, so the login listener is looked up again inside each
        // callback.
        RxVolley.post(ApiUrls.getCheckTokenUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LoginResultBean resultBean = null;
                // A parse failure, or a body with no data field, leaves resultBean null; Gson
                // returns null for the empty string that optString yields, and the error branch
                // then runs.
                try {
                    JSONObject object=new JSONObject(t);
                    String dataValue=object.optString("data");
                    resultBean = JsonUtil.getGson().fromJson(dataValue, LoginResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OnLoginListener listener = HuosdkManager.getLoginListener();
                if (resultBean != null) {
                    String username = resultBean.getUsername();
                    // Local account storage is skipped when the server returns no username, but
                    // login success is still reported.
                    if (!TextUtils.isEmpty(username)) {
                        Context context = HuosdkInnerManager.getInstance().getContext();
                        // A new user is saved with the returned password, or with the fallback set
                        // just below when none came back.
                        if (!AccountStore.getInstance(context).hasUser(username)) {
                            if (TextUtils.isEmpty(resultBean.getPassword())) {
                                //没有设置密码的默认密码
                                resultBean.setPassword("123456");
                            }
                            AccountStore.getInstance(context).saveUser(username, resultBean.getPassword());
                        } else {
                            // For a user already stored, the entry is replaced only when the
                            // server sent a password; an empty one leaves the stored entry as it
                            // is.
                            if (!TextUtils.isEmpty(resultBean.getPassword())) {
                                AccountStore.getInstance(context).deleteUser(username);
                                AccountStore.getInstance(context).saveUser(username, resultBean.getPassword());
                            }
                        }
                    }
                    // Stored before the listener is notified, so code reading
                    // HuosdkManager.getLoginRet() sees this login; PayResultHandler.queryBalance
                    // sends nothing while it is null.
                    HuosdkManager.setLoginRet(userLoginRet);
                    if (listener != null) {
                        // Success combines the member id and cp token issued by the server with
                        // YSDK's open id and platform.
                        listener.loginSuccess(new LogincallBack(resultBean.getMem_id(), resultBean.getCp_user_token(), userLoginRet.open_id, userLoginRet.platform));
                    }
                } else {
                    if (listener != null) {
                        // Code -1 marks a reply that could not be parsed; the raw body becomes the
                        // message, and a null body turns into the text "null".
                        listener.loginError(new LoginErrorMsg(-1, "" + t));
                    }
                }
                SdkLogger.debug(TAG, "check_token http result received, parsed=" + (resultBean != null));
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String t) {
                super.onFailure(errorNo, strMsg, t);
                SdkLogger.error(TAG, "pay query fail" + t);
                SdkLogger.error(TAG, "errorNo=" + errorNo + " strMsg=" + strMsg);
                OnLoginListener listener = HuosdkManager.getLoginListener();
                if (listener != null) {
                    // A transport-level failure forwards the HTTP library's error number and
                    // message unchanged.
                    listener.loginError(new LoginErrorMsg(errorNo, strMsg));
                }
            }
        });

    }

    /**
     * Relation results are accepted and ignored.
     */
    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {

    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        // Every wakeup flag except 3302 is reported to the login listener as an error, and this
        // check ignores the listening gate.
        if (3302 != wakeupRet.flag) {
            OnLoginListener listener = HuosdkManager.getLoginListener();
            if (listener != null) {
                listener.loginError(new LoginErrorMsg(wakeupRet.flag, "OnWakeupNotify \u767b\u51fa"));
            }
        }
    }
}
