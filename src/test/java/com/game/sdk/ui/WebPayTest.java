/*
 * Drives WebPayActivity as the SDK starts it: after a pay when the server's switch channel is 1,
 * and at once when the login switch is 1. Each page is built by Robolectric from the intent the
 * game started. Its JavaScript interface is taken from the shadow WebView, so replies can be fed
 * in as the page would send them. Results are read from what the game's callbacks and the recharge
 * listener received.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.HuosdkManager;
import com.game.sdk.R;
import com.game.sdk.SdkTestCase;
import com.game.sdk.domain.CustomOrderinfo;
import com.game.sdk.domain.HuosdkPayParam;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebPayTest extends SdkTestCase {

    @Test
    public void switchChannelOpensWebPayAndThePagesSignedAnswerPays() {
        loginThroughDialog(0);
        // With switch channel 1 the pay starts WebPayActivity, and the intent taken below is that
        // start.
        server.setSwitchChannel(1);
        // Set before paying so the page can be checked for copying the game's orientation.
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sdk.doPayBySDK(game, payInfo(), callback("pay"));
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent request = shadowOf(game).getNextStartedActivity();
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, request).setup().get();
        // The web path leaves no order-query listener set.
        assertNull(HuosdkManager.getOrderQueryListener());
        assertEquals("支付", ((TextView) page.findViewById(R.id.huo_sdk_tv_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        // A reply made for a different key is refused: the page still closes and the pay fails
        // with -100201.
        js(page).payResult(server.webPayResult("order", "another request's key"));
        assertTrue(page.isFinishing());
        // A fresh page from the same intent carries the same auth key, so a reply made with it
        // after the order is marked paid gives pay:ok.
        page = Robolectric.buildActivity(WebPayActivity.class, request).setup().get();
        server.markPaid("order", true);
        js(page).payResult(server.webPayResult("order", page.getIntent().getStringExtra(WebPayActivity.EXTRA_AUTHKEY)));
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("login:ok", "pay:-100201", "pay:ok"), received);
    }

    @Test
    public void loginSwitchOneGoesStraightToWebPayAndBackingOutFails() {
        server.setLoginSwitch(1);
        initAgain();
        sdk.doPayBySDK(game, payInfo(), callback("pay"));
        // With login switch 1 the pay opens the web page directly, without a pay/switch call, and
        // backing out fails it.
        Robolectric.buildActivity(WebPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get().onBackPressed();
        assertEquals(Arrays.asList("pay:-100201"), received);
        assertFalse(server.calls.contains("pay/switch"));

        final List<String> extendInfos = new ArrayList<>();
        HuosdkPayParam param = new HuosdkPayParam();
        param.setOrderInfo(new CustomOrderinfo());
        param.getOrderInfo().setProduct_price(6f);
        param.getOrderInfo().setExt("ext of this order");
        // recharge hands the order's ext back as extendInfo even when the web pay is backed out
        // of.
        HuosdkManager.recharge(game, param, ret -> extendInfos.add(ret.extendInfo));
        Robolectric.buildActivity(WebPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get().onBackPressed();
        assertEquals(Arrays.asList("ext of this order"), extendInfos);
    }

    private static WebPayActivity.PayJsInterface js(WebPayActivity page) {
        // The cast holds only because onCreate registered a PayJsInterface under JS_NAME.
        WebView webView = (WebView) page.findViewById(R.id.huo_sdk_wv_pay);
        return (WebPayActivity.PayJsInterface) shadowOf(webView).getJavascriptInterface(WebPayActivity.JS_NAME);
    }
}
