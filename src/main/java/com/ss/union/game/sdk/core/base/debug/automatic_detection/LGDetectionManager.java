package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Results of the SDK's self-checks (init, AppLog, ads, privacy).
 */
public class LGDetectionManager {

    private static final DetectionApi DETECTION_API = new DetectionApi();

    public static DetectionApi getDetectionApi() {
        return DETECTION_API;
    }

    public static class DetectionApi {
        public synchronized void detection(LGDetectionConstant.DetectionType type, String failText, LGDetectionConstant.DetectionState state) {
            LogCoreUtils.logAutomaticDetection(type + " " + state
                    + (state == LGDetectionConstant.DetectionState.FAIL ? " " + failText : ""));
        }
    }
}
