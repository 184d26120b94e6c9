/*
 * Runs GameSplashActivity with its own server, outside SdkTestCase, because the splash itself
 * starts the SDK. It checks the splash layout and orientation, device info, and an init that reads
 * login switch 1 and starts RequestOrderService. It also checks that a second splash closes at
 * once without a second init, and that the first finishes at two seconds. The finally block
 * restores the static config and init state so later tests see the defaults.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.example.game.GameSplashActivity;
import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.R;
import com.game.sdk.SdkConstant;
import com.game.sdk.SdkTestCase;
import com.game.sdk.server.SdkServer;
import com.game.sdk.ysdk.RequestOrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void splashShowsLayoutInitialisesOnceAndFinishesAfterTwoSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer server = SdkServer.start(app);
        server.setLoginSwitch(1);
        // masterConfig is shared static state, hence the reset in finally.
        CSMasterSDK.getInstance().masterConfig.landscape = true;
        try {
            GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
            ImageView image = (ImageView) splash.findViewById(R.id.iv_splash);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
            // The splash bitmap must be 160 pixels wide.
            assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            assertNotNull(SdkConstant.deviceBean.getDevice_id());
            assertEquals("1.0", SdkConstant.deviceBean.getGameVersionName());
            SdkTestCase.await(() -> HuosdkInnerManager.getInstance().isInitialized());
            // Init copies the server's login switch into SdkConstant.YSDK_LOGIN_SWITCH.
            assertEquals(1, SdkConstant.YSDK_LOGIN_SWITCH);
            assertEquals(RequestOrderService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());

            // A second splash finishes at once and starts no service, so init runs only once.
            GameSplashActivity second = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
            assertTrue(second.isFinishing());
            assertNull(shadowOf(app).getNextStartedService());
            // The main looper is advanced 1900 ms and then 100 ms: the first splash sets
            // splashFinished only at 2000 ms, and the second one never does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertFalse(splash.splashFinished);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(splash.splashFinished);
            assertFalse(second.splashFinished);
        } finally {
            CSMasterSDK.getInstance().masterConfig.landscape = false;
            HuosdkInnerManager.getInstance().recycle();
            server.stop();
        }
    }
}
