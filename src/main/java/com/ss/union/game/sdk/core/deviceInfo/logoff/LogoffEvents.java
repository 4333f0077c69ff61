/*
 * Sends guest log-off analytics events, all under one event name: a request that carries the
 * package name, then a success or a fail result.
 */
package com.ss.union.game.sdk.core.deviceInfo.logoff;

import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class LogoffEvents {
    private static final String logoffEventName = "ohayoo_sdk_logoff";
    public static void reportLogoffRequest(){
        Map<String,String> params=new HashMap<>();
        params.put("logoff_request", AppInfo2.getPackageName());
        params.put("logoff_type", "guest_logoff");
        PageStater.onEvent(logoffEventName,params);
    }
    public static void reportLogoffSuccess(){
        reportLogoffResult("logoff_success");
    }
    public static void reportLogoffFail(){
        reportLogoffResult("logoff_fail");
    }
    /**
     * Both outcomes share this builder, so their events differ only in logoff_result. Unlike the
     * request event, they send no package name.
     */
    private static void reportLogoffResult(String result){
        Map<String,String> params=new HashMap<>();
        params.put("logoff_result", result);
        params.put("logoff_type", "guest_logoff");
        PageStater.onEvent(logoffEventName,params);
    }
}
