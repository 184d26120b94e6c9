/*
 * Follows a YSDK pay whose recharge reports paid while the server has not marked the order paid.
 * The game gets -100201, and the balance query is kept at count 0. Each empty message to the
 * service's handler makes one attempt. An attempt raises the count while the order is unpaid and
 * drops the query once the server marks it paid.
 */
package com.game.sdk.ysdk;

import static org.junit.Assert.assertEquals;

import com.game.sdk.SdkTestCase;
import com.game.sdk.util.OrderManager;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RequestOrderServiceTest extends SdkTestCase {

    @Test
    public void anUnpaidBalanceIsSavedAndTheServiceRetriesItUntilCredited() {
        loginThroughDialog(0);
        YSDKApi.setRechargePaid(true);
        sdk.doPayBySDK(game, payInfo(), callback("pay"));
        await(() -> received.size() == 2);
        assertEquals("pay:-100201", received.get(1));
        final PayQueryInfo saved = OrderManager.getPendingQuery();
        assertEquals(0, saved.getCount());

        RequestOrderService service = Robolectric.buildService(RequestOrderService.class).create().get();
        server.markPaid(CSMasterSDK.orderid, false);
        service.handler.sendEmptyMessage(0);
        await(() -> saved.getCount() >= 1);
        server.markPaid(CSMasterSDK.orderid, true);
        service.handler.sendEmptyMessage(0);
        await(() -> OrderManager.getPendingQuery() == null);
        service.onDestroy();
    }
}
