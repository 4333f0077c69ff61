/*
 * Starts the analytics helper. Once it reports a device id, spreads that id and other device
 * details to the event headers, NetClient2's common parameters and the helper's own headers, then
 * starts uid sync, a resume call and the second push step. This class keeps no state of its own
 * and only wires callbacks. Inside onDidReady the steps run in the order written, so device info
 * and headers are set before syncUid and the push step.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.reflect.ReflectInvokeException;
import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.applog.DidListener;
import com.ss.union.game.sdk.core.applog.OaidListener;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.cps.Cps;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.uid.IUidCallback;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.Map;

public class AppLogComponent {


    /**
     * Package-private entry to setCommonHeaders for other classes in this package; each call
     * re-sends the current LGSDKParam map.
     */
    static void applyCommonHeaders(){
        setCommonHeaders();
    }

    /**
     * 初始化深度转化SDK，获取到did后同步设备信息与公共参数
     */
    public static void init() {
        // init runs before either listener is registered; whether a listener added after the id is
        // already known still fires is up to AppLogHelper.
        AppLogHelper.getInstance().init(AppContext.getContext(),
                AppIdManager.apAppID(),
                ConfigManager.AppConfig.appChannel(),
                true);

        AppLogHelper.getInstance().registerDidListener(new DidListener() {
            @Override
            public void onDidReady(String did, String iid) {
                // Getting a did is itself the pass condition for the APP_LOG detection, so the
                // state reported here is always PASS.
                LGDetectionManager.getDetectionApi()
                        .detection(LGDetectionConstant.DetectionType.APP_LOG, "深度转化返回did，检测未通过", LGDetectionConstant.DetectionState.PASS);
                // did and iid go into the event headers first, so events built after this point
                // carry them.
                EventJSONHeaders.getInstance().updateDid(did);
                EventJSONHeaders.getInstance().updateIid(iid);
                reportDeviceInfo();
                applyCommonHeaders();
                syncUid();
                onResume();
                // The second push step runs when Cps is disabled, or when Cps and its push are
                // both enabled; only Cps enabled with push disabled skips it, and that case just
                // logs the flag.
                if (Cps.getInstance().isEnable()) {
                    if (Cps.getInstance().isPushEnable()) {
                        initSecondStepPush();
                    } else {
                        LogUtil.print("CPSHelper.isPushEnable : " + Cps.getInstance().isPushEnable());
                    }
                } else {
                    initSecondStepPush();
                }
            }
        });

        AppLogHelper.getInstance().registerOaidListener(new OaidListener() {
            @Override
            public void onOaidReady(String oaid) {
                // Only updates the event headers; nothing in the did flow waits for this.
                EventJSONHeaders.getInstance().updateOaid(oaid);
            }
        });

        // Reported as PASS right after the listeners are registered, without waiting for the did.
        LGDetectionManager.getDetectionApi()
                .detection(LGDetectionConstant.DetectionType.INIT, "初始化深度转化SDK", LGDetectionConstant.DetectionState.PASS);
    }

    /**
     * The callback ignores the uid it gets, so the call is made only for what LGUidDataUtil does
     * internally.
     */
    private static void syncUid() {
        LGUidDataUtil.syncUid(new IUidCallback() {
            @Override
            public void onResponse(Long uid) {

            }
        });
    }

    /**
     * Reaches the push module by class name; if it cannot be invoked, the exception is logged and
     * the did callback goes on.
     */
    private static void initSecondStepPush() {
        try {
            ReflectInvoker.on("com.ss.union.game.sdk.push.PushServiceImpl").call("initSecondStepPush");

        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("PushServiceImpl... exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Copies each key/value pair of LGSDKParam.commonParam into the AppLog headers and skips null
     * entries. A null or empty map does nothing, and any Throwable is swallowed so header setup
     * cannot break the did callback.
     */
    private static void setCommonHeaders() {
        try {
            Map<String, String> commonParam = LGSDKParam.commonParam();
            if (commonParam != null && commonParam.size() > 0) {
                for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    AppLogHeaderHelper.setCommonHeader(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Reads the install and device ids from AppLogHelper at call time, which is why it runs inside
     * onDidReady once the did is known. The two app-key params and uuid are added only when
     * non-empty.
     */
    private static void reportDeviceInfo() {
        NetClient2.addCommonParam("iid", AppLogHelper.getInstance().getInstallId());
        NetClient2.addCommonParam("aid", AppIdManager.apAppID());
        NetClient2.addCommonParam("app_id", AppIdManager.lgAppID());
        NetClient2.addCommonParam("channel", ConfigManager.AppConfig.appChannel());
        NetClient2.addCommonParam("bd_did", AppLogHelper.getInstance().getDeviceId());
        NetClient2.addCommonParam("utm_campaign", "open");
        NetClient2.addCommonParam("utm_medium", "sdk");
        // Both SDK version params are hard-coded literals and have to be kept matching by hand.
        NetClient2.addCommonParam("sdk_version", "2421");
        NetClient2.addCommonParam("sdk_version_name", "2.4.2.1");
        NetClient2.addCommonParam("sdk_type", "lg_sdk");
        if (!TextUtils.isEmpty(AppIdManager.dyAppKey())) {
            NetClient2.addCommonParam("client_key_douyin", AppIdManager.dyAppKey());
        }
        if (!TextUtils.isEmpty(AppIdManager.ttAppKey())) {
            NetClient2.addCommonParam("client_key", AppIdManager.ttAppKey());
        }
        NetClient2.addCommonParam("app_name", ConfigManager.AppConfig.appName());
        NetClient2.addCommonParam("app_name_display", AppInfo2.getAppDisplayName());
        NetClient2.addCommonParam("package", AppInfo2.getPackageName());
        // Numbers are turned into strings by concatenating with "", because every param passed
        // here is a String.
        NetClient2.addCommonParam("version_code", "" + AppInfo2.getVersionCode());
        NetClient2.addCommonParam("version_name", AppInfo2.getVersionName());
        NetClient2.addCommonParam("device_platform", "android");
        // device_type and device_brand both get the brand value.
        NetClient2.addCommonParam("device_type", AppInfo2.getDeviceBrand());
        NetClient2.addCommonParam("device_brand", AppInfo2.getDeviceBrand());
        NetClient2.addCommonParam("device_model", AppInfo2.getDeviceModel());
        NetClient2.addCommonParam("os_api", "" + AppInfo2.getOsApi());
        NetClient2.addCommonParam("os_version", AppInfo2.getOsVersion());

        String uuid = AppInfo2.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            NetClient2.addCommonParam("uuid", uuid);
        }
    }

    /**
     * Passes a resume for the current top activity to AppLog; if no activity is tracked nothing
     * happens, and any Throwable is printed rather than rethrown.
     */
    private static void onResume() {
        try {
            LogCoreUtils.logInit("---------------LG AppLogOnResume--------------");
            Activity activity = ActivityTracker.getTopActivity();
            if (activity != null) {
                AppLog.onResume(activity);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

}
