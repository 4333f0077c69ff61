/*
 * Builds analytics events for the real-name flow and hands them to PageStater. V1 calls send a
 * scene, action, sub-action, code and numeric value, with server result codes turned into small
 * values through resultCodes. Map-based calls put key/value pairs under one of three event names:
 * the main real-name event, the did-real-name event and the reward event. Main-event payloads also
 * carry the current dialog style, which currentStyleName derives from InitConfigs.
 */
package com.ss.union.game.sdk.core.realName.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.init.config.InitConfigs;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证event埋点
 */
public class RealNameEventTracker {
	private static final String realNameWindowCloseOrNot = "real_name_window_close_or_not";
	private static final String clickSubmitRealName = "click_submit_real_name";
	private static final String clickCloseRealNameWindow = "click_close_real_name_window";
	private static final String realNameResult = "real_name_result";

	/**
	 * Keys and values used in the sdkRealName map payloads built below.
	 */
	public static final String realNameShow = "realname_show";
	public static final String sdkRealName = "ohayoo_sdk_realname";
	public static final String realNameResultKey = "realname_result";
	public static final String realNameSuccess = "realname_success";
	public static final String realNameFail = "realname_fail";
	public static final String realNameStatus = "realname_status";
	public static final String realNameError = "realname_error";
	public static final String realNameStyle = "realname_style";

	// 主动实名
	public static final String realNameChoseZhudong = "realname_chose_zhudong";
	public static final String realNameLoginZhudong = "realname_login_zhudong";
	public static final String realNameWindowZhudong = "realname_window_zhudong";

	// 被动实名
	public static final String realNameChoseBeidong = "realname_chose_beidong";
	public static final String realNameLoginBeidong = "realname_login_beidong";
	public static final String realNameWindowBeidong = "realname_window_beidong";

	public static final String adultStatus = "adult";
	public static final String minorStatus = "minor";

	public static final String minorWindow = "minor_window";
	public static final String adultWindow = "adult_window";

	public static final String realNameWindowLoginZhudong = "realname_window_login_zhudong";
	public static final String realNameWindowLoginBeidong = "realname_window_login_beidong";
	public static final String realNameWindowLoginNontourist = "realname_window_login_nontourist";

	private static final String sdkDidRealName = "ohayoo_sdk_didrealname";
	private static final String windowShow = "window_show";
	private static final String windowCloseOrNot = "window_close_or_not";
	private static final String clickButton = "click_button";
	private static final String verifyRealName = "verify_real_name";
	private static final String realNameWindow = "real_name_window";

	private static final String sdkRealNameReward = "ohayoo_sdk_realname_reward";

	/**
	 * Result codes 100 to 109 map to tracked values 1 to 8, and 105, 106 and 107 all share 6.
	 */
	private static Map<Integer, Integer> resultCodes = new HashMap<>();

	// 状态码与埋点值的对应关系
	static {
		resultCodes.put(100, 1);
		resultCodes.put(101, 2);
		resultCodes.put(102, 3);
		resultCodes.put(103, 4);
		resultCodes.put(104, 5);
		resultCodes.put(105, 6);
		resultCodes.put(106, 6);
		resultCodes.put(107, 6);
		resultCodes.put(108, 7);
		resultCodes.put(109, 8);
	}

	public static void trackWindowCloseState() {
		// Login state picks both the close-allowed flag to read and the tracked value: 2 when a
		// user is logged in, 1 otherwise.
		boolean loggedIn = !ConfigManager.LoginConfig.isNoUserLogin();
		trackEvent(windowCloseOrNot, realNameWindowCloseOrNot,
				(loggedIn ? InitConfigs.ConfigHolder.ConfigGroup.LoggedInConfig.isCloseAllowed() :
						InitConfigs.ConfigHolder.ConfigGroup.DeviceConfig.isCloseAllowed()) ? "close" : "cannot_close",
				loggedIn ? 2 : 1);
	}

	public static void trackCloseButtonClick(int code) {
		// The code must be a key of resultCodes, since the Integer from get is unboxed into the
		// long event parameter.
		trackEvent(clickButton, clickCloseRealNameWindow, "", resultCodes.get(code));
	}

	public static void trackVerifyResult(boolean success, int code, int specialCode) {
		// specialCode goes out as the code field and the mapped result as the value; for example,
		// a failure with code 103 is sent as sub-action fail with value 4.
		trackEventWithCode(verifyRealName, realNameResult, success ? "success" : "fail", specialCode, resultCodes.get(code));
	}

	private static void trackEvent(String scenes, String action, String subAction, long event) {
		// Plain V1 events always send 0 as the code.
		PageStater.V1.onEvent(scenes, action, subAction, 0, event);
	}

	private static void trackEventWithCode(String scenes, String action, String subAction, int code, long event) {
		PageStater.V1.onEvent(scenes, action, subAction, code, event);
	}
	
