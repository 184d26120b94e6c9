/*
 * Covers login through the platform dialog: a QQ login reaching the game and keeping the account,
 * and a server password replacing the kept one. It also covers the failures from cancelling or
 * from YSDK flags, session expiry, and a refused or unreachable token check. Flags are fed
 * straight into a new LoginResultListener, which reports to the callbacks the game registered.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.sdk.HuosdkManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.SdkTestCase;
import com.game.sdk.db.account.AccountStore;
import com.game.sdk.ysdk.LoginResultListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class YsdkLoginTest extends SdkTestCase {

    @Test
    public void qqLoginReachesTheGameKeepsTheAccountAndLogoutClearsIt() {
        loginThroughDialog(0);
        assertEquals(Arrays.asList("login:ok"), received);
        // The kept account is [user, password], and this login keeps 123456 as the password.
        assertEquals("123456", AccountStore.getInstance(game).getLastUser()[1]);
        // channel_info holds the login's open id until logout sets it to null.
        assertTrue(SdkConstant.channel_info.contains("qq_open_id"));

        sdk.logout(game, callback("logout"));
        assertEquals("logout:ok", received.get(1));
        assertNull(SdkConstant.channel_info);
        assertNull(HuosdkManager.getLoginRet());
    }

    @Test
    public void aPasswordFromTheServerReplacesTheKeptOne() {
        loginThroughDialog(1);
        // The first login keeps the account; the server then returns a password, and the second
        // login stores it over the kept one.
        server.setPassword("yh_wx_open_id", "s3cret");
        loginThroughDialog(1);
        assertEquals(Arrays.asList("yh_wx_open_id", "s3cret"), Arrays.asList(AccountStore.getInstance(game).getLastUser()));
    }

    @Test
    public void cancelYsdkErrorsAndWakeupLogoutFailTheGamesLogin() {
        sdk.login(game, callback("login"));
        // Cancelling the dialog fails the login; the looper is idled so the cancel is handled
        // before the flags below.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        LoginResultListener listener = new LoginResultListener();
        // Login flag 1004 and wakeup flags 3302 and 3301 each fail the game's login with -100103.
        listener.OnLoginNotify(loginRet(1004));
        listener.OnWakeupNotify(wakeupRet(3302));
        listener.OnWakeupNotify(wakeupRet(3301));
        assertEquals(Arrays.asList("login:-100103", "login:-100103", "login:-100103"), received);
    }

    @Test
    public void sessionExpiryReachesTheSwitchCallbackOnceAndOnlyAfterLogin() {
        // Flag 3100 before any login is ignored; after login the first one reaches the switch
        // callback with -1000103 and the repeat does not.
        sdk.setFloatViewSwitchAccountListener(game, callback("switch"));
        LoginResultListener listener = new LoginResultListener();
        listener.OnLoginNotify(loginRet(3100));
        loginThroughDialog(0);
        listener.OnLoginNotify(loginRet(3100));
        listener.OnLoginNotify(loginRet(3100));
        assertEquals(Arrays.asList("login:ok", "switch:-1000103"), received);
    }

    @Test
    public void refusedOrUnreachableCheckTokenFailsTheLogin() {
        String appKey = SdkConstant.HS_APPKEY;
        // A wrong app key spoils the request's signature, so the server refuses the check; the key
        // is restored so the second failure comes only from the stopped server.
        SdkConstant.HS_APPKEY = "not-the-app-key";
        loginThroughDialog(0);
        SdkConstant.HS_APPKEY = appKey;
        server.stop();
        loginThroughDialog(0);
        assertEquals(Arrays.asList("login:-100103", "login:-100103"), received);
    }

    private static UserLoginRet loginRet(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    private static WakeupRet wakeupRet(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        return ret;
    }
}
