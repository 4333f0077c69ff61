package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the self-check reports and parameters of the SDK, from any thread, for the debug tools.
 */
public class LGDetectionManager {
    /**
     * Both APIs are single process-wide instances, and each one synchronizes on itself.
     */
    private static final DetectionApi detectionApi = new DetectionApi();
    private static final DetectionParamsApi detectionParamsApi = new DetectionParamsApi();

    public static DetectionApi getDetectionApi() {
        return detectionApi;
    }

    public static DetectionParamsApi getDetectionParamsApi() {
        return detectionParamsApi;
    }

    public static class DetectionApi {
        private int passCount;
        private final List<String> failTexts = new ArrayList<>();
        private final List<Runnable> listeners = new ArrayList<>();

        /**
         * failText is the text shown when the check fails; it is logged only with FAIL.
         */
        public synchronized void detection(LGDetectionConstant.DetectionType type, String failText, LGDetectionConstant.DetectionState state) {
            boolean fail = state == LGDetectionConstant.DetectionState.FAIL;
            // Logs e.g. "INIT PASS" or "AD FAIL <failText>".
            LogCoreUtils.logAutomaticDetection(type + " " + state + (fail ? " " + failText : ""));
            if (fail) {
                failTexts.add(failText);
            } else {
                passCount++;
            }
            // Listeners are posted, not called, so they run later and outside this lock. One
            // report posts every listener once.
            for (Runnable listener : listeners) {
                TaskRunner.post(listener);
            }
        }

        public synchronized int getPassCount() {
            return passCount;
        }

        public synchronized List<String> getFailTexts() {
            // Copied under the lock, so callers can iterate while reports keep arriving.
            return new ArrayList<>(failTexts);
        }

        /**
         * The listener runs on the main thread after each report.
         */
        public synchronized void addListener(Runnable listener) {
            listeners.add(listener);
        }
    }

    public static class DetectionParamsApi {
        /**
         * LinkedHashMap keeps the params in first-insert order.
         */
        private final Map<String, DetectionParam> params = new LinkedHashMap<>();

        /**
         * A key inserted again keeps its place and takes the new value.
         */
        public synchronized void insertParams(String key, String value) {
            params.put(key, new DetectionParam(key, value));
        }

        public synchronized List<DetectionParam> getAllParams() {
            // A copy, so later inserts don't change the list a caller holds.
            return new ArrayList<>(params.values());
        }
    }
}
