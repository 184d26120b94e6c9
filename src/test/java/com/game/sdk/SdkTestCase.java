package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterCpUserInfo;
import com.game.sdk.server.SdkServer;
import com.game.sdk.util.OrderManager;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in and joins CSMasterSDK to a game activity as the channel framework does,
 * up to a finished init; records what the game's callbacks receive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected SdkServer server;
    protected Activity game;
    protected CSMasterSDK sdk;
    /** What the game's callbacks received, as "step:ok" or "step:CODE". */
    protected final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        // The server starts before the SDK, so init can reach it.
        server = SdkServer.start(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new CSMasterSDK();
        sdk.initGameActivity(game);
        sdk.onCreate(game);
        // Init finishes asynchronously, and tests must not call the SDK before it is done.
        await(() -> HuosdkInnerManager.getInstance().isInitialized());
    }

    /**
     * The SDK, YSDK flag and pending queries are static, so each is reset here or it would leak
     * into the next test.
     */
    @After
    public void stopSdk() {
        HuosdkManager.logout();
        HuosdkManager.setOrderQueryListener(null);
        HuosdkInnerManager.getInstance().recycle();
        YSDKApi.setRechargePaid(false);
        // This takes the next pending query and drops every entry with its order id, until none is
        // left.
        for (com.game.sdk.ysdk.PayQueryInfo info; (info = OrderManager.getPendingQuery()) != null; ) {
            OrderManager.removePendingQuery(info.getOrderId());
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Callbacks are posted to the main looper, so it is run here. The short sleep lets
            // background work move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Success is recorded as "step:ok". A failure is recorded as "step:" followed by the error
     * code, for example "pay:-100201".
     */
    protected <T> CSMasterCallBack<T> callback(final String step) {
        return new CSMasterCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                received.add(step + ":ok");
            }

            @Override
            public void onFailed(CSMasterErrorInfo info) {
                received.add(step + ":" + info.getCode());
            }
        };
    }

    /** Has the SDK initialised anew, so that it takes the server's login switch again. */
    protected void initAgain() {
        // Without recycle first, onCreate would not init again or read the new switch.
        HuosdkInnerManager.getInstance().recycle();
        sdk.onCreate(game);
        await(() -> HuosdkInnerManager.getInstance().isInitialized());
    }

    /** A whole pay order, as the game gives it: 6 yuan at 10 coins a yuan. */
    public static CSMasterCpPayInfo payInfo() {
        // 6 yuan at ratio 10 gives 60 coins, which matches "gold60".
        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        payInfo.productId = "gold60";
        payInfo.productName = "60元宝";
        payInfo.amount = "6";
        payInfo.ratio = 10;
        payInfo.zoneId = "1";
        payInfo.zoneName = "一区";
        payInfo.cpUserInfo = new CSMasterCpUserInfo();
        payInfo.cpUserInfo.roleId = "r1";
        payInfo.cpUserInfo.roleName = "hero";
        payInfo.cpUserInfo.gameLevel = 10;
        payInfo.cpUserInfo.roleCTime = 1700000000;
        return payInfo;
    }

    /** Logs in through the platform dialog, choosing the item given (0 = QQ, 1 = WeChat). */
    protected void loginThroughDialog(int item) {
        // The test waits for one more entry than before, so it works after earlier callbacks.
        int before = received.size();
        sdk.login(game, callback("login"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        await(() -> received.size() > before);
    }
}
