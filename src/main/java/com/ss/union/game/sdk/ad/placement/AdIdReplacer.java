/*
 * Uses reflection to swap one ad placement id in an arbitrary configuration object. The first
 * declared String field equal to the old id gets the new id, and the attempt is logged.
 */
package com.ss.union.game.sdk.ad.placement;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.core.base.cps.CpsLog;

import java.lang.reflect.Field;

class AdIdReplacer {

    /**
     * 将配置中第一个值与原有 adId 相同的字段替换为新的 adId
     * @param configuration 广告配置对象
     * @param oldAdId 原有的 adId
     * @param replacedAdId 替换过后的 adId
     */
    static void replaceAdId(Object configuration, String oldAdId, String replacedAdId) {
        // A null configuration or an empty new id returns silently, with no failure log.
        if (configuration == null || TextUtils.isEmpty(replacedAdId)) {
            return;
        }
        try {
            // Only fields declared on the object's own class are scanned, not inherited ones.
            // Reflection gives no fixed order, so with two matching fields either may be the one
            // replaced.
            Field[] fields = configuration.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(configuration);
                if (value instanceof String && TextUtils.equals(oldAdId, (String)value)) {
                    field.set(configuration, replacedAdId);
                    CpsLog.d("替换广告位id成功", "旧的广告位id:" + oldAdId + "=====>新的广告位id:" + replacedAdId);
                    return;
                }
            }
        } catch (Exception e) {
            CpsLog.d("替换广告位id失败", e.getMessage());
            e.printStackTrace();
        }
        // Reached when no field matched or reflection threw; a successful swap returns before this
        // failure log.
        CpsLog.d(Log.getStackTraceString(new Exception("替换广告位id失败")));
    }
}
