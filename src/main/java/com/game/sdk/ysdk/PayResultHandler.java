/*
 * Handles YSDK payment results and confirms them against the server's balance endpoint before
 * telling the game. A payment that YSDK reports as finished triggers queryBalance, which builds a
 * signed request from the login stored by LoginResultListener; the reply decides between
 * paymentSuccess and paymentError. Any outcome not fully settled is written to OrderManager as a
 * PayQueryInfo, which RequestOrderService retries in the background. All other YSDK results go
 * unchanged to the pay listener held by HuosdkManager.
 */
package com.game.sdk.ysdk;

import android.util.Log;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.HuosdkManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.YHuosdkBase;
import com.game.sdk.domain.HuosdkPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.QueryOrderResultBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.log.SdkLogger;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.OrderManager;
import com.game.sdk.util.SignUtil;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * YSDK 支付结果处理类
 */

public class PayResultHandler implements PayListener {

    /**
     * Order and role details for this purchase; queryBalance reads the order id, price and server
     * id from it.
     */
    private HuosdkPayParam payInfo;

    public PayResultHandler(HuosdkPayParam pay) {
        this.payInfo = pay;
    }

    @Override
    public void OnPayNotify(PayRet payRet) {

        Log.d("YSdkPay", payRet.toString());
        // Only ret 0 with payState 0 goes to the server check; any other ret or state is passed
        // through as received.
        if (payRet.ret == 0) {
            switch (payRet.payState) {
                case 0:
                    queryBalance(true);
                    break;
                default:
                    // Called without a null check, so a pay listener must be registered in
                    // HuosdkManager before paying.
                    HuosdkManager.getPayListener().OnPayNotify(payRet);
                    break;
            }

        } else {
            HuosdkManager.getPayListener().OnPayNotify(payRet);
        }
    }

