/*
 * Prints debug-kit logs with one method per feature area. Each method prefixes its messages with
 * its own fixed tag, made of an English key and a Chinese label, so the logs for one area can be
 * filtered by tag.
 */
package com.ss.union.game.sdk.core.sign;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

public class DevkitLog {
    /**
     * General tag for messages that belong to no feature area.
     */
    public static void logDefault(String message) {
        LogUtil.printWithTag("Devkit", message);
    }

    public static void logAddiction(String message) {
        LogUtil.printWithTag("Devkit_addiction 防沉迷", message);

    }
    /**
     * Kept apart from logAddiction so device-level addiction messages carry their own tag.
     */
    public static void logAddictionDevice(String message) {
        LogUtil.printWithTag("Devkit_addiction_device 设备防沉迷", message);

    }
    public static void logUpgrade(String message) {
        LogUtil.printWithTag("Devkit_upgrade 升级", message);

    }
    public static void logBrowser(String message) {
        LogUtil.printWithTag("Devkit_browser 浏览器", message);

    }
    public static void logRealName(String message) {
        LogUtil.printWithTag("Devkit_real_name 实名认证", message);

    }
    public static void logPermission(String message) {
        LogUtil.printWithTag("Devkit_permission 权限", message);

    }
    public static void logSplash(String message) {
        LogUtil.printWithTag("Devkit_splash 开屏特效", message);

    }
    public static void logPrivacy(String message) {
        LogUtil.printWithTag("Devkit_privacy 隐私政策", message);

    }

    public static void logSensitiveWords(String message) {
        LogUtil.printWithTag("Devkit_sensitive_words 敏感词", message);

    }
    public static void logAnnouncement(String message) {
        LogUtil.printWithTag("Devkit_Announcement 公告", message);

    }
    /**
     * Like every method here, this passes the message through unchanged; only the tag differs.
     */
    public static void logPersonalProtection(String message) {
        LogUtil.printWithTag("Devkit_PersonalProtection 个保法简化", message);

    }

}
