package com.ss.union.game.sdk.core.antiAddiction.storage;

import com.ss.union.game.sdk.common.utils.DateUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.sign.DevkitLog;

/**
 * Storage the anti-addiction information of device and account.
 */
public class AntiAddictionStorage {
    private static SpHelper getSharedPrefs() {
        // Account and device entries share this one preferences file, so each markTriggered
        // writes the other section and its mark back after its clear.
        return SpHelper.getInstance("lg_game_anti_addiction");
    }

    /**
     * Account anti-addiction information
     */
    public static class AccountStorage {
        //Account anti-addiction information id
        private final static String KEY_ID = "sp_key_anti_addiction_account_id";
        //remaining playtime of minutes
        private final static String KEY_REMAIN_TIME = "sp_key_anti_addiction_account_remain_time";
        //whether it is legal holiday
        private final static String KEY_IS_HOLIDAY = "sp_key_anti_addiction_account_is_holiday";
        //Whether it is in the minor limit
        private final static String KEY_IN_MINOR_LIMIT = "sp_key_anti_addiction_account_is_in_minor_limit";
        //server time
        private final static String KEY_SERVER_TIME = "sp_key_anti_addiction_account_server_time";

        /**
         * Update the account anti-addiction information
         */
        public static void update(AntiAddictionInfo antiAddictionInfo) {
            if (antiAddictionInfo != null) {
                SpHelper spHelper = getSharedPrefs();
                spHelper.putString(KEY_ID, antiAddictionInfo.id);
                spHelper.putInt(KEY_REMAIN_TIME, antiAddictionInfo.remainTime);
                spHelper.putBoolean(KEY_IS_HOLIDAY, antiAddictionInfo.isHoliday);
                spHelper.putBoolean(KEY_IN_MINOR_LIMIT, antiAddictionInfo.isInMinorLimit);
                spHelper.putLong(KEY_SERVER_TIME, antiAddictionInfo.serverTime);
            }
        }


        /**
         * Get the current time of the server
         * Falls back to the local time in seconds when none is stored
         */
        public static long getServerTime() {
            long serverTime = getSharedPrefs().getLong(KEY_SERVER_TIME, -1L);
            // Zero or negative counts as missing; the fallback is Unix seconds to match server
            // time.
            return serverTime <= 0 ? (System.currentTimeMillis() / 1000) : serverTime;
        }

        /**
         * Get the remaining play time, the return value is (minutes), if it is less than 0, it will return 0
         * Returns 0 once the limit was triggered for the current id and day
         */
        public static int getRemainTime() {
            final int remainTime = getSharedPrefs().getInt(KEY_REMAIN_TIME, -1);
            // The trigger check comes before the stored value, so a triggered day always gives 0
            // minutes.
            if (hasTriggered()) {
                DevkitLog.logAddiction("hasTriggerAnti remainTime set 0");
                return 0;
            }
            if (remainTime < 0) {
                return 0;
            } else {
                return remainTime;
            }
        }

        /**
         * Mark the limit as triggered for the current id and day
         */
        public static void markTriggered() {
            final AntiAddictionInfo accountAddictionInfo = AccountStorage.loadInfo();
            // The device entries and today's device mark share the file and are written back too
            final AntiAddictionInfo deviceAddictionInfo = DeviceStorage.loadInfo();
            final boolean deviceTriggered = DeviceStorage.hasTriggered();
            // Clear the stored entries, then write the info back
            getSharedPrefs().clear(true);
            update(accountAddictionInfo);
            DeviceStorage.update(deviceAddictionInfo);
            if (deviceTriggered) {
                getSharedPrefs().putBoolean(deviceAddictionInfo.id + "_" + DateUtils.formatDate(DeviceStorage.getServerTime() * 1000), true);
            }
            // The key is the stored id plus the date of the server time, so the mark lasts one
            // calendar day per id.
            final String key = getSharedPrefs().getString(KEY_ID, "") + "_" + DateUtils.formatDate(getServerTime() * 1000);
            getSharedPrefs().putBoolean(key, true);
        }

        /**
         * Whether the limit was triggered for the current id and day
         */
        private static boolean hasTriggered() {
            final String key = getSharedPrefs().getString(KEY_ID, "") + "_" + DateUtils.formatDate(getServerTime() * 1000);
            return getSharedPrefs().getBoolean(key, false);
        }

        /**
         * Whether is holidays
         */
        public static boolean isHoliday() {
            return getSharedPrefs().getBoolean(KEY_IS_HOLIDAY, false);
        }

         /**
          * Missing entries keep the AntiAddictionInfo defaults.
          */
         public static AntiAddictionInfo loadInfo() {
            AntiAddictionInfo info = new AntiAddictionInfo();
            SpHelper  spHelper = getSharedPrefs();
            info.id = spHelper.getString(KEY_ID, info.id);
            info.remainTime = spHelper.getInt(KEY_REMAIN_TIME, info.remainTime);
            info.isHoliday = spHelper.getBoolean(KEY_IS_HOLIDAY, info.isHoliday);
            info.isInMinorLimit = spHelper.getBoolean(KEY_IN_MINOR_LIMIT, info.isInMinorLimit);
            info.serverTime = spHelper.getLong(KEY_SERVER_TIME, info.serverTime);
            return info;
        }
    }

