/*
 * Provides the game's login and pay entry points. Every pay outcome is reported to a YSDK
 * PayListener. recharge stores that listener and wraps it in an OnPaymentListener for
 * HuosdkInnerManager payment results. It then either opens web pay at once or asks the server,
 * through requestPaySwitch, which channel to use. The server reply either starts WebPayActivity or
 * calls YSDKApi.recharge with a PayResultHandler that is also kept in the order-query slot of
 * YHuosdkBase. payListener, extendInfo and that slot are static fields of the base class, so
 * requestPaySwitch reports through whatever listener was last stored, which recharge sets.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.domain.CustomRoleInfo;
import com.game.sdk.domain.HuosdkPayParam;
import com.game.sdk.domain.NotProguard;
import com.game.sdk.domain.PaySwitchRequest;
import com.game.sdk.domain.PaySwitchResult;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.SdkPayRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.ui.WebPayActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.NetworkUtils;
import com.game.sdk.ysdk.PayResultHandler;
import com.kymjs.rxvolley.RxVolley;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

/**
 * Adds login and pay on top of the lifecycle hooks and static state kept in YHuosdkBase.
 */
public final class HuosdkManager extends YHuosdkBase {


    @NotProguard
    public static void setUserListener(OnLoginListener loginListener) {
        // 保存外部登录回调
        HuosdkInnerManager.getInstance().setOnLoginListener(loginListener);
        // Each call that sets a login listener also installs the YSDK user listener and the Bugly
        // listener.
        initYsdkListeners();
    }

    @NotProguard
    public static void showLogin(Activity activity) {
        // A switch value of 1 sends login through HuosdkInnerManager; any other value opens the
        // YSDK platform chooser. recharge tests the same switch, so login and pay follow one mode.
        if (SdkConstant.YSDK_LOGIN_SWITCH == 1) {
            HuosdkInnerManager.getInstance().showLogin(true);
        } else {
            showPlatformLogin(activity);
        }
    }


