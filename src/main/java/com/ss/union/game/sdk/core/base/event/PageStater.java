package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.common.d.c.LogUtil;

import java.util.Map;

/**
 * Records the SDK's own events. So far they are only logged; the event store and the upload
 * scheduler belong to the event area.
 */
public class PageStater {

    public static void init(Context context, INetUploadStrategy strategy) {
    }

    public static void onEvent(String name, Map<String, String> params) {
        LogUtil.printWithTag("Core_Page_Stater 埋点", name + " " + params);
    }
}
