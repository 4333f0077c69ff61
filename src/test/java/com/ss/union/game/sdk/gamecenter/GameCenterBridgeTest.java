package com.ss.union.game.sdk.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService;
import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.account.fragment.gamecenter.VBridgeFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class GameCenterBridgeTest extends AccountTestBase {

    /** What a caller inside the host's container does: the bridge page with an op. */
    private static void open(int op) {
        // The op goes in apiTypeKey; a close button is asked for as well.
        VBridgeFragment page = new VBridgeFragment();
        Bundle args = new Bundle();
        args.putInt(VBridgeFragment.apiTypeKey, op);
        args.putBoolean(VBridgeFragment.showCloseBtnKey, true);
        page.setArguments(args);
        new FragmentDialog(page).show();
    }

    @Test
    public void loginSwitchAndBindGoThroughTheHost() throws Exception {
        // Binding to this component returns the in-process service's binder, so the SDK talks to
        // this host object.
        SdkIPCBridgeService host = Robolectric.setupService(SdkIPCBridgeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.playgame.havefun", "com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService"),
                host.onBind(new Intent()));

        // first the host asks for a guest login
        open(1);
        waitFor(() -> user != null);
        User guest = user;
        assertEquals(1, op);
        assertEquals("GUEST", guest.login_type);
        assertTrue(host.loggedIn);
        assertEquals("org.cocos2dx.javascript", host.config.packageName);

        // then for the auto login to go on with the stored token
        user = null;
        open(1);
        waitFor(() -> user != null);
        assertEquals(guest.token, user.token);

        // a rejected token: the host hears of it, asks again as after a failed auto login, and the
        // guest login falls back to a visitor login
        guest.token = "stale";
        // The stale token goes into both the saved user and the local account info.
        AccountHelper.saveUser(guest);
        LocalAccountInfo info = AccountHelper.getLocalAccountInfo(AppContext.getContext());
        info.user = guest;
        AccountHelper.saveLocalAccountInfo(AppContext.getContext(), info);
        user = null;
        open(1);
        // The host must first hear of the rejection; the 50 ms lets the posted retry run before
        // the wait for the new login.
        waitFor(() -> !host.loggedIn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        waitFor(() -> user != null);
        // The visitor login keeps the same open_id but gets a new token.
        assertEquals(guest.open_id, user.open_id);
        assertNotEquals("stale", user.token);
        assertTrue(host.loggedIn);

        // the player leaves the host's switch and bind pages: -301 is reported as -1004
        open(3);
        waitFor(() -> failCode == -1004);
        assertEquals(3, op);
        // Reset, or the next wait would pass on the -1004 left by op 3.
        failCode = 0;
        open(2);
        waitFor(() -> failCode == -1004);
        assertEquals(2, op);
    }
}
