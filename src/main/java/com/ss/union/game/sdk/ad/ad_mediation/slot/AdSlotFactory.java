/*
 * Turns the caller's ad DTOs into mediation SDK slot objects, one factory method per ad type. Each
 * method returns null when the DTO is null, its context is null or its codeID is empty, and
 * LGMediationAdServiceImpl turns that null into error -203. Valid DTOs map booleans to the SDK's
 * 1/0 download type. The full-screen and reward slots map any orientation other than 2 to 1. Every
 * slot gets its own Baidu option from createBaiduOption.
 */
package com.ss.union.game.sdk.ad.ad_mediation.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.utils.DensityUtils;

public class AdSlotFactory {

  /**
   * 全屏视频广告位
   *
   * @param fullScreenAdDTO combined parameters
   */
  public static GMAdSlotFullVideo createFullVideoSlot(LGMediationAdFullScreenVideoAdDTO fullScreenAdDTO) {
    // The checks run in a fixed order, and the first failure logs a message and returns null, so a
    // later problem with the DTO is not reported.
    if (fullScreenAdDTO == null) {
      AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
      return null;
    }

    if (fullScreenAdDTO.context == null) {
      AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
      return null;
    }

    if (TextUtils.isEmpty(fullScreenAdDTO.codeID)) {
      AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
      return null;
    }

    // Orientation example: 0 or 1 becomes 1, and only 2 stays 2.
    GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
        // 用户id
        .setUserID(fullScreenAdDTO.userID)
        // 设置下载时的 dialog 是否为 Popup window 样式
        .setDownloadType(fullScreenAdDTO.isPopDownLoadWindow ? 1 : 0)
        .setOrientation(fullScreenAdDTO.videoPlayOrientation != 2 ? 1 : 2)
        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
        .setGMAdSlotBaiduOption(createBaiduOption())
        .build();
    // expectedImageSize is only logged here; the full-screen slot is not given a size.
    AdLogger.log("codeID:" + fullScreenAdDTO.codeID + ",height:" + fullScreenAdDTO.expectedImageSize.height + ",width:" + fullScreenAdDTO.expectedImageSize.width);
    return adSlotFullVideo;
  }

  /**
   * 激励视频广告位
   *
   * @param rewardAdDTO combined parameters
   */
  public static GMAdSlotRewardVideo createRewardVideoSlot(LGMediationAdRewardVideoAdDTO rewardAdDTO) {
    if (rewardAdDTO == null) {
      AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
      return null;
    }
    if (rewardAdDTO.context == null) {
      AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
      return null;
    }
    if (TextUtils.isEmpty(rewardAdDTO.codeID)) {
      AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
      return null;
    }

    // Reward name, amount and the single extra key/value pair pass through unchanged from the DTO.
    GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())   //广点通 Builder 构造。
        .setGMAdSlotBaiduOption(createBaiduOption())
        .setOrientation(rewardAdDTO.videoPlayOrientation != 2 ? 1 : 2)
        .setUserID(rewardAdDTO.userID)                    //用户id
        .setRewardName(rewardAdDTO.rewardName)            //奖励名称
        .setRewardAmount(rewardAdDTO.rewardAmount)        // 奖励数量
        // 设置下载时的 dialog 是否为 Popup window 样式
        .setDownloadType(rewardAdDTO.isPopDownLoadWindow ? 1 : 0)
        .setExtraObject(rewardAdDTO.mediaExtraKey, rewardAdDTO.mediaExtra)
        .build();
    // As with full-screen video, the image size appears only in the log and not in the slot.
    AdLogger.log("codeID:" + rewardAdDTO.codeID + ",height:" + rewardAdDTO.expectedImageSize.height + ",width:" + rewardAdDTO.expectedImageSize.width);
    return adSlotRewardVideo;
  }

  /**
   * 横幅广告位
   *
   * @param bannerAdDTO combined parameters
   */
  public static GMAdSlotBanner createBannerSlot(LGMediationAdNativeBannerAdDTO bannerAdDTO) {
    if (bannerAdDTO == null) {
      AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
      return null;
    }
    if (bannerAdDTO.context == null) {
      AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
      return null;
    }
    if (TextUtils.isEmpty(bannerAdDTO.codeID)) {
      AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
      return null;
    }

    // The banner slot receives no orientation or user id, unlike the video slots.
    GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
        .setBannerSize(6)
        .setGMAdSlotBaiduOption(createBaiduOption())
        .setImageAdSize(DensityUtils.pxToDp(bannerAdDTO.expectedImageSize.width),
            DensityUtils.pxToDp(bannerAdDTO.expectedImageSize.height))
        // 设置是否显示不感兴趣按钮
        .setAllowShowCloseBtn(bannerAdDTO.allowShowCloseBtn)
        // 设置下载时的 dialog 是否为 Popup window 样式
        .setDownloadType(bannerAdDTO.isPopDownLoadWindow ? 1 : 0)
        .build();
    return adSlotBanner;
  }

  /**
   * 开屏广告
   *
   * @param splashAdDTO combined parameters
   */
  public static GMAdSlotSplash createSplashSlot(LGMediationAdSplashAdDTO splashAdDTO) {
    if (splashAdDTO == null) {
      AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
      return null;
    }
    if (splashAdDTO.context == null) {
      AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
      return null;
    }
    if (TextUtils.isEmpty(splashAdDTO.codeID)) {
      AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
      return null;
    }

    // preLoad, timeOut and splashButtonType are passed through without range checks, so their
    // meaning is whatever the SDK assigns.
    GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
        .setGMAdSlotBaiduOption(createBaiduOption())
        .setImageAdSize(splashAdDTO.expectedImageSize.width, splashAdDTO.expectedImageSize.height)
        .setSplashPreLoad(splashAdDTO.preLoad)
        .setTimeOut(splashAdDTO.timeOut)
        .setSplashButtonType(splashAdDTO.splashButtonType)
        // 设置下载时的 dialog 是否为 Popup window 样式
        .setDownloadType(splashAdDTO.isPopDownLoadWindow ? 1 : 0)
        .build();
    return adSlotSplash;
  }

  /**
   * Builds a new, identically configured Baidu option on each call, with skip dialog, reward
   * countdown and Wi-Fi-only video caching turned on. The confirm policy value is passed as given.
   */
  private static GMAdSlotBaiduOption createBaiduOption() {
    return new GMAdSlotBaiduOption.Builder()
        .setDownloadAppConfirmPolicy(3)
        .setShowDialogOnSkip(true)
        .setUseRewardCountdown(true)
        .setCacheVideoOnlyWifi(true)
        .build();
  }
}
