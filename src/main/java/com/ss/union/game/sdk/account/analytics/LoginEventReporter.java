/*
 * Builds analytics events for the login, bind, logoff and unbind flows and hands them to
 * PageStater. Most report methods put a few string pairs into a fresh HashMap and send it with
 * PageStater.onEvent under one of three event names: LAUNCH_EVENT_NAME, LOGOFF_EVENT_NAME or
 * DOUYIN_UNBIND_EVENT_NAME. The close-button, other-account and acquire-phone reports instead pass
 * positional arguments to PageStater.V1.onEvent. The logoff request and result reports both map
 * the caller's login type to a logoff_type value through getLogoffType. No state is kept between
 * calls, and every method is static.
 */
package com.ss.union.game.sdk.account.analytics;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class LoginEventReporter {
    /**
     * Same strings as LOGIN_AUTO and LOGIN_MANUAL, so either pair yields identical event values.
     */
    public static final String TYPE_AUTO = "auto";
    public static final String TYPE_MANUAL = "manual";

    public static final String ACQUIRE_PHONE = "acquire_phone";
    public static final String CLICK_CLOSE_BUTTON = "click_close_button";
    public static final String CLICK_OPERATOR_TERMS = "click_operator_service_terms";
    public static final String OPERATOR_CERTIFICATION = "operator_certification";
    public static final String USER_CLICK_OPERATOR_TERMS = "user_click_operator_service_terms";
    public static final String LAUNCH_RESULT = "launch_result";
    public static final String CLIENT_FAIL = "client_fail";
    public static final String CLIENT_SUCCESS = "client_success";
    public static final String LAUNCH_ERROR = "launch_error";

    public static final String CLICK_BIND = "click_bind";
    /**
     * Holds the same string as LOGIN_CLICK_BUTTON.
     */
    public static final String CLICK_BUTTON = "click_button";
    public static final String BIND_SUCCESS = "bind_success";
    public static final String BIND_FAIL = "bind_fail";


    /**
     * Scene codes read by reportCloseButtonClick and reportOtherAccountLoginClick; only 1, 2 and 3
     * get a label there, and AccountApiClient.getBindTypeName also treats 2 as the guest-binding
     * case.
     */
    public static final int SCENE_LOGIN_BOX = 1;

    public static final int SCENE_GUEST_BINDING = 2;
    public static final int SCENE_SWITCH_ACCOUNT = 3;
    public static final int SCENE_FOUR = 4;
    public static final int SCENE_FIVE = 5;
    public static final int SCENE_SIX = 6;

    public static final String RESULT_CODE = "result_code";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";
    public static final String VISITOR_BIND = "visitor_bind";
    public static final String SWITCH_ACCOUNT = "switch_account";

    /**
     * Shared event name for reportLaunchShow, reportLaunchClick, reportLaunchClickWithStatus and
     * reportLaunchResult; the keys inside the map tell these events apart.
     */
    public static final String LAUNCH_EVENT_NAME = "ohayoo_sdk_launch";

    public static final String SWITCH_SUCCESS = "switch_success";
    public static final String SWITCH_FAIL = "switch_fail";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_FAIL = "login_fail";


    public static final String LOGIN = "login";

    /**
     * Same string as SWITCH_ACCOUNT.
     */
    public static final String SWITCH_ACCOUNT_TYPE = "switch_account";


    public static final String SHOW_LOGIN_TIPS = "show_login_tips";
    public static final String WELCOME_TIPS = "welcome_tips";

    public static final String LOGIN_AUTO = "auto";
    public static final String LOGIN_MANUAL = "manual";
    public static final String NEW_AUTO_LOGIN = "new_auto_login";

    public static final String TOUTIAO_AUTH = "TOUTIAO_AUTH";
    public static final String DOUYIN_AUTH = "DOUYIN_AUTH";
    public static final String APP_CLOUD_MOBILE = "APP_CLOUD_MOBILE";
    public static final String GUEST = "GUEST";

    //注销事件
    private static final String LOGOFF_EVENT_NAME = "ohayoo_sdk_logoff";
    //解绑事件
    private static final String DOUYIN_UNBIND_EVENT_NAME = "ohayoo_sdk_douyinUnbind";

    public static final String WINDOW_SHOW = "window_show";

    /**
     * 曝光页面标记符
     */
    public static final String LAUNCH_SHOW = "launch_show";

    /**
     * 登录弹窗显示
     */
    public static final String WINDOW_SHOW_NORMAL = "window_show_normal";

    /**
     * 绑定弹窗显示
     */
    public static final String WINDOW_SHOW_BIND = "window_show_bind";

    /**
     * 手机号换主账号弹窗显示
     */
    public static final String WINDOW_SHOW_SWITCH = "window_show_switch";

    /**
     * 一键登录点击：普通登录
     */
    public static final String PHONE_CLICK_LOGIN = "phone_click_login";

    /**
     * 一键登录点击：绑定登录
     */
    public static final String PHONE_BIND_LOGIN = "phone_bind_login";

    /**
     * 一键登录点击：换主账号登录
     */
    public static final String PHONE_SWITCH_LOGIN = "phone_switch_login";

    /**
     * 登录行为值：手机号验证码弹出
     */
    public static final String SHOW_SMS_CODE_WINDOW = "show_sms_verification_code_window";

    //登录按钮点击
    public static final String CLICK_LOGIN = "click_login";

    /**
     * 登录按钮点击
     */
    public static final String LOGIN_CLICK_BUTTON = "click_button";

    /**
     * 登录结果
     */
    public static final String LOGIN_RESULT = "login_result";

    /**
     * Key under which reportLaunchClick and reportLaunchClickWithStatus store the caller's click
     * value.
     */
    public static final String LAUNCH_CLICK = "launch_click";

    public static final String PHONE_LOGIN_CLICK = "phone_login_click";
    public static final String OTHER_LOGIN_CLICK = "other_login_click";
    public static final String USER_AGREEMENT = "user_agreement";

    public static final String PHONE_PRIVACY = "phone_privacy";
    public static final String PHONE_NEXT_STEP = "phone_next_step";
    public static final String PHONE_BACK_BUTTON = "phone_back_button";
    public static final String RESEND_SMS_CODE = "resend_sms_verification_code";
    public static final String CODE_BACK_BUTTON = "verification_code_back_button";
    /**
     * Key for the status value; reportLaunchClickWithStatus and reportLaunchResult both send it.
     */
    public static final String LAUNCH_STATUS = "launch_status";

    public static final String MOBILE_PHONE = "mobile_phone";
    public static final String GUEST_LOGIN = "guest";
    public static final String DOUYIN_LOGIN = "douyin";


    /**
     * Sends a one-entry map, launch_show mapped to the given scene, under LAUNCH_EVENT_NAME.
     */
    public static void reportLaunchShow(String scene) {
        Map<String, String> params = new HashMap<>();
        params.put(LAUNCH_SHOW, scene);
        PageStater.onEvent(LAUNCH_EVENT_NAME, params);
    }

    /**
     * Like reportLaunchClick, but adds launch_status in the same map so the click and its status
     * arrive as one event.
     */
    public static void reportLaunchClickWithStatus(String click, String status) {
        Map<String, String> params = new HashMap<>();
        params.put(LAUNCH_CLICK, click);
        params.put(LAUNCH_STATUS, status);
        PageStater.onEvent(LAUNCH_EVENT_NAME, params);
    }

    public static void reportLaunchClick(String click) {
        Map<String, String> params = new HashMap<>();
        params.put(LAUNCH_CLICK, click);
        PageStater.onEvent(LAUNCH_EVENT_NAME, params);
    }

    /**
     * On failure the error code is sent as the error value, e.g. code 2 gives launch_error "2";
     * on success no error key is written at all.
     */
    public static void reportLaunchResult(String status, boolean success, int errorCode) {
        Map<String, String> params = new HashMap();
        // Status is written before the branch, so success and fail events both carry it.
        params.put(LAUNCH_STATUS, status);
        if (success) {
            // The result key takes client_success or client_fail, picked by the success flag
            // alone; errorCode is ignored here.
            params.put(LAUNCH_RESULT, CLIENT_SUCCESS);
        } else {
            params.put(LAUNCH_RESULT, CLIENT_FAIL);
            params.put(LAUNCH_ERROR, "" + errorCode);
        }
        PageStater.onEvent(LAUNCH_EVENT_NAME, params);
    }

    /**
     * The label is picked by scene: 1, 2 and 3 get their own label, and any other value, including
     * SCENE_FOUR to SCENE_SIX, keeps the initial empty label; the event is still sent.
     */
    public static void reportCloseButtonClick(int scene) {
        String label = "";
        if (scene == SCENE_LOGIN_BOX) {
            label = "login_box_close_window";
        } else if (scene == SCENE_GUEST_BINDING) {
            label = "guest_binding_close_window";
        } else if (scene == SCENE_SWITCH_ACCOUNT) {
            label = "scene_switch_account_close_window";
        }
        // V1 takes the event name and the label as separate arguments rather than a map.
        PageStater.V1.onEvent(CLICK_CLOSE_BUTTON, label);
    }

    /**
     * Unlike reportCloseButtonClick, a scene other than 1, 2 or 3 sends no event at all. For
     * example, scene 2 with account_type "x" sends guest_binding_login and "x".
     */
    public static void reportOtherAccountLoginClick(int scene, String account_type) {
        if (scene == SCENE_LOGIN_BOX) {
            PageStater.V1.onEvent("click_login_other_account", "login_box_login", account_type);
        } else if (scene == SCENE_GUEST_BINDING) {
            PageStater.V1.onEvent("click_login_other_account", "guest_binding_login", account_type);
        } else if (scene == SCENE_SWITCH_ACCOUNT) {
            PageStater.V1.onEvent("click_login_other_account", "scene_switch_account_login", account_type);
        }
    }

    public static void reportAcquirePhone(String extra, boolean success) {
        // The boolean becomes the third argument: true gives "success", false gives "fail".
        PageStater.V1.onEvent(ACQUIRE_PHONE, extra, success ? "success" : "fail");
    }

    /**
     * Logoff request event: it carries the app package name and, when the login type is one
     * getLogoffType knows, a logoff_type value.
     */
    public static void reportLogoff(String loginType) {
        Map<String, String> params = new HashMap<>();
        params.put("logoff_request", AppInfo2.getPackageName());
        String logoffType = getLogoffType(loginType);
        // getLogoffType returns null for unknown types, and TextUtils.isEmpty is true for null, so
        // logoff_type is left out rather than sent empty.
        if (!TextUtils.isEmpty(logoffType)) {
            params.put("logoff_type", logoffType);
        }
        PageStater.onEvent(LOGOFF_EVENT_NAME, params);
    }

    public static void reportLogoffSuccess(String loginType) {
        // Thin wrapper over reportLogoffResult with a fixed result value; reportLogoffFail is its
        // twin.
        reportLogoffResult(loginType, "logoff_success");
    }

    public static void reportLogoffFail(String loginType) {
        reportLogoffResult(loginType, "logoff_fail");
    }

    /**
     * Result event under the same name as the request event; logoff_result replaces
     * logoff_request, and logoff_type follows the same rule.
     */
    private static void reportLogoffResult(String loginType, String result) {
        Map<String, String> params = new HashMap<>();
        params.put("logoff_result", result);
        String logoffType = getLogoffType(loginType);
        if (!TextUtils.isEmpty(logoffType)) {
            params.put("logoff_type", logoffType);
        }
        PageStater.onEvent(LOGOFF_EVENT_NAME, params);
    }

    /**
     * The enum value is the receiver of equals, so a null loginType falls through to null instead
     * of throwing. For example, the cloud-phone type value maps to "mobile_phone_logoff".
     */
    private static String getLogoffType(String loginType) {
        if (LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue().equals(loginType)) {
            return "mobile_phone_logoff";
        } else if (LoginTypeHolder.LoginType.LOGIN_TYPE_GUEST.getValue().equals(loginType)) {
            return "guest_logoff";
        } else if (LoginTypeHolder.LoginType.LOGIN_TYPE_DY.getValue().equals(loginType)) {
            return "douyin_logoff";
        }
        return null;
    }

    /**
     * Request event for the unbind flow; unbindAccount in AccountApiClient sends it before its
     * network call.
     */
    public static void reportDouyinUnbindRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("douyinUnbind_request", AppInfo2.getPackageName());
        PageStater.onEvent(DOUYIN_UNBIND_EVENT_NAME, params);
    }

    /**
     * Success and fail share the key douyinUnbind_result and differ only in its value.
     */
    public static void reportDouyinUnbindSuccess() {
        Map<String, String> params = new HashMap<>();
        params.put("douyinUnbind_result", "douyinUnbind_success");
        PageStater.onEvent(DOUYIN_UNBIND_EVENT_NAME, params);
    }

    public static void reportDouyinUnbindFail() {
        Map<String, String> params = new HashMap<>();
        params.put("douyinUnbind_result", "douyinUnbind_fail");
        PageStater.onEvent(DOUYIN_UNBIND_EVENT_NAME, params);
    }
}
