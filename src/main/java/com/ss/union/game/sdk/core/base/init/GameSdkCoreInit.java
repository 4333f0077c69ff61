/*
 * Runs the SDK core startup once per process under the class lock. It sets up the app context and
 * configuration, then logging, the app id, a config check and activity tracking. It then sets the
 * storage dirs, DanJuanUtils, the network common params and the event headers. It reports through
 * DanJuanUtils last and marks itself done.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.StorageUtils;
import com.ss.union.game.sdk.common.utils.timing.TimingManager;
import com.ss.union.game.sdk.common.utils.timing.LogCallback;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.checker.ConfigChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

public class GameSdkCoreInit {

    /**
     * Set only after every step has finished, so if any step throws, a later call runs the whole
     * sequence again.
     */
    private static volatile boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        AppContext.init(context);

        ConfigManager.init();

        // Reads AppConfig, so it has to come after ConfigManager.init().
        LogUtil.enabled = ConfigManager.AppConfig.isDebug();
        LogUtil.TAG = ConfigManager.AppConfig.loggerPrefix() + "-2421";

        TimingManager.getInstance().setCallback(new LogCallback() {
            @Override
            public void log(String log) {
                LogUtil.printWithTag("LG_Init（初始化模块）", log);
            }
        });

        AppIdManager.init();

        ConfigChecker checker = new ConfigChecker();
        checker.start(false);

        ActivityTracker.register(context);

        StorageUtils.setDirs(".LGSDK/", ".sys/");

        DanJuanUtils.init(context);

        configureCommonParams(context);

        initEventHeaders(context);

        // Runs after the common params and event headers are set up.
        DanJuanUtils.reportEvent();

        initialized = true;
    }

    /**
     * NetClient2 is initialised before common params are added; a null or empty map adds nothing,
     * and null entries are skipped.
     */
    private static void configureCommonParams(Context context) {
        NetClient2.init(context, AppIdManager.sdkDemoAid());
        Map<String, String> commonParams = LGSDKParam.commonParam();
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> item : commonParams.entrySet()) {
                if (item != null) {
                    NetClient2.addCommonParam(item.getKey(), item.getValue());
                }
            }
        }
    }

    /**
     * Copies the same common params into the event headers, one update per key; a null or empty
     * map leaves the headers as PageStater.init left them.
     */
    private static void initEventHeaders(Context context) {
        PageStater.init(context, null);
        Map<String, String> commonParams = LGSDKParam.commonParam();
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> item : commonParams.entrySet()) {
                if (item != null) {
                    EventJSONHeaders.getInstance().update(item.getKey(), item.getValue());
                }
            }
        }
    }


}
