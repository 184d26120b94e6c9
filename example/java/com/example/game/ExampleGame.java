/*
 * Runs a scripted game session under Robolectric: it starts an SdkServer on the application and
 * builds the splash activity, then waits until HuosdkInnerManager reports it is initialised. It
 * then drives CSMasterSDK on a plain Activity through login, pay and logout, printing each
 * callback. Every callback made by print bumps the answers counter, and the awaits poll that
 * counter, so each step waits for the previous reply before the next begins. The server is stopped
 * in finally whatever happens.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.SdkTestCase;
import com.game.sdk.server.SdkServer;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The example: a game started inside Robolectric against the server stand-in, driving CSMasterSDK as
 * the channel framework would and printing what the game receives. Run by the README's start
 * command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Counts callbacks of either outcome; the awaits expect 1 after login and 2 after pay.
     */
    private int answers;

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(RuntimeEnvironment.getApplication());
        try {
            Robolectric.buildActivity(GameSplashActivity.class).setup().get();
            // initSdk's reply handler sets YSDK_LOGIN_SWITCH before it sets initialized, so the
            // print below already sees the server's switch value.
            SdkTestCase.await(() -> HuosdkInnerManager.getInstance().isInitialized());
            System.out.println("sdk: initialised, login switch " + SdkConstant.YSDK_LOGIN_SWITCH
                    + ", device " + SdkConstant.deviceBean.getDevice_id());
            // Runs main-looper tasks posted up to two seconds ahead on Robolectric's paused clock
            // before the game activity is built.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            CSMasterSDK sdk = CSMasterSDK.getInstance();
            sdk.initGameActivity(game);
            sdk.onCreate(game);

            sdk.login(game, print("login"));
            System.out.println("game: choosing QQ in the platform dialog");
            // Clicks the first item of the latest alert dialog; in PlatformSelectDialog index 0
            // maps to ePlatform.QQ.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            SdkTestCase.await(() -> answers == 1);

            // The explicit type argument is needed because the pay callback carries a Bundle,
            // which the compiler cannot infer from print's arguments alone here.
            sdk.doPayBySDK(game, SdkTestCase.payInfo(), this.<Bundle>print("pay"));
            SdkTestCase.await(() -> answers == 2);

            sdk.logout(game, print("logout"));
        } finally {
            // Stopped in finally, so a failing step or a timed-out await still releases the
            // server.
            server.stop();
        }
    }

    /**
     * Builds a callback that prints either outcome under the step name; both outcomes advance
     * answers, so an await learns only that a reply came, not whether it succeeded.
     */
    private <T> CSMasterCallBack<T> print(final String step) {
        return new CSMasterCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                answers++;
                System.out.println("game: " + step + " succeeded: " + data);
            }

            @Override
            public void onFailed(CSMasterErrorInfo info) {
                answers++;
                System.out.println("game: " + step + " failed: " + info);
            }
        };
    }
}