    /**
     * device anti-addiction information
     */
    public static class DeviceStorage {
        private final static String KEY_ID = "sp_key_anti_addiction_device_id";
        private final static String KEY_REMAIN_TIME = "sp_key_anti_addiction_device_remain_time";
        private final static String KEY_IS_HOLIDAY = "sp_key_anti_addiction_device_is_holiday";
        private final static String KEY_IN_MINOR_LIMIT = "sp_key_anti_addiction_device_is_in_minor_limit";
        private final static String KEY_SERVER_TIME = "sp_key_anti_addiction_device_server_time";

        /**
         * Update device anti-addiction information
         */
        public static void update(AntiAddictionInfo antiAddictionInfo) {
            if (antiAddictionInfo != null) {
                SpHelper spHelper = getSharedPrefs();
                spHelper.putString(KEY_ID, antiAddictionInfo.id);
                spHelper.putInt(KEY_REMAIN_TIME, antiAddictionInfo.remainTime);
                spHelper.putBoolean(KEY_IS_HOLIDAY, antiAddictionInfo.isHoliday);
                spHelper.putBoolean(KEY_IN_MINOR_LIMIT, antiAddictionInfo.isInMinorLimit);
                spHelper.putLong(KEY_SERVER_TIME, antiAddictionInfo.serverTime);
            }
        }

        /**
         * Get the current time of the server
         * Falls back to the local time in seconds when none is stored
         */
        public static long getServerTime() {
            //The time returned by the server
            long serverTime = getSharedPrefs().getLong(KEY_SERVER_TIME, -1L);
            return serverTime <= 0 ? (System.currentTimeMillis() / 1000L) : serverTime;
        }

        /**
         * Get the remaining play time, the return value is (minutes), if it is less than 0, it will return 0
         * Returns 0 once the limit was triggered for the current id and day
         */
        public static int getRemainTime() {
            final int remainTime = getSharedPrefs().getInt(KEY_REMAIN_TIME, -1);
            if (hasTriggered()) {
                DevkitLog.logAddiction("hasTriggerAnti remainTime set 0");
                return 0;
            }
            if (remainTime < 0) {
                return 0;
            } else {
                return remainTime;
            }
        }

        /**
         * Mark the limit as triggered for the current id and day
         */
        public static void markTriggered() {
            // Loaded before the clear so the current device entry survives it.
            final  AntiAddictionInfo deviceAddictionInfo = DeviceStorage.loadInfo();
            // The account entries and today's account mark share the file and are written back too
            final AntiAddictionInfo accountAddictionInfo = AccountStorage.loadInfo();
            final boolean accountTriggered = AccountStorage.hasTriggered();
            // Clear the stored entries, then write the info back
            getSharedPrefs().clear(true);
            update(deviceAddictionInfo);
            AccountStorage.update(accountAddictionInfo);
            if (accountTriggered) {
                getSharedPrefs().putBoolean(accountAddictionInfo.id + "_" + DateUtils.formatDate(AccountStorage.getServerTime() * 1000), true);
            }
            // The id is read after update, so the key uses the reloaded id; an empty id still
            // makes a key that starts with an underscore.
            final String key = getSharedPrefs().getString(KEY_ID, "") + "_" + DateUtils.formatDate(getServerTime() * 1000);
            getSharedPrefs().putBoolean(key, true);
        }

        /**
         * Whether the limit was triggered for the current id and day
         */
        private static boolean hasTriggered() {
            // Must build the same key as markTriggered, or a triggered day would not be found.
            final String key = getSharedPrefs().getString(KEY_ID, "") + "_" + DateUtils.formatDate(getServerTime() * 1000);
            return getSharedPrefs().getBoolean(key, false);
        }

        /**
         * Whether legal holidays
         */
        public static boolean isHoliday() {
            return getSharedPrefs().getBoolean(KEY_IS_HOLIDAY, false);
        }

        /**
         * Load anti-addiction information
         */
        public static  AntiAddictionInfo loadInfo() {
            AntiAddictionInfo info = new AntiAddictionInfo();
            SpHelper  spHelper = getSharedPrefs();
            info.id = spHelper.getString(KEY_ID, info.id);
            info.remainTime = spHelper.getInt(KEY_REMAIN_TIME, info.remainTime);
            info.isHoliday = spHelper.getBoolean(KEY_IS_HOLIDAY, info.isHoliday);
            info.isInMinorLimit = spHelper.getBoolean(KEY_IN_MINOR_LIMIT, info.isInMinorLimit);
            info.serverTime = spHelper.getLong(KEY_SERVER_TIME, info.serverTime);
            return info;
        }
    }
}
