/*
 * Runs a fresh device through the game's real start: with no allowance left and the award option
 * on, init shows the automatic real-name prompt in award style without a close button. A minor's
 * verification is then followed by the anti-addiction block page, which stays after its exit
 * button is pressed and reports once to the global callback. The real-name statuses in every
 * upload are then all minor.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.submit;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.text;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.events.EventEndpoints;
import standin.server.init.InitEndpoints;
import standin.server.realname.RealNameEndpoints;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceAntiAddictionTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void freshDeviceGetsThePromptAndAMinorWithNoTimeLeftIsBlocked() throws Exception {
        // Zero minutes means a minor has no playing time left.
        stand.server.part(RealNameEndpoints.class).allowanceMinutes = 0;
        // Turning the award on makes the automatic prompt use the award layout, whose name field
        // shows award_name.
        stand.server.part(InitEndpoints.class).options.put("identify_award_config", new JSONObject()
                .put("award_enable", true).put("award_name", "100 gold").put("award_icon", "https://game-platform.example/gold.png"));
        RealNameTestSupport.Results global = new RealNameTestSupport.Results();
        final int[] triggers = {0};
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(global);
        // Counts every anti-addiction trigger delivered to the game.
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(() -> triggers[0]++);
        // the game's start as it is, automatic real-name prompt included
        InitTestSupport.startProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The privacy popup is switched off before init, so the real-name prompt comes next.
        stand.server.part(InitEndpoints.class).usePrivacyPopup = false;
        LGSDKCore.init(activity, new InitTestSupport.Result());

        // the automatic prompt in the award style; it cannot be closed with the default options
        awaitDialogWith("lg_reward_real_name_reward_name");
        assertEquals("100 gold", text("lg_reward_real_name_reward_name"));
        assertEquals(View.GONE, view("lg_rl_close").getVisibility());

        // The holder is a minor, so the third field is false, and the trailing reward marks that
        // the award prompt was the one used.
        submit("李四", "110101201501010011");
        assertEquals("ok true false reward;", global.await());
        awaitDialogWith("lg_anti_addiction_exit");
        assertEquals("根据防沉迷规定，当前时段无法继续游戏，请注意休息", text("lg_anti_addiction_content"));
        view("lg_anti_addiction_exit").performClick();
        // Pressing exit reports to the global callback once; the page stays shown afterwards.
        assertEquals(1, triggers[0]);
        assertTrue(view("lg_anti_addiction_exit").isShown());
        // every real-name status tracked for this device is a minor's, the verification's own included
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        EventEndpoints events = stand.server.part(EventEndpoints.class);
        assertTrue(InitTestSupport.idleUntil(() -> events.event("ohayoo_sdk_realname") != null));
        List<String> statuses = new ArrayList<>();
        // Every event of every upload is scanned, so statuses come in upload order and then event
        // order; exactly three carry realname_status.
        for (JSONObject upload : events.uploads) {
            JSONArray uploaded = upload.getJSONArray("event");
            for (int i = 0; i < uploaded.length(); i++) {
                JSONObject params = uploaded.getJSONObject(i).getJSONObject("params");
                if (params.has("realname_status")) {
                    statuses.add(params.getString("realname_status"));
                }
            }
        }
        assertEquals("[minor, minor, minor]", statuses.toString());
    }
}
