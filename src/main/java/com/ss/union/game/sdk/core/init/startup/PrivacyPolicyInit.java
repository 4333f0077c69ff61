/*
 * An init step that posts app identity to the privacy-config endpoint, stores any protocol URLs in
 * the reply, and then either shows the privacy dialog or finishes. The reply flag
 * "use_privacy_popup" decides, unless the user has already agreed, in which case no dialog is
 * shown. A network error also skips the dialog, so the init chain is never blocked on the network.
 * If no Activity is on screen yet, showing waits for the next created Activity.
 */
package com.ss.union.game.sdk.core.init.startup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.timing.TimingManager;
import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

import org.json.JSONObject;

/**
 * Init step that fetches the privacy config, stores the protocol URLs and then either shows the
 * privacy dialog or completes at once. finish() runs exactly once on each path: on network
 * error, on success when already agreed, or after the dialog finishes.
 */
public class PrivacyPolicyInit extends InitStep {
    @Override
    public void execute() {
        requestPrivacyConfig();
    }

    private void requestPrivacyConfig() {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);

        // sdk_version is sent as a fixed string, and version_code is converted to a string because
        // every parameter here is text.
        NetClient2.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG)
                .addParam("device_platform", "android")
                .addParam("package", AppInfo2.getPackageName())
                .addParam("version_name", AppInfo2.getVersionName())
                .addParam("version_code", String.valueOf(AppInfo2.getVersionCode()))
                .addParam("sdk_version", "2421")
                .enqueue(new NetCallback2() {

                    @Override
                    public void onNetError(NetTask task, NetResponse2 response) {
                        handleNetError((NetPostRequest) task, response);
                    }

                    @Override
                    public void onNetSuccess(NetTask task, NetResponse2 response) {
                        handleNetSuccess((NetPostRequest) task, response);
                    }

                    // The base handler runs first; routing with false then leads straight to
                    // continueInit, so a failed request never shows the dialog.
                    public void handleNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(request, response);
                        routeByPopupFlag(false);
                    }

                    public void handleNetSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(request, response);
                        boolean usePopup = false;
                        try {
                            // A null body or an unexpected type throws inside the try and is
                            // swallowed. usePopup then stays false, and only the URLs saved before
                            // the failure are kept.
                            JSONObject dataObj = response.body.optJSONObject("data");
                            if (dataObj != null) {
                                usePopup = dataObj.optBoolean("use_privacy_popup");

                                // Empty values are not saved, so a URL stored from an earlier run
                                // stays in effect when the server omits it.
                                String userProtocol = dataObj.optString("user_protocol");
                                if (!TextUtils.isEmpty(userProtocol)) {
                                    ProtocolManager.saveUserProtocolUrl(userProtocol);
                                }
                                String privacyProtocol = dataObj.optString("privacy_protocol");
                                if (!TextUtils.isEmpty(privacyProtocol)) {
                                    ProtocolManager.savePrivacyProtocolUrl(privacyProtocol);
                                }
                                String identifyProtocol = dataObj.optString("identify_protocol");
                                if (!TextUtils.isEmpty(identifyProtocol)) {
                                    ProtocolManager.saveIdentifyProtocolUrl(identifyProtocol);
                                }
                                // Unlike the URLs, this flag is always written when "data" exists,
                                // becoming false if the key is missing.
                                ProtocolManager.saveNewPersonalProtectProtocol(dataObj.optBoolean("is_new_personal_protect_protocol", false));
                            }
                        } catch (Throwable th) {

                        }
                        // A stored agreement wins over the server flag; e.g. use_privacy_popup
                        // true with agreement already stored goes straight to continueInit.
                        if (isPrivacyAgreed()) {
                            continueInit();
                        } else {
                            routeByPopupFlag(usePopup);
                        }
                    }
                });
    }

    // 根据服务端配置决定是否弹出隐私弹窗
    private void routeByPopupFlag(boolean usePopup) {
        if (usePopup) {
            showPrivacyDialog();
        } else {
            continueInit();
        }
    }

    public void showPrivacyDialog() {
        // The dialog needs a foreground Activity, so when none is tracked, display is deferred
        // until one is created.
        if (ActivityTracker.getTopActivity() == null) {
            waitForActivityThenShow();
        } else {
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    // startIgnore and endIgnore bracket the dialog's lifetime under the same
                    // "CoreInit" label; they must stay paired, so the end call sits in the
                    // dialog's completion callback.
                    TimingManager.getInstance().startIgnore("CoreInit");
                    PrivacyPolicyFragment.show(new PrivacyPolicyFragment.PrivacyPolicyCallback() {
                        @Override
                        public void onComplete() {
                            TimingManager.getInstance().endIgnore("CoreInit");
                            continueInit();
                        }
                    });
                }
            });
        }
    }

    private void waitForActivityThenShow() {
        ActivityTracker.register(new ActivityTracker.ActivityCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Unregistering first means this callback handles only one Activity creation.
                // showPrivacyDialog then checks the top Activity again.
                ActivityTracker.unregister(this);
                showPrivacyDialog();
            }
        });
    }

    /**
     * finish() is posted through TaskRunner rather than called inline, so it never runs inside
     * the network callback or the fragment callback.
     */
    private void continueInit() {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);
                finish();
            }
        });
    }

    private boolean isPrivacyAgreed() {
        try {
            // A missing key or any failure while reading preferences counts as not agreed, which
            // leads to the popup route.
            return SpHelper.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }
}
