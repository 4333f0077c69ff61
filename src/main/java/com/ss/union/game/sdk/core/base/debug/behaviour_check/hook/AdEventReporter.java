/*
 * Keeps a state record for each ad load and a static map from module plus ad slot to that slot's
 * latest record. Each ad type's reporter class sets the module at load. The shared Reporter steps
 * then set flags on the record and pass rule errors to BehaviourCheckManager. A record must go
 * through onLoad first, because the later steps read the module that load sets.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckBase;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.ModuleType;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows each ad load through its callbacks and logs the misuse the rules name: a load of the
 * same ad slot before the last one ended (behavior 1), one ad shown twice (behavior 2), and the
 * load and show errors the rules know (api).
 */
public class AdEventReporter {

    public static class CheckRecord extends BehaviourCheckBase {
        /**
         * Distinct powers of two (1, 2, 4, 8, 16), kept on the record through the base class's
         * addFlag and hasFlag.
         */
        public static final int LOADING = 1;
        public static final int LOADED = 2;
        public static final int FAILED = 4;
        public static final int SHOWN = 8;
        public static final int CLOSED = 16;

        /**
         * Texts read from the load's settings; load and onShow read only its "codeID" entry.
         */
        public final Map<String, String> info;
        /**
         * Null until load sets it, so calling a Reporter step on a record that never went through
         * onLoad fails at record.module.getName().
         */
        ModuleType module;

        private CheckRecord(Map<String, String> info) {
            this.info = info;
        }

        public static CheckRecord create(Map<String, String> info) {
            return new CheckRecord(info);
        }
    }

    /**
     * The last load of each module and ad slot.
     */
    private static final Map<String, CheckRecord> lastLoads = new HashMap<>();

    /**
     * The map key is the module name joined to the code id, e.g. BANNER_AD with codeID 7 gives
     * "BANNER_AD7". A missing codeID gives the suffix "null", so all such loads share one slot. If
     * the record replaced had neither LOADED nor FAILED, its load was still pending, and behaviour
     * rule 1 is reported; e.g. two loads of codeID 7 in a row make the second report "codeID=7".
     */
    private static void load(ModuleType module, CheckRecord record) {
        record.module = module;
        String codeId = record.info.get("codeID");
        CheckRecord last = lastLoads.put(module + codeId, record);
        if (last != null && !last.hasFlag(CheckRecord.LOADED) && !last.hasFlag(CheckRecord.FAILED)) {
            report(module, BehaviourCheckError.create("behavior", module.getName(), "1", "codeID=" + codeId));
        }
        record.addFlag(CheckRecord.LOADING);
    }

    /**
     * A null error from BehaviourCheckError.create is dropped without any log.
     */
    private static void report(ModuleType module, BehaviourCheckError error) {
        if (error != null) {
            BehaviourCheckManager.getInstance().addErrorLog(module, error);
        }
    }

    /**
     * The steps after the load, the same for every ad type; the load says which type it is.
     */
    static class Reporter {

        public static void onLoadSuccess(CheckRecord record) {
            record.addFlag(CheckRecord.LOADED);
        }

        /**
         * All four ad modules share the rule module name 广告, so a load error looks up the same api
         * rules for every ad type; e.g. code 20001 looks up api / 广告 / "20001".
         */
        public static void onLoadError(CheckRecord record, int code, String msg) {
            record.addFlag(CheckRecord.FAILED);
            report(record.module, BehaviourCheckError.create("api", record.module.getName(), String.valueOf(code), msg));
        }

        /**
         * The check runs before the flag is set, so the first show passes and any later show of
         * the same record reports rule 2.
         */
        public static void onShow(CheckRecord record) {
            if (record.hasFlag(CheckRecord.SHOWN)) {
                report(record.module, BehaviourCheckError.create("behavior", record.module.getName(), "2", "codeID=" + record.info.get("codeID")));
            }
            record.addFlag(CheckRecord.SHOWN);
        }

        /**
         * A show failure is handled as a load error: it reports through the api rules and sets
         * FAILED, which also ends the pending state that load checks.
         */
        public static void onShowFail(CheckRecord record, int code, String msg) {
            onLoadError(record, code, msg);
        }

        public static void onClose(CheckRecord record) {
            record.addFlag(CheckRecord.CLOSED);
        }

        /**
         * Removing an ad is recorded as closing it.
         */
        public static void onRemove(CheckRecord record) {
            onClose(record);
        }
    }

    /**
     * The four reporter subclasses differ only in the module their onLoad passes; the steps after
     * load are the inherited Reporter methods.
     */
    public static class BannerAdReporter extends Reporter {
        public static void onLoad(CheckRecord record) {
            load(ModuleType.BANNER_AD, record);
        }
    }

    public static class FullScreenAdReporter extends Reporter {
        public static void onLoad(CheckRecord record) {
            load(ModuleType.FULL_SCREEN_AD, record);
        }
    }

    public static class RewardVideoAdReporter extends Reporter {
        public static void onLoad(CheckRecord record) {
            load(ModuleType.REWARD_VIDEO_AD, record);
        }
    }

    public static class SplashAdReporter extends Reporter {
        public static void onLoad(CheckRecord record) {
            load(ModuleType.SPLASH_AD, record);
        }
    }
}
