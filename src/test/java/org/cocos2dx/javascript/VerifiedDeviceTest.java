package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameTestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.core.InitTestSupport;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import standin.server.init.InitEndpoints;
import standin.server.realname.RealNameEndpoints;

@RunWith(RobolectricTestRunner.class)
public class VerifiedDeviceTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void verifiedDeviceEntersTheGameAndAWatchedVideoIsReportedAndReloaded() throws Exception {
        // a device the server knows as verified (an adult), whose player agreed to the privacy policy before
        String did = "1234567890123456789";
        // Stores the id under the key did in the applog_stand_in preferences, and the next line
        // lists the same id as verified on the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("applog_stand_in", 0).edit().putString("did", did).commit();
        stand.server.part(RealNameEndpoints.class).devices.put(did, LocalDate.of(1990, 3, 7));
        stand.server.part(InitEndpoints.class).usePrivacyPopup = false;
        AppActivity activity = GameTestSupport.startGame();

        // The enter flag turns "1" with no player action.
        assertTrue(InitTestSupport.idleUntil(() -> "1".equals(SysManager.getEnterGame())));
        // Runs posted work before the evaluated scripts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cc.director.emit(\"realname_valid\")]", Cocos2dxJavascriptJavaBridge.getEvaluated().toString());

        SysManager.enterGame();
        assertTrue(InitTestSupport.idleUntil(() -> events("ohayoo_game_send").size() == 1));
        assertEquals("[{\"ad_type\":\"激励视频\",\"rid_id\":\"102075890\"}]", events("ohayoo_game_request").toString());
        assertEquals("{\"ad_type\":\"激励视频\",\"rid_id\":\"102075890\",\"ad_code\":2000}", events("ohayoo_game_send").get(0).toString());
        assertTrue(OhayooAdsMgr.isRewardVideoReady());

        // gameShow's params reappear in the show_end event with result added.
        OhayooEvent.gameShow("ad_type:激励视频|ad_position:double_gold|ad_position_type:1");
        OhayooAdsMgr.showRewardVideo();
        // Four seconds of looper time cover the video and its close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Index 1, because the realname_valid emit came first; this emit has spaces around it.
        assertEquals(" cc.director.emit(\"video_closed\") ", Cocos2dxJavascriptJavaBridge.getEvaluated().get(1));
        assertEquals("{\"ad_type\":\"激励视频\",\"ad_position\":\"double_gold\",\"ad_position_type\":\"1\",\"rit_id\":\"102075890\",\"result\":\"成功\"}",
                events("ohayoo_game_show_end").get(0).toString());
        // The close triggers a reload, hence a second send.
        assertTrue(InitTestSupport.idleUntil(() -> events("ohayoo_game_send").size() == 2));
        assertTrue(OhayooAdsMgr.isRewardVideoReady());

        // a slot that does not fill: the error is reported, and the load is tried again 1 s later
        RewardVideo failing = new RewardVideo();
        failing.init(activity);
        failing.loadAd("no-fill");
        assertTrue(InitTestSupport.idleUntil(() -> events("ohayoo_game_send").size() == 3));
        assertEquals(20001, events("ohayoo_game_send").get(2).getInt("ad_code"));
        long failed = System.currentTimeMillis();
        // Waited on the wall clock; 900 ms leaves slack below the 1 s retry delay.
        while (events("ohayoo_game_request").size() < 4) {
            Thread.sleep(10);
        }
        assertTrue(System.currentTimeMillis() - failed >= 900);
        // Gives the retried load time before the fourth send is awaited.
        Thread.sleep(100);
        assertTrue(InitTestSupport.idleUntil(() -> events("ohayoo_game_send").size() == 4));
    }
}
