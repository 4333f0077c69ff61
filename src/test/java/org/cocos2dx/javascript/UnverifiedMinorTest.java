/*
 * Without the privacy popup and with zero allowance minutes, the game opens on the real-name
 * window. Nothing reaches JavaScript, and the enter flag stays "0", until the form is submitted.
 * Then exactly one realname_valid emit is evaluated and the flag still stays "0". The
 * anti-addiction window's exit button then ends the game with status 1.
 */
package org.cocos2dx.javascript;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.submit;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ss.union.game.sdk.core.InitTestSupport;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.init.InitEndpoints;
import standin.server.realname.RealNameEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UnverifiedMinorTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void realNameWindowPassedEmitsRealNameValidAndTheAntiAddictionBlockEndsTheGame() throws Exception {
        stand.server.part(InitEndpoints.class).usePrivacyPopup = false;
        // Zero minutes leaves no play time, so the anti-addiction block follows the real-name
        // pass.
        stand.server.part(RealNameEndpoints.class).allowanceMinutes = 0;
        // Must precede the start so that the exit click throws GameTestSupport.Exit.
        GameTestSupport.guardExit();
        GameTestSupport.startGame();

        awaitDialogWith("lg_rl_card_et");
        assertEquals("0", SysManager.getEnterGame());
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());
        submit("李四", "110101201501010011");
        assertTrue(InitTestSupport.idleUntil(() -> !Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty()));
        assertEquals("[cc.director.emit(\"realname_valid\")]", Cocos2dxJavascriptJavaBridge.getEvaluated().toString());
        assertEquals("0", SysManager.getEnterGame());

        awaitDialogWith("lg_anti_addiction_exit");
        try {
            view("lg_anti_addiction_exit").performClick();
            // Reached only if the click does not exit.
            fail("the game goes on");
        } catch (GameTestSupport.Exit exit) {
            assertEquals(1, exit.status);
        }
    }
}