    public static void requestPaySwitch(final Context context, final HuosdkPayParam param) {
        // Validation reports each problem to payListener; the request is only sent when there is
        // none.
        if (!validatePayParam(context, param)) {
            return;
        }

        PaySwitchRequest request = new PaySwitchRequest();
        // The request carries no user token; the token from the reply is written to
        // SdkConstant.userToken.
        request.setUser_token(null);
        request.setOrderinfo(param.getOrderInfo());
        request.setRoleinfo(param.getRoleInfo());
        request.setGm_cnt(param.getGm_cnt());

        // The auth key built with these params is also given to HttpCallbackDecode, which decodes
        // the reply into a PaySwitchResult.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(request));
        HttpCallbackDecode<PaySwitchResult> httpCallback = new HttpCallbackDecode<PaySwitchResult>(context, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(PaySwitchResult data) {
                handleSwitchResult(data);
            }

            /**
             * 处理支付切换回来数据
             * @param result 切换结果
             */
            public void handleSwitchResult(PaySwitchResult result) {
                // The reply overwrites the caller's param: the cp order id becomes the server
                // order id, and gm_cnt becomes the server count. For example, a request with
                // gm_cnt 60 answered with gm_cnt 6 recharges 6.
                if (result != null) {
                    SdkConstant.userToken = result.getUser_token();
                    param.getOrderInfo().setCp_order_id(result.getOrder_id());
                    param.setGm_cnt(result.getGm_cnt());
                    result.code = "200";

                    // Any switchchannel above zero picks web pay; zero or below picks YSDK
                    // recharge.
                    if (result.switchchannel > 0) { // 使用web支付
                        SdkPayRequestBean requestBean = new SdkPayRequestBean();
                        requestBean.setRoleinfo(param.getRoleInfo());
                        requestBean.setOrderinfo(param.getOrderInfo());
                        openWebPay(context, requestBean);
                        // Clearing the order-query slot keeps onResume from querying a YSDK
                        // balance for a web payment.
                        setOrderQueryListener(null);
                    } else {// 使用应用宝支付
                        PayResultHandler orderQueryListener = new PayResultHandler(param);
                        // Keeping the handler here lets onResume query the result 300 ms after the
                        // app comes back.
                        setOrderQueryListener(orderQueryListener);
                        // YSDK receives the server-adjusted gm_cnt, the app resource data and the
                        // order ext, and the same handler receives the YSDK pay result.
                        YSDKApi.recharge("1", param.getGm_cnt(),
                                false, param.getAppResData(), param.getOrderInfo().getExt(),
                                orderQueryListener);
                    }
                } else {
                    // A null reply and an HTTP failure both report ret 1 with flag 4002; only msg
                    // differs.
                    PayRet ret = new PayRet();
                    ret.ret = 1;
                    ret.flag = 4002;
                    ret.msg = "请求支付切换出错code=200 msg=data is null";
                    payListener.OnPayNotify(ret);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                PayRet ret = new PayRet();
                ret.ret = 1;
                ret.flag = 4002;
                ret.msg = "请求支付切换出错code=" + code + " msg=" + msg;
                payListener.OnPayNotify(ret);
            }
        };
        // Toast and loading dialog are both off, so nothing shows until payListener or a pay
        // screen responds.
        httpCallback.setShowTs(false);
        httpCallback.setLoadingCancel(false);
        httpCallback.setShowLoading(false);
        // RxVolley posts asynchronously, so this method returns before any pay UI opens.
        RxVolley.post(ApiUrls.getPaySwitchUrl(), httpParamsBuild.getHttpParams(), httpCallback);
    }

    @NotProguard
    public static void recharge(final Context context, final HuosdkPayParam param, PayListener listener) {
        // The listener is stored first, so validation failures and switch callbacks in
        // requestPaySwitch reach this caller.
        setPayListener(listener);
        // Turns HuosdkInnerManager payment results into PayRet notifications, null-checking the
        // stored listener each time.
        HuosdkInnerManager.getInstance().setPaymentListener(new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                if (getPayListener() != null) {
                    PayRet ret = new PayRet();
                    ret.ret = 0;
                    ret.payState = 0;
                    // The cast drops any fraction: money 6.5 is reported as realSaveNum 6.
                    ret.realSaveNum = (int) info.money;
                    ret.payChannel = 8;
                    // extendInfo is read when the callback fires, so it holds the ext of the most
                    // recent recharge call.
                    ret.extendInfo = extendInfo;
                    ret.provideState = 0;
                    getPayListener().OnPayNotify(ret);
                }

            }

            @Override
            public void paymentError(PaymentErrorMsg msg) {
                PayRet ret = new PayRet();
                // A failure here keeps ret 0 and marks it with payState 2 and realSaveNum 0,
                // unlike switch errors, which use ret 1.
                ret.ret = 0;
                ret.payState = 2;
                ret.realSaveNum = 0;
                ret.payChannel = 8;
                ret.extendInfo = extendInfo;
                if (getPayListener() != null) {
                    getPayListener().OnPayNotify(ret);
                }
            }
        });
        // extendInfo is set for both pay paths; with no order info it is null.
        extendInfo = param.getOrderInfo() != null ? param.getOrderInfo().getExt() : null;
        // With switch 1, web pay opens directly without validatePayParam or the server switch.
        // Order info must then be non-null, because openWebPay reads its price.
        if (SdkConstant.YSDK_LOGIN_SWITCH == 1) {
            SdkPayRequestBean requestBean = new SdkPayRequestBean();
            requestBean.setRoleinfo(param.getRoleInfo());
            requestBean.setOrderinfo(param.getOrderInfo());
            openWebPay(context, requestBean);
            setOrderQueryListener(null);
        } else {
            requestPaySwitch(context, param);
        }
    }

    /**
     * Serializes the request to JSON, builds params from it, and starts WebPayActivity with the
     * URL params string, the product price and the auth key. request.getOrderinfo() must be
     * non-null.
     */
    public static void openWebPay(Context context, SdkPayRequestBean request) {
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(request));
        WebPayActivity.start(context, httpParamsBuild.getHttpParams().getUrlParams().toString(), request.getOrderinfo().getProduct_price(), httpParamsBuild.getAuthkey());
    }

    /**
     * Returns the message for the first null field in this fixed order, or null when all fields
     * are set. For example, a role missing both server_id and role_name yields only the server_id
     * message.
     */
    private static String validateRoleInfo(CustomRoleInfo roleinfo) {
        String msg = null;

        if (roleinfo == null) {
            msg = "角色信息不能为空！";
        } else if (roleinfo.getServer_id() == null) {
            msg = "数据类型server_id不能为空！";
        } else if (roleinfo.getRole_type() == null) {
            msg = "数据类型role_type不能为空！";
        } else if (roleinfo.getServer_name() == null) {
            msg = "所在服务器名称不能为空！";
        } else if (roleinfo.getRole_id() == null) {
            msg = "角色id不能为空！";
        } else if (roleinfo.getRole_name() == null) {
            msg = "角色名称不能为空！";
        } else if (roleinfo.getParty_name() == null) {
            msg = "工会、帮派名称不能为空！";
        } else if (roleinfo.getRole_level() == null) {
            msg = "角色等级不能为空！";
        } else if (roleinfo.getRole_vip() == null) {
            msg = "vip等级不能为空！";
        } else if (roleinfo.getRole_balence() == null) {
            msg = "用户游戏币余额不能为空！";
        } else if (roleinfo.getRolelevel_ctime() == null) {
            msg = "创建角色的时间不能为空！";
        } else if (roleinfo.getRolelevel_mtime() == null) {
            msg = "角色等级变化时间不能为空！";
        }
        return msg;
    }

    /**
     * Every failed check calls payListener again with the same reused PayRet, so one call can send
     * several notifications. Returns whether all checks passed; a missing order info ends the checks.
     */
    private static boolean validatePayParam(Context context, HuosdkPayParam param) {
        PayRet ret = new PayRet();
        // A missing network is only reported; the checks go on, and the request is still blocked
        // because ret is now 1.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "网络未连接";
            payListener.OnPayNotify(ret);
        }
        if (param.getOrderInfo() == null) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "订单信息不能为空";
            payListener.OnPayNotify(ret);
            // This is the only early exit, since every check below dereferences order info.
            return false;
        }
        // A null role info is reported twice: here, and again by the validateRoleInfo check below.
        if (param.getRoleInfo() == null) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "角色信息不能为空";
            payListener.OnPayNotify(ret);
        }
        if (param.getOrderInfo().getCp_order_id() == null) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "订单号不能为空";
            payListener.OnPayNotify(ret);
        }
        if (param.getOrderInfo().getProduct_count() == null) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "商品数量不能为空！";
            payListener.OnPayNotify(ret);
        }
        if (param.getOrderInfo().getProduct_id() == null) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "商品id不能为空";
            payListener.OnPayNotify(ret);
        }
        if (param.getOrderInfo().getProduct_name() == null) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = "商品名称不能为空";
            payListener.OnPayNotify(ret);
        }
        // TextUtils.isEmpty treats the null from validateRoleInfo as "no problem".
        String checkRoleInfo = validateRoleInfo(param.getRoleInfo());
        if (!TextUtils.isEmpty(checkRoleInfo)) {
            ret.ret = 1;
            ret.flag = 4002;
            ret.msg = checkRoleInfo;
            payListener.OnPayNotify(ret);
        }
        // True only if no check set ret to 1; msg keeps only the last failure's text.
        return ret.ret == 0;
    }
}
