/*
 * Covers the YSDK pay path from doPayBySDK and HuosdkManager.recharge. In the first test an unpaid
 * order fails, a repeat pay makes no second switch query, resuming queries the balance, and a paid
 * order succeeds. The second test feeds recharge incomplete or offline orders and checks each
 * PayListener answer. It then checks a failing switch query and a stray YSDK pay flag.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.game.sdk.HuosdkManager;
import com.game.sdk.SdkTestCase;
import com.game.sdk.domain.CustomOrderinfo;
import com.game.sdk.domain.CustomRoleInfo;
import com.game.sdk.domain.HuosdkPayParam;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YsdkPayTest extends SdkTestCase {

    @Test
    public void unpaidFailsThrottlesResumesWithABalanceQueryAndPaidSucceeds() {
        loginThroughDialog(0);
        sdk.doPayBySDK(game, payInfo(), callback("pay"));
        await(() -> received.size() == 2);
        assertEquals("pay:-100201", received.get(1));

        sdk.doPayBySDK(game, payInfo(), callback("again"));
        // The repeat pay stops before pay/switch, and its callback is not asserted.
        assertEquals(1, Collections.frequency(server.calls, "pay/switch"));

        assertNotNull(HuosdkManager.getOrderQueryListener());
        // Resuming with an order-query listener set sends mpay/get_balance_m; the looper is
        // advanced 300 ms before waiting for it.
        sdk.onResume(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> server.calls.contains("mpay/get_balance_m"));

        // A second CSMasterSDK on the same game pays with the recharge reported paid and the order
        // marked paid on the server, so only this pay succeeds.
        CSMasterSDK other = new CSMasterSDK();
        other.initGameActivity(game);
        YSDKApi.setRechargePaid(true);
        other.doPayBySDK(game, payInfo(), callback("paid"));
        server.markPaid(CSMasterSDK.orderid, true);
        await(() -> received.size() == 3);
        assertEquals(Arrays.asList("login:ok", "pay:-100201", "paid:ok"), received);
    }

    @Test
    public void missingFieldsReportFlag4002AndStopThePayAndAFailedSwitchOrAnyFlagFails() {
        final List<String> answers = new ArrayList<>();
        PayListener listener = new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                answers.add(ret.flag + ":" + ret.msg);
            }
        };
        // With the server stopped, an empty param is refused at once with 4002 for missing order
        // info.
        server.stop();
        HuosdkManager.recharge(game, new HuosdkPayParam(), listener);
        assertEquals(Arrays.asList("4002:订单信息不能为空"), answers);

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, an order that has its info fails on the network check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HuosdkPayParam param = new HuosdkPayParam();
        param.setOrderInfo(new CustomOrderinfo());
        param.getOrderInfo().setCp_order_id("cp1");
        param.getOrderInfo().setProduct_count(1);
        param.getOrderInfo().setProduct_name("60元宝");
        param.setRoleInfo(new CustomRoleInfo());
        param.getRoleInfo().setServer_id("1");
        HuosdkManager.recharge(game, param, listener);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        sdk.doPayBySDK(game, payInfo(), callback("pay"));
        await(() -> received.size() == 1);
        // By the end the listener holds four 4002 answers: no order info, no network, no product
        // id and no role_type; the game's pay, with the server stopped, fails with -100201.
        assertEquals(Arrays.asList("4002:订单信息不能为空", "4002:网络未连接", "4002:商品id不能为空", "4002:数据类型role_type不能为空！"), answers);
        assertEquals(Arrays.asList("pay:-100201"), received);

        PayRet other = new PayRet();
        other.ret = 1;
        other.flag = 1001;
        // A YSDKCallback given ret 1 and flag 1001 reports -100201 to its own callback.
        new YSDKCallback(game, callback("flag")).OnPayNotify(other);
        assertEquals(Arrays.asList("pay:-100201", "flag:-100201"), received);
    }
}
