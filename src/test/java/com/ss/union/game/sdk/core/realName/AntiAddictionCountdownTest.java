/*
 * Follows the device anti-addiction countdown on the day it runs out: the server sends link tips
 * and a one-minute allowance, a reminder dialog is shown, and the block page appears once the
 * countdown has run down to 0. An account entry written to the same storage must survive the
 * device's writes. A later countdown start on that day then opens the real-name form, which cannot
 * be closed, and verifying an adult stops the limit.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.submit;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.text;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.device.DeviceAntiAddictionController;
import com.ss.union.game.sdk.core.antiAddiction.storage.AntiAddictionStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.realname.RealNameEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionCountdownTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void reminderThenCountdownToTheBlockPageThenWindow105OnTheSameDay() throws Exception {
        RealNameEndpoints realName = stand.server.part(RealNameEndpoints.class);
        realName.linkTips = "请尽快完成实名认证";
        // With one minute allowed, the device's remaining time is expected to start at 1.
        realName.allowanceMinutes = 1;
        RealNameTestSupport.Results global = new RealNameTestSupport.Results();
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(global);
        InitTestSupport.initSdk(stand.server);
        // an account entry, limited today, shares the storage file with the device entry
        AntiAddictionInfo account = new AntiAddictionInfo();
        account.remainTime = 30;
        account.isHoliday = true;
        // The account entry and its trigger mark are written before the countdown starts, so the
        // device's later writes to the shared file can be checked against them.
        AntiAddictionStorage.AccountStorage.update(account);
        AntiAddictionStorage.AccountStorage.markTriggered();

        awaitDialogWith("lg_real_name_reminder_confirm");
        assertEquals("请尽快完成实名认证", text("lg_real_name_reminder_tv_content"));
        // Confirming the reminder starts the countdown.
        view("lg_real_name_reminder_confirm").performClick();
        // The result is ignored; the block-page checks below fail if the remaining time never
        // reaches 1.
        InitTestSupport.idleUntil(() -> AntiAddictionStorage.DeviceStorage.getRemainTime() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 s the block page is not yet shown.
        assertNull(view("lg_anti_addiction_exit"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Only after a further 60 s, 120 s in total, does the block page show, with the device's
        // remaining time at 0.
        awaitDialogWith("lg_anti_addiction_exit");
        assertEquals(0, AntiAddictionStorage.DeviceStorage.getRemainTime());
        // the device's mark keeps the account entry and its mark, and the account's keeps the device's
        assertTrue(AntiAddictionStorage.AccountStorage.isHoliday());
        // The stored account info keeps remainTime 30 while getRemainTime reports 0, so the two
        // reads return different values after the trigger mark.
        assertEquals(30, AntiAddictionStorage.AccountStorage.loadInfo().remainTime);
        assertEquals(0, AntiAddictionStorage.AccountStorage.getRemainTime());
        AntiAddictionStorage.AccountStorage.markTriggered();

        // the next start on the same day: no time left, so the unverified player is offered window 105
        realName.linkTips = "";
        new DeviceAntiAddictionController().onCountdownStart();
        awaitDialogWith("lg_rl_name_et");
        assertEquals(View.GONE, view("lg_rl_close").getVisibility());
        submit("王五", "11010519491231002X");
        // The third field is true for an adult, as IdNumberRulesTest's 18-year boundary shows.
        assertEquals("ok true true;", global.await());
        // a verified adult is not limited
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertNull(view("lg_anti_addiction_exit"));
    }
}
