/*
 * Adds screen resolution, language and time zone name to a device info object and returns it. A
 * null argument gets a fresh object.
 */
package com.ss.union.game.sdk.core.deviceInfo.common;

import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoHelper {

    public static JSONObject insertAppInfoToJsonObject(JSONObject deviceInfo) {
        if (deviceInfo == null) {
            deviceInfo = new JSONObject();
            LogUtil.printWithTag("LGSDK","queryDeviceInfo server data is null");
        }


        // A JSONException skips any keys not yet added, but the object is still returned with
        // whatever was added before it.
        try {
            deviceInfo.putOpt("resolution", DensityUtils.getResolution());
            deviceInfo.putOpt("language", AppInfo2.getLanguage());
            deviceInfo.putOpt("tz_name", AppInfo2.getTimeZoneName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
