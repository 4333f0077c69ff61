/*
 * Tests the mediation ad service through a reward video. Load errors arrive at once when the SDK
 * is not started or the DTO is null. After that, a real load calls back only on the main looper,
 * and the loaded ad plays to its reward and removes its view. A second test reads the personal-ads
 * status string.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationRewardVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.InitTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediationAdManagerTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void rewardVideoFailsBeforeInitAndWithoutDtoThenLoadsAndPlaysToItsReward() throws Exception {
        LGMediationAdService service = LGAdManager.getMediationAdService();
        AdCalls calls = new AdCalls();
        service.loadRewardVideoAd(null, new LGMediationAdRewardVideoAdDTO(), calls.of(MediationRewardVideoAdListener.class));
        // Before the SDK is started, the error arrives at once with code -204.
        assertEquals("[onError -204 SDK还未初始化完成]", calls.take());

        Activity activity = InitTestSupport.initSdk(stand.server);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service.loadRewardVideoAd(activity, null, calls.of(MediationRewardVideoAdListener.class));
        // A null DTO fails at once with -203.
        assertEquals("[onError -203 参数错误]", calls.take());

        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = "102075890";
        dto.rewardName = "金币";
        dto.rewardAmount = 1;
        service.loadRewardVideoAd(activity, dto, calls.of(MediationRewardVideoAdListener.class));
        assertEquals("results come later, on the main thread", "[]", calls.take());
        idle(100);
        assertEquals("[onRewardVideoAdLoad, onRewardVideoCached]", calls.take());
        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) calls.lastAd;
        // A loaded ad is ready; showing it clears that, so each load gives one show.
        assertTrue(ad.isReady());

        ad.setInteractionCallback(calls.of(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardVideoAd(activity);
        idle(100);
        assertEquals("[onRewardedAdShow]", calls.take());
        assertFalse(ad.isReady());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count is taken while the ad view is attached, and the ad view is removed when
        // it closes.
        int shown = content.getChildCount();
        idle(3000);
        // Within 3000 ms the video completes and the reward is verified with the DTO's amount (as
        // 1.0) and name, then the ad closes.
        assertEquals("[onVideoComplete, onRewardVerify true 1.0 金币, onRewardedAdClosed]", calls.take());
        assertEquals(shown - 1, content.getChildCount());

        // An unknown codeID loads with no fill, error 20001.
        dto.codeID = "not-a-slot";
        service.loadRewardVideoAd(activity, dto, calls.of(MediationRewardVideoAdListener.class));
        idle(100);
        assertEquals("[onError 20001 no fill]", calls.take());
    }

    @Test
    public void personalAdsSwitchAndBlockingAreOpposites() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LGMediationAdService service = LGAdManager.getMediationAdService();
        // "-1" before anything is set; switching personal ads off gives "0", and
        // blockPersonalizedAds(false) gives "1".
        assertEquals("-1", service.personalizedAdsStatus());
        service.configPersonalAdsSwitchIsOn(false);
        assertEquals("0", service.personalizedAdsStatus());
        service.blockPersonalizedAds(false);
        assertEquals("1", service.personalizedAdsStatus());
    }

    /**
     * Advances the main looper clock and runs the tasks that fall due; AdTypesTest imports this
     * statically.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
