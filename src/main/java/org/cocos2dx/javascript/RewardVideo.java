/*
 * Loads and shows one reward video ad through the SDK's mediation service, and reports each
 * request, load result and show outcome to OhayooEvent. loadAd stores the slot id and blocks
 * overlapping loads with isLoadingAd, and a failed load is retried after a delay that grows each
 * time, up to MAX_TRY_TIMES. showAd attaches callbacks that record completion or skip; on close it
 * tells the game script if the video was completed, logs the result and reloads. isReady also
 * starts a reload when no ad is ready. The context must be an Activity, and a Cocos2dxActivity for
 * the close notice.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideo {
    private static String TAG = "dogz.log";
    private Context context;

    private LGMediationAdRewardVideoAd rewardVideoAd;


    /**
     * Set just before the SDK load call and cleared by each listener callback; while it is true,
     * loadAd and showAd both return without doing anything.
     */
    private boolean isLoadingAd;
    private boolean isSkip = false;
    private boolean isComplete = false;
    /**
     * Counts failed loads in a row; a successful load and reload both reset it, and isReady calls
     * reload, so polling isReady restarts the limit.
     */
    private int tryTimes = 0;
    final int MAX_TRY_TIMES = 5;
    private String slotId = null;

    public RewardVideo() {

    }

    public void init(Context context) {
        this.context = context;
        tryTimes = 0;
    }

    private void reload() {

        // Does nothing until a first loadAd has stored a slot id.
        if (slotId == null) {
            return;
        }
        tryTimes = 0;
        loadAd(slotId);
    }

    // 加载激励视频广告
    public void loadAd(final String codeId) {
        // Stored even when a load is already running, so a later reload uses the newest id.
        slotId = codeId;

        if (isLoadingAd) {
            Log.d(TAG, "广告正在加载中...");
            return;
        }

        // Reset per load; showAd resets isComplete but not isSkip, so isSkip holds until the next
        // load.
        isSkip = false;
        isComplete = false;

        // The request event always reports the constant reward slot id, whatever codeId is.
        OhayooEvent.getInstance().gameAdRequest(AdCodeConstants.VIDEO_TYPE_REWARD, AdCodeConstants.REWARD_VIDEO_CODE);
        // Set before the load call, so a listener that fires at once (the SDK not yet initialized)
        // clears it.
        isLoadingAd = true;
        LGMediationAdRewardVideoAdDTO lgMediationAdRewardVideoAdDTO = getAdDTO(codeId);

        LGAdManager.getMediationAdService().loadRewardVideoAd((Activity) context, lgMediationAdRewardVideoAdDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoadingAd = false;
                Log.e(TAG, "RewardVideoAd code:" + code + ",message:" + message);
                // 加载失败后延迟重试，间隔随次数递增
                if (tryTimes < MAX_TRY_TIMES) {
                    tryTimes += 1;
                    Log.e(TAG, "try reload ad try times:" + tryTimes);
                    // tryTimes is raised before scheduling, so the retries wait 1, 2, 3, 4 and 5
                    // seconds, and a sixth failure schedules nothing. The delayed task still runs
                    // after shutdown, then the thread ends, and the retry runs on that thread.
                    ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
                    exec.schedule(() -> retryLoadAd(codeId),
                            tryTimes,
                            TimeUnit.SECONDS);
                    exec.shutdown();
                }

                // Sent on every failure, including failures that are then retried, with the SDK
                // code as the result.
                OhayooEvent.getInstance().gameAdSend(AdCodeConstants.VIDEO_TYPE_REWARD, AdCodeConstants.REWARD_VIDEO_CODE, code);
            }

            private void retryLoadAd(String codeId) {
                loadAd(codeId);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
                isLoadingAd = false;
                Log.e(TAG, "onRewardVideoAdLoad");
                rewardVideoAd = lgMediationAdRewardVideoAd;
                tryTimes = 0;

                OhayooEvent.getInstance().gameAdSend(AdCodeConstants.VIDEO_TYPE_REWARD, AdCodeConstants.REWARD_VIDEO_CODE, 2000);

            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
                isLoadingAd = false;
                Log.e(TAG, "RewardVideoAd onRewardVideoCached");
                // The cached callback also stores the ad, but only onRewardVideoAdLoad sends the
                // success event.
                rewardVideoAd = lgMediationAdRewardVideoAd;
                tryTimes = 0;
            }
        });

    }

    private LGMediationAdRewardVideoAdDTO getAdDTO(String codeId) {
        LGMediationAdRewardVideoAdDTO lgMediationAdRewardVideoAdDTO = new LGMediationAdRewardVideoAdDTO();
        // The same context is cast to Activity for loading and showing.
        lgMediationAdRewardVideoAdDTO.context = context;
        //byte dance codeID
        lgMediationAdRewardVideoAdDTO.codeID = codeId;

        //user id
        lgMediationAdRewardVideoAdDTO.userID = "user99999";
        //reward name
        lgMediationAdRewardVideoAdDTO.rewardName = "金币";
        //reward amount
        lgMediationAdRewardVideoAdDTO.rewardAmount = 1;
        //video play orientation
        lgMediationAdRewardVideoAdDTO.videoPlayOrientation = Configuration.ORIENTATION_PORTRAIT;
        //media extra info
        lgMediationAdRewardVideoAdDTO.mediaExtra = "media_extra";
        return lgMediationAdRewardVideoAdDTO;
    }

    public void showAd() {
        // A show request during a load is dropped, not queued.
        if (isLoadingAd) {
            Log.d(TAG, "广告正在加载中...");
            return;
        }
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            isComplete = false;
            rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                @Override
                public void onRewardedAdShow() {
                    Log.e(TAG, "RewardVideoAd show");
                }

                @Override
                public void onRewardedAdShowFail(int code, String message) {
                    String err = "RewardVideoAd onRewardedAdShowFail code = " + code + "---" + "message = " + message;
                    Log.e(TAG, err);
                    // Clearing the reference makes isReady return false and start a reload.
                    rewardVideoAd = null;
                }

                @Override
                public void onRewardClick() {
                    Log.e(TAG, "RewardVideoAd bar click");
                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e(TAG, "RewardVideoAd close");
                    rewardVideoAd = null;
                    // The script event is posted to the GL thread because cocos2d-x runs its
                    // JavaScript there.
                    if (isComplete) {
                        ((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(String.format(" cc.director.emit(\"video_closed\") "));
                            }
                        });
                    }
                    // Completion wins over skip: the success label if completed, else the skip
                    // label if skipped, else the play-error label.
                    String result = "播放出错";
                    if (isComplete) {
                        result = "成功";
                    } else if (isSkip) {
                        result = "跳过";
                    }
                    OhayooEvent.getInstance().gameShowEnd(AdCodeConstants.VIDEO_TYPE_REWARD,
                            AdCodeConstants.REWARD_VIDEO_CODE, result);

                    // Resets tryTimes and starts loading the next ad right after each close.
                    reload();
                }

                @Override
                public void onVideoComplete() {
                    Log.e(TAG, "RewardVideoAd complete");
                    isComplete = true;
                    rewardVideoAd = null;
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "RewardVideoAd error");
                    rewardVideoAd = null;
                }

                @Override
                public void onRewardVerify(boolean verify, float amount, String name) {
                    Log.e(TAG, "RewardVideoAd verify:" + verify + " amount:" + amount + " name:" + name);
                    // Either this callback or onVideoComplete marks the video complete; this one
                    // does so whatever the verify flag is.
                    isComplete = true;
                    rewardVideoAd = null;
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "RewardVideoAd onSkippedVideo");
                    rewardVideoAd = null;
                    isSkip = true;
                }
            });
            rewardVideoAd.showRewardVideoAd((Activity) context);
        } else {
            Log.d(TAG, "请先加载广告");
        }
    }

    public boolean isReady() {
        // Has a side effect: when no ad is ready it calls reload, which starts a new load if a
        // slot id is stored.
        boolean isReady = rewardVideoAd != null && rewardVideoAd.isReady();
        if (!isReady) {
            reload();
        }
        return isReady;
    }

    public void onDestroy() {
        // Only the ad is released; slotId stays, so a later isReady call reloads.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }


}
