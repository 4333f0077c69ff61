/*
 * Constant labels for SDK modules. Each label is an English key, most of them followed by a
 * Chinese description. LogUtil implements this interface, so it inherits the labels and they can
 * be referred to through it.
 */
package com.ss.union.game.sdk.common.utils.log;

public interface LogModule {

    /**
     * Interface fields are implicitly public static final. These string constants are inlined into
     * the classes that use them, so changing a value means rebuilding those callers.
     */
    String LG_INIT = "LG_Init（初始化模块）";
    String CORE_INIT = "Core_init 初始化";

    String CORE_APPLOG = "Core_applog 深度转化";
    String CORE_AUTOMATIC_DETECTION = "Core_Automatic_Detection 自检工具";
    String CORE_PAGE_STATER = "Core_Page_Stater 埋点";
    String ACCOUNT = "Account 帐号";
    String ACCOUNT_ADDICTION = "Account_addiction 账号防沉迷";
    String ACCOUNT_CUSTOMER_SYSTEM = "Account_customer_system 客服系统";
    String ACCOUNT_FEEDBACK = "Account_feedback 用户反馈";
    String ACCOUNT_MAIL = "Account_mail 邮件系统";
    String ACCOUNT_NICK_NAME = "Account_nick_name 昵称系统";
    String ACCOUNT_REDEMPTION_CODE = "Account_redemption_code 兑换码";
    /**
     * Unlike most neighbours, this label and DEVKIT below carry no description after the key.
     */
    String ACCOUNT_V_CENTER = "Account_V_center";
    String AD_MEDIATION = "Ad_Mediation 广告";
    String DEVKIT = "Devkit";
    String DEVKIT_SPLASH = "Devkit_splash 开屏特效";
    String DEVKIT_ADDICTION = "Devkit_addiction 防沉迷";
    String DEVKIT_ADDICTION_DEVICE = "Devkit_addiction_device 设备防沉迷";
    String DEVKIT_PRIVACY = "Devkit_privacy 隐私政策";
    String DEVKIT_REAL_NAME = "Devkit_real_name 实名认证";
    String DEVKIT_UPGRADE = "Devkit_upgrade 升级";
    String DEVKIT_BROWSER = "Devkit_browser 浏览器";
    String DEVKIT_PERMISSION = "Devkit_permission 权限";
    String DEVKIT_SENSITIVE_WORDS = "Devkit_sensitive_words 敏感词";
    String DEVKIT_ANNOUNCEMENT = "Devkit_Announcement 公告";
    String DEVKIT_PERSONAL_PROTECTION = "Devkit_PersonalProtection 个保法简化";
    String PAY = "Pay 支付";
    String PAY_ACCOUNT = "Pay_account 账号支付";
    String PAY_ON_ACCOUNT = "Pay_on_account 无账号支付";
    String PUSH = "Push 推送";
}
