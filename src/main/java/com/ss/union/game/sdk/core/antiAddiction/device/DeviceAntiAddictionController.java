/*
 * Runs the device-based anti-addiction flow as a chain of callbacks. It first checks the device's
 * real-name status with the server and stores it, then decides whether to offer a real-name
 * window. It then fetches the remaining play time, falling back to cached info on network errors.
 * Finally it either shows the anti-addiction page or starts a countdown whose expiry shows the
 * page and marks the limit as triggered. Each step reads the statuses from
 * RealNameStorage.DeviceStatus and AntiAddictionStorage.DeviceStorage, so each step must store
 * before the next one reads.
 */
package com.ss.union.game.sdk.core.antiAddiction.device;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.antiAddiction.base.AntiAddictionCountdown;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.storage.AntiAddictionStorage;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.config.InitConfigs;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.tracker.RealNameTracker;
import com.ss.union.game.sdk.core.realName.storage.RealNameStorage;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameEventTracker;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameReminderFragment;
import com.ss.union.game.sdk.core.sign.DevkitLog;

import org.json.JSONObject;

/**
 * Anti addiction controller based on device.
 */
public class DeviceAntiAddictionController extends AntiAddictionCountdown {
    private static final String TAG = "AntiAddictionDevice";
    /**
     * Set when the reminder closes or a real-name window is shown. It gates both the auto window
     * and the timeout window, so at most one real-name window appears per controller.
     */
    private boolean realNameShown = false;

    @Override
    public void onCountdownStart() {
        DevkitLog.logAddictionDevice("antiAddictionStart");
        // Starts the device real-name check that drives the rest of the flow.
        checkDeviceRealName();
    }

    // Checks the device real-name status, then goes on with the anti-addiction flow
    private void checkDeviceRealName() {
        //3. Update device anti-addiction status
        RealNameManager.checkDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onSuccess(CheckDeviceRealNameInfo info) {
                boolean isRealNameValid = info.is_identify_validated;
                boolean isAdult = info.is_adult;
                DevkitLog.logAddictionDevice("updateDeviceAntiAddiction success , isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                // Both flags are stored before branching, because checkDeviceAdultStatus,
                // applyTimeLimit and onTimeUp read them from storage rather than from this info.
                RealNameStorage.DeviceStatus.setDeviceRealNameDone(isRealNameValid);
                RealNameStorage.DeviceStatus.setDeviceAdult(isAdult);
                RealNameTracker.updateAdultStatus(isAdult);
                // When link tips are requested, the next step waits for the reminder to close.
                // Closing it also sets realNameShown, so no automatic real-name window follows.
                if (info.show_link_tips) {
                    RealNameReminderFragment.show(info.link_tips, new LGRealNameReminderCallback() {
                        @Override
                        public void close() {
                            realNameShown = true;
                            checkDeviceAdultStatus();
                        }
                    });
                } else {
                    // 4. Go on to the next step
                    checkDeviceAdultStatus();
                }

                // The success event is tracked whichever branch was taken.
                RealNameEventTracker.trackDidRealNameSuccess();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The stored device status is left untouched on failure, so the next step decides
                // on whatever was saved earlier.
                DevkitLog.logAddictionDevice("updateDeviceAntiAddiction error , errorCode = " + errorCode + " , errorMsg = " + errorMsg);
                // If it fails, just go to the next step.
                checkDeviceAdultStatus();

                RealNameEventTracker.trackDidRealNameFail();
            }
        });

