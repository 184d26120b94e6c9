/*
 * With the server's login switch at 1 and a fresh init, the game's login opens the SDK's own
 * LoginActivity instead of the platform dialog. The first test finds the account kept from an
 * earlier QQ login prefilled as yh_qq_open_id and signs in with it. The second covers empty
 * fields, a refused login and backing out.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.R;
import com.game.sdk.SdkConstant;
import com.game.sdk.SdkTestCase;
import com.game.sdk.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OwnLoginTest extends SdkTestCase {

    @Test
    public void withLoginSwitchOneTheKeptYsdkAccountSignsInOnTheSdksOwnScreen() {
        loginThroughDialog(0);
        server.setLoginSwitch(1);
        initAgain();
        LoginActivity screen = openLoginScreen();
        assertEquals("yh_qq_open_id", text(screen, R.id.huo_sdk_et_username));
        screen.findViewById(R.id.huo_sdk_btn_login).performClick();
        // The own screen's success reaches the game as own:ok, after the earlier login:ok.
        await(() -> received.size() == 2);
        assertEquals(Arrays.asList("login:ok", "own:ok"), received);
        assertTrue(screen.isFinishing());

        // A successful own login leaves a non-empty user token, which logout clears to null.
        String token = SdkConstant.userToken;
        assertTrue(token != null && !token.isEmpty());
        HuosdkInnerManager.getInstance().logout();
        assertNull(SdkConstant.userToken);
    }

    @Test
    public void emptyOrRefusedLoginIsToldAndBackingOutFails() {
        server.setLoginSwitch(1);
        initAgain();
        LoginActivity screen = openLoginScreen();
        // With both fields empty a toast asks for them, and no user/login request is sent.
        screen.findViewById(R.id.huo_sdk_btn_login).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("user/login"));

        ((EditText) screen.findViewById(R.id.huo_sdk_et_username)).setText("nobody");
        ((EditText) screen.findViewById(R.id.huo_sdk_et_password)).setText("wrong");
        // A refused login only shows a toast; the game's callback gets nothing yet.
        screen.findViewById(R.id.huo_sdk_btn_login).performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received.isEmpty());

        // Backing out is what ends the screen's login for the game, as -100103.
        screen.onBackPressed();
        assertEquals(Arrays.asList("own:-100103"), received);
    }

    private LoginActivity openLoginScreen() {
        sdk.login(game, callback("own"));
        // The screen is built from the intent the login started on the game.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static String text(LoginActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
