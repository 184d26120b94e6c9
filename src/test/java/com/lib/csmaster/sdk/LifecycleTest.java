/*
 * Checks that a QQ-logged-in SDK accepts the game's lifecycle and role calls, and that
 * HuosdkManager's platform queries report that login. The second test checks that recycle undoes
 * init and stops the order service.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.HuosdkManager;
import com.game.sdk.SdkTestCase;
import com.game.sdk.ysdk.RequestOrderService;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LifecycleTest extends SdkTestCase {

    @Test
    public void lifecycleCallsAndPlatformQueriesPassThroughToYsdk() {
        loginThroughDialog(0);
        // These calls must only not throw; nothing they do is asserted.
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onRestart(game);
        sdk.onActivityResult(game, 1, 0, null);
        sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER, new CSMasterPlatformSubUserInfo());

        UserLoginRet record = new UserLoginRet();
        // getLoginRecord fills the given record and returns 1 for this logged-in account; pf and
        // pf_key must match what HuosdkManager reports.
        assertEquals(1, HuosdkManager.getLoginRecord(record));
        assertEquals("qq_open_id", record.open_id);
        assertEquals(record.pf, HuosdkManager.getPf());
        assertEquals(record.pf_key, HuosdkManager.getPfKey());
        assertEquals(YSDKApi.getVersion(), HuosdkManager.getVersion());
        assertTrue(HuosdkManager.switchUser(false));
        final List<String> users = new ArrayList<>();
        // The list is read straight after the call, so this query must answer synchronously.
        HuosdkManager.queryUserInfo(ePlatform.QQ, new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                users.add(ret.open_id);
            }
        });
        assertEquals("qq_open_id", users.get(0));
        // The crash note must end with " on " and a stamp in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(YSDKApi.getBuglyListener().OnCrashExtMessageNotify()
                .matches(".* on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The fixed values the framework reads: channel name, platform version, no quit screen and
        // no config keys.
        assertEquals("sihaoysdk", sdk.getChannelName());
        assertEquals("7.2.0", sdk.getPlatformVersion());
        assertFalse(sdk.hadPlatformQuitUI());
        assertArrayEquals(new String[0], sdk.getConfigKeys());
    }

    @Test
    public void recycleStopsTheOrderServiceAndUndoesInit() {
        // Runs with no login; recycle clears the init flag, the context and the login listener,
        // and stops the RequestOrderService that init started.
        HuosdkInnerManager.getInstance().recycle();
        assertFalse(HuosdkInnerManager.getInstance().isInitialized());
        assertNull(HuosdkInnerManager.getInstance().getContext());
        assertNull(HuosdkInnerManager.getInstance().getOnLoginListener());
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(game).getNextStoppedService().getComponent().getClassName());
    }
}