        // Tracked once per check with the app's package name, whatever the outcome.
        RealNameEventTracker.trackDidRealNameRequest(AppInfo2.getPackageName());
    }

    // 5. Check the user identity and control it according to device
    private void checkDeviceAdultStatus() {
        DevkitLog.logAddictionDevice("checkDeviceAntiAddiction start");
        boolean isRealNameDone = RealNameStorage.DeviceStatus.isDeviceRealNameDone();
        boolean isAdult = RealNameStorage.DeviceStatus.isDeviceAdult();
        // An adult flag alone is not enough; without a passed real-name the device still goes on
        // to the time fetch. For a real-named adult the flow stops here, with no fetch and no
        // countdown.
        if (isRealNameDone && isAdult) {
            // 6. If real-name and is adult, do not control
            DevkitLog.logAddictionDevice("checkDeviceAntiAddiction user is adult");
        } else {
            // The auto window needs three things: the device not yet real-named, auto display
            // enabled in the init config, and no earlier window or reminder. For example, after
            // the reminder was closed this falls through to the fetch.
            if (!isRealNameDone && InitConfigs.ConfigHolder.InitConfig.RealNameConfig.isAutoShowRealName() && !realNameShown) {
                DevkitLog.logAddictionDevice("checkDeviceAntiAddiction show real name auto");
                realNameShown = true;
                RealNameManager.showRealNameWindow(RealNameFragment.CODE_100, new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo info) {
                        DevkitLog.logAddictionDevice("checkDeviceAntiAddiction show real name auto success isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                        // A valid adult result ends the flow here; any other result still fetches
                        // the play time.
                        if (!isRealNameValid || !isAdult) {
                            fetchAntiAddictionTime();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        fetchAntiAddictionTime();
                    }
                });
                // Returning here makes the fetch happen only from the window's callbacks, so the
                // time is not fetched twice.
                return;
            }
            fetchAntiAddictionTime();
        }
    }

    // Get the control time from the server
    private void fetchAntiAddictionTime() {
        DevkitLog.logAddictionDevice("updateAntiAddictionTime start");
        // The request asks for device-type info for this app id.
        NetClient2.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .addParam("type", "DEVICE")
                .addParam("app_id", AppIdManager.lgAppID())
                .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                    @Override
                    public void onNetError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(task, response);
                        DevkitLog.logAddictionDevice("updateAntiAddictionTime error code = " + response.getCode() + " msg = " + response.getMessage());
                        // On a network error, go on with the cached info stamped with the local time
                        AntiAddictionInfo info = AntiAddictionStorage.DeviceStorage.loadInfo();
                        // The local clock in seconds replaces the server time. DeviceStorage then
                        // builds its daily trigger key from the device's own date.
                        info.serverTime = System.currentTimeMillis() / 1000;
                        // The id is set to the device id so the trigger key matches the one the
                        // countdown marks.
                        info.id = AppLogHelper.getInstance().getDeviceId();
                        AntiAddictionStorage.DeviceStorage.update(info);
                        checkRemainingTime();
                    }

                    @Override
                    public void onNetSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(task, response);
                        // Storage
                        AntiAddictionInfo info = new AntiAddictionInfo();
                        // The response body, server timestamp and device id are parsed and stored
                        // before checkRemainingTime reads them back.
                        info.parse(response.body, response.serverTimestamp, AppLogHelper.getInstance().getDeviceId());
                        AntiAddictionStorage.DeviceStorage.update(info);
                        DevkitLog.logAddictionDevice("updateAntiAddictionTime success remainingTime = " + info.remainTime);
                        // 8. Check the remaining time
                        checkRemainingTime();
                    }
                });
    }

    // 9. Check the remaining time
    private void checkRemainingTime() {
        DevkitLog.logAddictionDevice("checkAntiAddictionTime");
        // Both network paths converge here by reading the stored info, not an in-memory copy.
        boolean isInMinorLimit = AntiAddictionStorage.DeviceStorage.loadInfo().isInMinorLimit;
        if (isInMinorLimit) {
            DevkitLog.logAddictionDevice("isInMinorLimit = true, show AntiAddictionFragment");
            showAntiAddictionFragment();
        } else {
            applyTimeLimit();
        }
    }

    //Countdown timing
    private void applyTimeLimit() {
        // The stored status is read again, since a real-name window may have run since the fetch.
        if (RealNameStorage.DeviceStatus.isDeviceRealNameDone()) {
            // 2. If real-name has passed and is adult, Return
            if (RealNameStorage.DeviceStatus.isDeviceAdult()) {
                return;
            }
            // Regulate by device
            // 3. Get the remaining time
            int remainingSeconds = AntiAddictionStorage.DeviceStorage.getRemainTime() * 60;
            // 4. If remaining time is zero
            if (remainingSeconds == 0) {
                // No time left means the limit applies at once, without a countdown.
                showAntiAddictionFragment();
            } else {
                // If not, put into the Timer calculation again
                startCountdown(remainingSeconds);
            }
        } else {
            // Same conversion as above: stored minutes times 60, with 0 when triggered or
            // negative.
            int remainingSeconds = AntiAddictionStorage.DeviceStorage.getRemainTime() * 60;
            if (remainingSeconds == 0) {
                // Not real-named: offer the real-name window once before limiting
                if (realNameShown) {
                    // A window was already offered (auto, timeout or after the reminder), so the
                    // page is shown directly.
                    showAntiAddictionFragment();
                } else {
                    realNameShown = true;
                    // On success applyTimeLimit runs again on the re-read status. Because
                    // realNameShown is now true, a time still at zero leads to the page rather
                    // than another window.
                    RealNameManager.showRealNameWindow(RealNameFragment.CODE_105, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo info) {
                            applyTimeLimit();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            // A failed or dismissed real-name attempt leaves the device limited.
                            showAntiAddictionFragment();
                        }
                    });
                }
            } else {
                // If not, put into the Timer calculation again
                startCountdown(remainingSeconds);
            }
        }
    }

    //Countdown end callback
    @Override
    protected void onTimeUp() {
        //Real-name and is adult
        if (RealNameStorage.DeviceStatus.isDeviceRealNameDone() && RealNameStorage.DeviceStatus.isDeviceAdult()) {
            // The status is checked at expiry, not only when the countdown started. Otherwise the
            // page is shown and today's mark is stored, so later getRemainTime calls return 0 for
            // this device id and date.
            return;
        }
        //display anti-addiction page
        showAntiAddictionFragment();
        //Mark controlled
        AntiAddictionStorage.DeviceStorage.markTriggered();
    }

    //pop anti-addiction page
    private void showAntiAddictionFragment() {
        // Every limiting path in the flow ends in this one call.
        AntiAddictionFragment.show();
    }
}
