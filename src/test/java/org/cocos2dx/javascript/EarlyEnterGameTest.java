/*
 * Enters the game while the privacy window still holds the SDK init, then agrees to the policy.
 * The early video load is refused and reported with ad_code -204. After the init succeeds, the
 * video becomes ready without a second enterGame call.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameTestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EarlyEnterGameTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void gameEnteredBeforeTheSdkInitsGetsItsVideoOnceTheInitSucceeds() throws Exception {
        GameTestSupport.startGame();
        // Waits until the latest dialog is the privacy window, found by its agree button.
        assertTrue(InitTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId("lg_privacy_agree")) != null));
        Dialog privacy = ShadowDialog.getLatestDialog();

        // the privacy window holds the init: the first load is refused
        SysManager.enterGame();
        assertTrue(InitTestSupport.idleUntil(() -> !events("ohayoo_game_send").isEmpty()));
        assertEquals(-204, events("ohayoo_game_send").get(0).getInt("ad_code"));

        privacy.findViewById(ResourceUtils.getId("lg_privacy_agree")).performClick();
        assertTrue(InitTestSupport.idleUntil(LGSDKCore::isSdkInitSuccess));
        // No further enterGame comes before this, so the ready video follows from the init alone.
        assertTrue(InitTestSupport.idleUntil(OhayooAdsMgr::isRewardVideoReady));
    }
}
