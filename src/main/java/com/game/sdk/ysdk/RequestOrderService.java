/*
 * Runs in the background and replays stored payment balance queries until the server confirms
 * them. A daemon Timer fires every five seconds after a two-second delay and posts a message, and
 * the Handler turns each message into checkPendingOrder. Each tick takes at most one pending
 * PayQueryInfo from OrderManager, re-signs it and posts it. A fully settled reply removes the
 * record; any other reply or a failure marks it failed.
 */
package com.game.sdk.ysdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.game.sdk.domain.QueryOrderResultBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.log.SdkLogger;
import com.game.sdk.log.LogInitializer;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.OrderManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Timer;
import java.util.TimerTask;

public class RequestOrderService extends Service {

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;

    public static final String HTTP_PARAMS_KEY = "httpParams";

    /**
     * Handler() binds to the looper of the thread that creates the service, which for a Service is
     * the main thread, so checkPendingOrder runs there rather than on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The check runs after normal dispatch for every message, whatever its content.
            super.dispatchMessage(msg);
            checkPendingOrder();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A daemon thread, so the timer does not keep the process alive.
        timer = new Timer(true);
        // First tick after 2000 ms, then every 5000 ms: ticks at 2 s, 7 s, 12 s and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(Message.obtain());
            }
        }, 2000, 5000);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkPendingOrder() {
        //检查本地是否有等待处理的订单
        LogInitializer.init(this);
        // One pending query per tick; when none is stored, the tick does nothing.
        PayQueryInfo info = OrderManager.getPendingQuery();
        if (info != null) {
            try {
                SdkLogger.debug("RequestOrderService", "prepare task");
                queryOrder(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public void queryOrder(PayQueryInfo info) {
        // Re-signs first, since the stored record holds no timestamp or sign from the original
        // request.
        info.refreshSign();
        HttpParams params = new HttpParams();
        params.put("app_id", info.getAppId());
        params.put("order_id", info.getOrderId());
        params.put("openid", info.getOpenId());
        params.put("openkey", info.getOpenKey());
        params.put("pf", info.getPf());
        params.put("pfkey", info.getPfKey());
        params.put("zoneid", info.getZoneId());
        params.put("sign", info.getSign());
        params.put("account_type", info.getAccountType());
        params.put("timestamp", info.getTimestamp());
        SdkLogger.error("RequestOrderService","orderid="+info.getOrderId()+" count="+info.getCount());
        RxVolley.post(ApiUrls.getBalanceUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                boolean success = false;
                try {
                    // Reads data as a JSON element; a missing data field gives a null resultBean,
                    // which counts as unsettled.
                    QueryOrderResultBean resultBean = JsonUtil.getGson().fromJson(JsonUtil.getGson().fromJson(t, JsonObject.class).get("data"), QueryOrderResultBean.class);
                    // Same settled rule as PayResultHandler: status and cpstatus must both be "2",
                    // and only then is the record removed.
                    if (resultBean != null && "2".equals(resultBean.getStatus()) && "2".equals(resultBean.getCpstatus())) {
                        success = true;
                        SdkLogger.debug("RequestOrderService", "pay query success");
                        OrderManager.removePendingQuery(info.getOrderId());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (!success) {
                    // Any unsettled reply marks the query failed instead of removing it.
                    OrderManager.markQueryFailed(info.getOrderId());
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg, String t) {
                super.onFailure(errorNo, strMsg, t);
                SdkLogger.debug("RequestOrderService", "pay query fail" + t);
                SdkLogger.debug("RequestOrderService", "errorNo=" + errorNo + " strMsg=" + strMsg);
                // A transport failure is handled the same way as an unsettled reply.
                OrderManager.markQueryFailed(info.getOrderId());
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling the timer stops new ticks, and clearing the handler drops messages
            // already queued, so no check starts after destroy.
            timer.cancel();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
