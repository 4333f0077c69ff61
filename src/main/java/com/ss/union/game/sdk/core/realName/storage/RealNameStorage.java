/*
 * Persists the device's real-name flag and adult flag in the "lg_game_real_name" SpHelper store,
 * fetching the store by that name on every access.
 */
package com.ss.union.game.sdk.core.realName.storage;

import com.ss.union.game.sdk.common.utils.SpHelper;

public class RealNameStorage {
    private static SpHelper getPrefs() {
        return SpHelper.getInstance("lg_game_real_name");
    }

    public static void clear() {
        SpHelper prefs = getPrefs();
        if (prefs != null) {
            // Clearing wipes the whole store, including both device flags.
            prefs.clear(true);
        }
    }

    public static class DeviceStatus {
        //设备是否实名,未实名用户是否成年
        private static final String hasDoneKey = "sp_key_real_name_device_has_done";
        private static final String isAdultKey = "sp_key_real_name_device_is_adult";

        public static boolean isDeviceRealNameDone() {
            // False is returned when nothing has been stored yet, so a fresh install counts as not
            // verified.
            return RealNameStorage.getPrefs().getBoolean(hasDoneKey, false);
        }

        public static void setDeviceRealNameDone(boolean hasDone) {
            RealNameStorage.getPrefs().putBoolean(hasDoneKey, hasDone);
        }

        public static boolean isDeviceAdult() {
            // Also defaults to false, so an unknown device is treated as not adult.
            return RealNameStorage.getPrefs().getBoolean(isAdultKey, false);
        }

        public static void setDeviceAdult(boolean isAdult) {
            RealNameStorage.getPrefs().putBoolean(isAdultKey, isAdult);
        }
    }

}
