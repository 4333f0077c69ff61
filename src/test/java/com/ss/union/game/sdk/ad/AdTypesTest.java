/*
 * Loads and shows a full-screen video, a banner and a splash ad in turn from one SDK started
 * against the rule's local server. All listeners and callbacks are recorded by one AdCalls. take()
 * empties it after each stage, and the loaded ad is read from lastAd. idle moves the main looper
 * clock so that loads, shows and timers run.
 */
package com.ss.union.game.sdk.ad;

import static com.ss.union.game.sdk.ad.MediationAdManagerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.ExpectedImageSize;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.InitTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTypesTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void fullScreenVideoBannerAndSplashLoadAndShow() throws Exception {
        Activity activity = InitTestSupport.initSdk(stand.server);
        // The location permission is granted once the SDK is started, before any ad is loaded.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LGMediationAdService service = LGAdManager.getMediationAdService();
        AdCalls calls = new AdCalls();
        ViewGroup content = activity.findViewById(android.R.id.content);

        LGMediationAdFullScreenVideoAdDTO full = new LGMediationAdFullScreenVideoAdDTO();
        full.context = activity;
        full.codeID = "1001";
        service.loadFullScreenVideoAd(activity, full, calls.of(LGMediationAdService.MediationFullScreenVideoAdListener.class));
        idle(100);
        assertEquals("[onFullVideoAdLoad, onFullVideoCached]", calls.take());
        LGMediationAdFullScreenVideoAd video = (LGMediationAdFullScreenVideoAd) calls.lastAd;
        video.setInteractionCallback(calls.of(LGMediationAdFullScreenVideoAd.InteractionCallback.class));
        video.showFullScreenVideoAd(activity);
        idle(100);
        // The shown ad is the last child of the content view, and a tap on it skips the video and
        // closes it.
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle(100);
        assertEquals("a tap skips", "[onFullVideoAdShow, onSkippedVideo, onFullVideoAdClosed]", calls.take());

        LGMediationAdNativeBannerAdDTO bannerDto = new LGMediationAdNativeBannerAdDTO();
        bannerDto.context = activity;
        bannerDto.codeID = "1002";
        // The requested size of 600 by 100 becomes the container's width and height, and
        // show(activity, 10, 20) places it at left 10, top 20.
        bannerDto.expectedImageSize = new ExpectedImageSize(600, 100);
        bannerDto.allowShowCloseBtn = true;
        service.loadBannerAd(activity, bannerDto, calls.of(LGMediationAdService.MediationBannerAdListener.class));
        idle(100);
        assertEquals("[onBannerAdLoad]", calls.take());
        LGMediationAdBannerAd banner = (LGMediationAdBannerAd) calls.lastAd;
        banner.setInteractionCallback(calls.of(LGMediationAdBannerAd.InteractionCallback.class));
        banner.show(activity, 10, 20);
        idle(100);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(10, container.getLeft());
        assertEquals(20, container.getTop());
        assertEquals(600, container.getWidth());
        assertEquals(100, container.getHeight());
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        idle(100);
        assertEquals("[onAdShow, onAdClosed]", calls.take());
        assertNull("removed on close", container.getParent());

        LGMediationAdSplashAdDTO splashDto = new LGMediationAdSplashAdDTO();
        splashDto.context = activity;
        splashDto.codeID = "splash";
        // The codeID "splash" gives no fill here, so the load is filled from defaultAdRitId.
        splashDto.defaultAdRitId = "1003";
        service.loadSplashAd(activity, splashDto, calls.of(LGMediationAdService.MediationSplashAdListener.class));
        idle(100);
        assertEquals("the fallback slot fills", "[onSplashAdLoad]", calls.take());
        LGMediationAdSplashAd splash = (LGMediationAdSplashAd) calls.lastAd;
        splash.setInteractionCallback(calls.of(LGMediationAdSplashAd.InteractionCallback.class));
        splash.showAd(activity);
        // After 3100 ms the splash has been shown and dismissed.
        idle(3100);
        splash.destroy();
        assertEquals("[onAdShow, onAdDismiss]", calls.take());
    }
}