	/**
	 * The window name is stored under realNameShow, as in the window-type constants above.
	 */
	public static void trackWindowShow(String windowName) {
		Map<String, String> extraData = new HashMap<>();
		extraData.put(realNameShow, windowName);
		// Every main-event payload adds the style name, so the three map methods here report which
		// dialog variant was on screen.
		extraData.put(realNameStyle, currentStyleName());
		PageStater.onEvent(sdkRealName, extraData);
	}

	public static void trackVerifySuccess(String status) {
		Map<String, String> extraData = new HashMap<>();
		extraData.put(realNameResultKey, realNameSuccess);
		extraData.put(realNameStatus, status);
		extraData.put(realNameStyle, currentStyleName());
		PageStater.onEvent(sdkRealName, extraData);
	}

	public static void trackVerifyFail(String error) {
		Map<String, String> extraData = new HashMap<>();
		extraData.put(realNameResultKey, realNameFail);
		// The error text is sent as given, next to the fixed realname_fail result.
		extraData.put(realNameError, error);
		extraData.put(realNameStyle, currentStyleName());
		PageStater.onEvent(sdkRealName, extraData);
	}

	/**
	 * With the award enabled, a non-empty banner gives banner_style and an empty one gives
	 * single_pic_style. Without the award, only the style name default1 gives default_style_1, and
	 * any other name, null included, gives default_style_2.
	 */
	private static String currentStyleName() {
		if (InitConfigs.ConfigHolder.RealNameAward.isAwardEnabled()) {
			return !TextUtils.isEmpty(InitConfigs.ConfigHolder.RealNameAward.getAwardBanner()) ?
					"banner_style" : "single_pic_style";
		} else {
			if (TextUtils.equals("default1", InitConfigs.ConfigHolder.ConfigGroup.DefaultStyle.getStyleName())) {
				return "default_style_1";
			} else {
				return "default_style_2";
			}
		}
	}

	public static void trackDidRealNameRequest(String style) {
		trackDidRealNameEvent("didrealname_request", style);
	}

	public static void trackDidRealNameSuccess() {
		trackDidRealNameEvent("didrealname_result", "didrealname_success");
	}

	public static void trackDidRealNameFail() {
		trackDidRealNameEvent("didrealname_result", "didrealname_fail");
	}

	public static void trackDidRealNameShow() {
		trackDidRealNameEvent("didrealname_show", "didrealname_popup");
	}

	public static void trackDidRealNameSubmit() {
		trackDidRealNameEvent("didrealname_click", "didrealname_submit");
	}

	/**
	 * The day count is sent as text; for example, 3 becomes "3".
	 */
	public static void trackDidRealNameDay(int day) {
		trackDidRealNameEvent("didrealname_day", String.valueOf(day));
	}

	/**
	 * Each did-real-name event carries exactly one key/value pair under sdkDidRealName.
	 */
	private static void trackDidRealNameEvent(String key, String value) {
		Map<String, String> extraData = new HashMap<>();
		extraData.put(key, value);
		PageStater.onEvent(sdkDidRealName, extraData);
	}

	public static void trackRewardRequest(String style) {
		trackRewardEvent("realname_reward_request", style);
	}

	/**
	 * The history check is sent as "1" when checked and "0" when not, under the same key.
	 */
	public static void trackRewardHistoryChecked() {
		trackRewardEvent("realname_reward_historycheck", "1");
	}

	public static void trackRewardHistoryUnchecked() {
		trackRewardEvent("realname_reward_historycheck", "0");
	}

	public static void trackRewardLoginIconShow() {
		trackRewardEvent("realname_reward_show", "realname_reward_login_icon");
	}

	public static void trackRewardLoginBannerShow() {
		trackRewardEvent("realname_reward_show", "realname_reward_login_banner");
	}

	public static void trackRewardAutoTouristIconShow() {
		trackRewardEvent("realname_reward_show", "realname_reward_autotourist_icon");
	}

	public static void trackRewardAutoTouristBannerShow() {
		trackRewardEvent("realname_reward_show", "realname_reward_autotourist_banner");
	}

	public static void trackRewardNoAccountIconShow() {
		trackRewardEvent("realname_reward_show", "realname_reward_noaccount_icon");
	}

	public static void trackRewardNoAccountBannerShow() {
		trackRewardEvent("realname_reward_show", "realname_reward_noaccount_banner");
	}

	public static void trackRewardClick() {
		trackRewardEvent("realname_reward_click", "realname_reward_submit");
	}

	public static void trackRewardSuccess() {
		trackRewardEvent("realname_reward_result", "realname_reward_success");
	}

	public static void trackRewardFail() {
		trackRewardEvent("realname_reward_result", "realname_reward_fail");
	}

	/**
	 * Each reward event carries exactly one key/value pair under sdkRealNameReward.
	 */
	private static void trackRewardEvent(String key, String value) {
		Map<String, String> extraData = new HashMap<>();
		extraData.put(key, value);
		PageStater.onEvent(sdkRealNameReward, extraData);
	}
}
