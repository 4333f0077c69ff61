/*
 * Uses the float ball's ad-voucher mode four times in one day through
 * BuoyManager.showVolumeReward, counting the reward runnable's calls in rewards. Each round checks
 * whether the menu opened by itself and taps use. It waits for a reward, or for the refusal toast
 * once three are spent, then taps use again to show that a second tap grants nothing. Finally it
 * leaves voucher mode and checks that the ball icon is back.
 */
package com.ss.union.game.sdk.gamecenter;

import static com.ss.union.game.sdk.gamecenter.FloatBallTest.click;
import static com.ss.union.game.sdk.gamecenter.FloatBallTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.vapp.buoy.BuoyManager;
import com.ss.union.game.sdk.core.vapp.buoy.FloatBall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdVoucherTest {
    @Rule
    public InitTestSupport.Server server = new InitTestSupport.Server();

    /**
     * Kept in a field so the reward lambda can increment it across all rounds.
     */
    private int rewards;

    @Test
    public void aUsedVoucherRewardsOnceAndTheDayHasThree() throws Exception {
        FloatBall ball = FloatBallTest.initWithBall(server);
        View use = ball.getView().findViewById(ResourceUtils.getId("lg_iv_ad_volume_use"));
        View icon = ball.getView().findViewById(ResourceUtils.getId("lg_iv_ball"));
        for (int round = 1; round <= 4; round++) {
            BuoyManager.getInstance().showVolumeReward(null, () -> rewards++);
            idleFor(200);
            // the menu opens by itself on the first two times of a day
            assertEquals(round <= 2, use.getVisibility() == View.VISIBLE);
            if (round > 2) {
                // From the third round on, the menu has to be opened by tapping the state view.
                click(ball, "lg_iv_ad_volume_state");
                idleFor(200);
            }
            click(ball, "lg_iv_ad_volume_use");
            // three vouchers a day: the fourth is refused with a toast
            final int expected = Math.min(round, 3);
            final boolean refused = round > 3;
            assertTrue(InitTestSupport.idleUntil(() -> refused ? ShadowToast.getTextOfLatestToast() != null : rewards == expected));
            // A second tap within the same round must leave the count unchanged.
            click(ball, "lg_iv_ad_volume_use");
            assertEquals(expected, rewards);
            ball.exitAdVolumeMode();
            idleFor(200);
            assertEquals(View.VISIBLE, icon.getVisibility());
        }
        // The last toast is the refusal from the fourth round.
        assertEquals("消耗广告卷失败：广告券已用完", ShadowToast.getTextOfLatestToast());
    }
}