    /**
     * success true means the call follows a finished payment; when it is false the request is
     * still sent, but its reply is only logged.
     */
    public void queryBalance(final boolean success) {
        if (success) {
            YHuosdkBase.setOrderQueryListener(null);
        }
        UserLoginRet loginRet = HuosdkManager.getLoginRet();
        // Without a stored login, nothing is sent and no listener is called.
        if (loginRet != null) {
            HttpParams params = new HttpParams();
            if (SdkConstant.deviceBean != null) {
                params.put("device_id", SdkConstant.deviceBean.getDevice_id());
                params.put("android_id", SdkConstant.deviceBean.getAndroid_id());
            }
            params.put("agentgame", SdkConstant.HS_AGENT);
            params.put("from", SdkConstant.FROM);
            params.put("app_id", SdkConstant.HS_APPID);
            params.put("order_id", payInfo.getOrderInfo().getCp_order_id());
            params.put("openid", loginRet.open_id);
            // Uses the pay token, not the access token that LoginResultListener signs with;
            // PayQueryInfo.refreshSign later signs this same stored openkey.
            params.put("openkey", loginRet.getPayToken());
            params.put("pf", loginRet.pf);
            params.put("pfkey", loginRet.pf_key);
            // zoneid is taken from the role's server id.
            params.put("zoneid", payInfo.getRoleInfo().getServer_id());
            String time = "" + System.currentTimeMillis() / 1000;
            params.put("timestamp", time);
            // Same layout as the login check: endpoint path, then timestamp, then token.
            params.put("sign", SignUtil.sign("mpay/get_balance_m" + time + loginRet.getPayToken()));
            if (loginRet.platform == LogincallBack.PLATFORM_QQ) {
                params.put("account_type", "qq");
            } else if (loginRet.platform == LogincallBack.PLATFORM_WX) {
                params.put("account_type", "wx");
            } else {
                params.put("account_type", "other");
            }


            RxVolley.post(ApiUrls.getBalanceUrl(), params, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    SdkLogger.debug("YSdkPay", "getBalance http result" + t);
                    QueryOrderResultBean resultBean = null;
                    try {
                        JSONObject object = new JSONObject(t);
                        String data = object.optString("data");
                        resultBean = JsonUtil.getGson().fromJson(data, QueryOrderResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Replies to a call with success false end here, after the debug log.
                    if (success) {
                        OnPaymentListener listener = HuosdkInnerManager.getInstance().getPaymentListener();
                        // Results, including saving the retry record, are handled only when a
                        // payment listener is registered.
                        if (listener != null) {
                            if (resultBean != null) {
                                // Status and cpstatus are compared as strings; both "2" is the
                                // settled case and the only one not saved for retry. For example,
                                // status "2" with cpstatus "1" reports success with a second
                                // message and saves a retry.
                                if ("2".equals(resultBean.getStatus())) {
                                    //支付成功
                                    if ("2".equals(resultBean.getCpstatus())) {
                                        //充值成功
                                        listener.paymentSuccess(new PaymentCallbackInfo("\u652f\u4ed8\u6210\u529f", payInfo.getOrderInfo().getProduct_price().floatValue()));
                                    } else {
                                        //充值中
                                        listener.paymentSuccess(new PaymentCallbackInfo("\u652f\u4ed8\u6210\u529f\uff0c\u7b49\u5f85\u5904\u7406", payInfo.getOrderInfo().getProduct_price().floatValue()));
                                        // Reads the outer request's parameters, so the saved
                                        // record carries the same openkey, order and zone as this
                                        // query.
                                        saveFailedQuery(params.getUrlParamsMap());
                                    }
                                } else {
                                    //支付失败
                                    listener.paymentError(new PaymentErrorMsg(-1, "\u652f\u4ed8\u5931\u8d25:" + t, payInfo.getOrderInfo().getProduct_price().floatValue()));
                                    saveFailedQuery(params.getUrlParamsMap());
                                }
                            } else {
                                //解析查询结果失败
                                listener.paymentError(new PaymentErrorMsg(-1, "\u652f\u4ed8\u5931\u8d25:" + t, payInfo.getOrderInfo().getProduct_price().floatValue()));
                                saveFailedQuery(params.getUrlParamsMap());
                            }
                        }

                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg, String t) {
                    super.onFailure(errorNo, strMsg, t);
                    SdkLogger.error("YSdkPay", "pay query fail" + t);
                    SdkLogger.error("YSdkPay", "errorNo=" + errorNo + " strMsg=" + strMsg);
                    // A network failure after a finished payment is reported with the library's
                    // message, and the query is saved for retry.
                    if (success) {
                        OnPaymentListener listener = HuosdkInnerManager.getInstance().getPaymentListener();
                        if (listener != null) {
                            listener.paymentError(new PaymentErrorMsg(-1, "\u652f\u4ed8\u5931\u8d25:" + strMsg, payInfo.getOrderInfo().getProduct_price().floatValue()));
                            saveFailedQuery(params.getUrlParamsMap());
                        }
                    }

                }
            });
        }

    }

    /**
     * 记录查询参数，由定时任务异步查询
     */
    private void saveFailedQuery(ArrayList<HttpParamsEntry> maps) {
        try {
            // Only eight query keys are copied; device ids, agentgame, from, timestamp and sign
            // are dropped, and count stays 0.
            PayQueryInfo info = new PayQueryInfo();
            for (int i = 0; i < maps.size(); i++) {
                HttpParamsEntry entry = maps.get(i);
                // Keys not listed are ignored; if a key appeared twice, the later value would win.
                switch (entry.k) {
                    case "app_id":
                        info.setAppId(entry.v);
                        break;
                    case "order_id":
                        info.setOrderId(entry.v);
                        break;
                    case "zoneid":
                        info.setZoneId(entry.v);
                        break;
                    case "openid":
                        info.setOpenId(entry.v);
                        break;
                    case "openkey":
                        info.setOpenKey(entry.v);
                        break;
                    case "pf":
                        info.setPf(entry.v);
                        break;
                    case "pfkey":
                        info.setPfKey(entry.v);
                        break;
                    case "account_type":
                        info.setAccountType(entry.v);
                        break;
                }
            }
            // Errors from building or saving are caught below and only printed, so a failed save
            // leaves no retry record.
            OrderManager.savePendingQuery(info);
            SdkLogger.error("YSdkPay", "\u8bb0\u5f55\u652f\u4ed8\u67e5\u8be2\u5931\u8d25");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
