/*
 * Sends usage events for the detection tool. Each public method builds a fresh string map whose
 * first key names the UI action and holds the host app's package name, adds any error or parameter
 * fields it was given, and hands the map to PageStater under the one shared event name. The
 * methods share no state and need no call order.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.event;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测工具使用情况事件上报
 */
public class DetectionEvents {

    /**
     * Every report in this class goes out under this single event name, so an event's action is
     * told apart only by which key its map contains.
     */
    private static final String eventName = "ohayoo_sdk_detectiontool";

    /**
     * 检测工具窗口显示
     */
    public static void reportWindowShow() {
        Map<String, String> map = new HashMap<>();
        map.put("detection_window_show", AppContext.getContext().getPackageName());
        PageStater.onEvent(eventName, map);
    }

    /**
     * 检测结果列表弹窗显示
     */
    public static void reportErrorListShow() {
        Map<String, String> map = new HashMap<>();
        map.put("detection_err_list_show", AppContext.getContext().getPackageName());
        PageStater.onEvent(eventName, map);
    }

    /**
     * 检测结果详情-错误
     */
    public static void reportErrorDetail(String type, String module, String code) {
        // The type, module and code keys are the same ones used by reportGuideUrlClick and
        // reportErrorNotFound, so a detail view, a guide click and a not-found report for one
        // error carry matching values.
        Map<String, String> map = new HashMap<>();
        map.put("detection_err_detail_show", AppContext.getContext().getPackageName());
        map.put("detection_err_type", type);
        map.put("detection_err_business", module);
        map.put("detection_err_code", code);

        PageStater.onEvent(eventName, map);
    }

    /**
     * 检测结果详情-错误修改明细-参考文档 点击
     */
    public static void reportGuideUrlClick(String type, String module, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("detection_guide_url_click", AppContext.getContext().getPackageName());
        map.put("detection_err_type", type);
        map.put("detection_err_business", module);
        map.put("detection_err_code", code);

        PageStater.onEvent(eventName, map);
    }

    /**
     * 该错误在检测列表中无结果
     */
    public static void reportErrorNotFound(String errType, String errModule, String errCode, String errMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("detection_err_not_found", AppContext.getContext().getPackageName());
        map.put("detection_err_type", errType);
        map.put("detection_err_business", errModule);
        map.put("detection_err_code", errCode);
        // The message is the one field this report adds beyond the keys the other error reports
        // share.
        map.put("detection_err_msg", errMessage);

        PageStater.onEvent(eventName, map);
    }

    /**
     * 复制到剪切板
     * @param value 标题
     */
    public static void reportParamCopy(String value) {
        Map<String, String> map = new HashMap<>();
        map.put("detection_param_copy", AppContext.getContext().getPackageName());
        // The title passed in is sent under its own key next to the package name.
        map.put("detection_param_title", value);

        PageStater.onEvent(eventName, map);
    }
}
