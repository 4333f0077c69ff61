/*
 * Turns the init-config JSON response into one GameSDKOption that holds a fixed set of per-feature
 * sub-configs. The static parse checks the top-level "status" and "data" first. It then passes the
 * same "data" object to each sub-config's parse, which reads its own key and keeps its field
 * defaults when that key is absent. The constructor is private and every sub-config field is
 * created eagerly, so a parsed instance never has a null sub-config, even when "data" lacks a
 * section. VideoConfig can also write its values back to nested JSON, and VideoShareConfig can
 * travel through a Parcel.
 */
package com.ss.union.game.sdk.core.init.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏选项
 */
public class GameSDKOption {

    /**
     * 接口请求状态码，默认为 -1，0为正常
     */
    private int status = -1;

    /**
     * 服务器时间戳
     */
    private long serverTimestamp;
    /**
     * Created at field initialization so the static parse can call straight into each one, and so
     * a section missing from "data" leaves that sub-config at its defaults instead of null.
     */
    public RecordScreenSwitch recordScreen = new RecordScreenSwitch();
    public MvSwitch mvSwitch = new MvSwitch();
    public VideoConfig videoConfig = new VideoConfig();
    public ShareVideosConfig shareVideos = new ShareVideosConfig();
    public SplashAdConfig splashAd = new SplashAdConfig();
    public AntiAddictionConfig antiAddiction = new AntiAddictionConfig();
    public VappConfig vapp = new VappConfig();
    public UpgradeConfig upgrade = new UpgradeConfig();
    public AgeTipsConfig ageTips = new AgeTipsConfig();
    public IdentifyAwardConfig identifyAward = new IdentifyAwardConfig();
    public AnnouncementConfig announcement = new AnnouncementConfig();
    public PrivacyConfig privacy = new PrivacyConfig();
    public OtherConfig otherConfig = new OtherConfig();

    /**
     * Private so instances only come from the static parse, which is the only place status and
     * serverTimestamp are assigned.
     */
    private GameSDKOption() {

    }

    public static class RecordScreenSwitch {
        private static final String RECORD_SCREEN_SWITCH_KEY = "record_screen_switch";
        /**
         * 是否开启开关,默认false
         */
        private boolean enabled = false;

        /**
         * 开关的状态码
         */
        private int code = 0;

        /**
         * 开关的状态描述
         */
        private String message = "";

        /**
         * Each value falls back to the current field, so a partial "record_screen_switch" object
         * only overrides the keys it carries; e.g. {"code":3} sets code to 3 and leaves enabled
         * false and message "". Note the boolean comes from the "status" key, not "enabled".
         */
        void parse(JSONObject optionJson) {
            if (optionJson != null) {
                JSONObject json = optionJson.optJSONObject(RECORD_SCREEN_SWITCH_KEY);
                if (json != null) {
                    enabled = json.optBoolean("status", enabled);
                    code = json.optInt("code", code);
                    message = json.optString("message", message);
                }
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Same shape and same fallback rules as RecordScreenSwitch, read from "mv_switch"; code and
     * message keep 0 and "" when their keys are missing.
     */
    public static class MvSwitch {
        private static final String MV_SWITCH_KEY = "mv_switch";
        /**
         * 是否开启开关,默认false
         */
        private boolean enabled = false;
        private int code = 0;
        private String message = "";

        void parse(JSONObject optionJson) {
            if (optionJson != null) {
                JSONObject json = optionJson.optJSONObject(MV_SWITCH_KEY);
                if (json != null) {
                    enabled = json.optBoolean("status", enabled);
                    code = json.optInt("code", code);
                    message = json.optString("message", message);
                }
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }


    public static class VideoConfig {
        private static final String VIDEO_CONFIG_KEY = "video_config";
        private static final String EDITING_CONFIG_KEY = "editing_config";
        private static final String EFFECT_KEY = "effect";
        private static final String BGM_KEY = "bgm";
        private static final String USE_HUAWEI_ENCODING_KEY = "use_huawei_encoding";
        private static final String SHARING_TOPIC_KEY = "sharing_topic";

        private static final String DOWNLOAD_URL_KEY = "download_url";
        private static final String CHECKSUM_KEY = "checksum";
        public String sharingTopic;
        public String effectUrl;
        public String effectChecksum;
        public String bgmUrl;
        public String bgmChecksum;
        public boolean useHuaweiEncoding = true;

        /**
         * Without a "video_config" object nothing changes, so the strings stay null and
         * useHuaweiEncoding stays true. With it, sharingTopic becomes "" when missing.
         * useHuaweiEncoding resets to true whenever "editing_config" exists but lacks the key, and
         * the effect or bgm pairs stay null when their objects are absent.
         */
        void parse(JSONObject optionJson) {
            if (optionJson != null) {
                JSONObject json = optionJson.optJSONObject(VIDEO_CONFIG_KEY);
                if (json != null) {
                    sharingTopic = json.optString(SHARING_TOPIC_KEY);

                    JSONObject editingConfigJson = json.optJSONObject(EDITING_CONFIG_KEY);
                    if (editingConfigJson != null) {
                        useHuaweiEncoding = editingConfigJson.optBoolean(USE_HUAWEI_ENCODING_KEY, true);
                        JSONObject effectJson = editingConfigJson.optJSONObject(EFFECT_KEY);
                        if (effectJson != null) {
                            effectUrl = effectJson.optString(DOWNLOAD_URL_KEY);
                            effectChecksum = effectJson.optString(CHECKSUM_KEY);
                        }
                        JSONObject bgmJson = editingConfigJson.optJSONObject(BGM_KEY);
                        if (bgmJson != null) {
                            bgmUrl = bgmJson.optString(DOWNLOAD_URL_KEY);
                            bgmChecksum = bgmJson.optString(CHECKSUM_KEY);
                        }
                    }
                }
            }
        }

        /**
         * Builds the nested shape that parse reads below "video_config", but without that outer
         * key, so it must be wrapped before being fed back to parse. A null String value makes
         * JSONObject.put drop the key, so unset URLs or checksums are simply missing here and
         * would read back as "". If put throws partway, the object built so far is still returned.
         */
        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(SHARING_TOPIC_KEY, sharingTopic);
                JSONObject editingConfigJsonObject = new JSONObject();
                editingConfigJsonObject.put(USE_HUAWEI_ENCODING_KEY, useHuaweiEncoding);
                JSONObject effectJsonObject = new JSONObject();
                effectJsonObject.put(DOWNLOAD_URL_KEY, effectUrl);
                effectJsonObject.put(CHECKSUM_KEY, effectChecksum);
                JSONObject bgmJsonObject = new JSONObject();
                bgmJsonObject.put(DOWNLOAD_URL_KEY, bgmUrl);
                bgmJsonObject.put(CHECKSUM_KEY, bgmChecksum);
                editingConfigJsonObject.put(EFFECT_KEY, effectJsonObject);
                editingConfigJsonObject.put(BGM_KEY, bgmJsonObject);
                json.put(EDITING_CONFIG_KEY, editingConfigJsonObject);
            } catch (JSONException ignore) {
                // ignore
            }
            return json;
        }
    }

    /**
     * videos stays null until a "share_videos" object is parsed. After that it is always a list,
     * and it is empty when "video_list" is missing.
     */
    public static class ShareVideosConfig {
        private static final String SHARE_VIDEOS_KEY = "share_videos";
        private int shareCount;
        private List<VideoShareConfig> videos;

        void parse(JSONObject optionJson) {
            if (optionJson != null) {
                JSONObject json = optionJson.optJSONObject(SHARE_VIDEOS_KEY);
                if (json != null) {
                    shareCount = json.optInt("share_count");
                    videos = VideoShareConfig.parseList(json.optJSONArray("video_list"));
                }
            }
        }


        public int getShareCount() {
            return shareCount;
        }

        /**
         * Returns the stored list itself, possibly null (see above) or the immutable empty list
         * from parseList, so callers should not add to it.
         */
        public List<VideoShareConfig> getVideoList() {
            return videos;
        }
    }

    /**
     * style is not set by parseList and stays 0 after parsing, but it is still carried through the
     * Parcel.
     */
    public static class VideoShareConfig implements Parcelable {
        static final String KEY_VIDEO_ID = "video_id";
        static final String KEY_VIDEO_URL = "video_url";
        static final String KEY_COVER_IMAGE = "cover_image";
        /**
         * 样式一
         */
        public static final int STYLE_ONE = 1;
        /**
         * 样式二
         */
        public static final int STYLE_TWO = 2;
        public int videoId;
        public String videoUrl;
        public String coverImage;
        public int style;

        /**
         * Entries that are not JSON objects make getJSONObject throw and are skipped, so the
         * result can be shorter than the array; e.g. [{...}, 5, {...}] yields two items. Missing
         * keys inside an entry give videoId 0 and "" for the strings.
         */
        static List<VideoShareConfig> parseList(JSONArray array) {
            if (array == null) {
                return Collections.emptyList();
            }
            List<VideoShareConfig> configList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                try {
                    VideoShareConfig videoShareConfig = new VideoShareConfig();
                    JSONObject videoJson = array.getJSONObject(i);
                    videoShareConfig.videoId = videoJson.optInt(KEY_VIDEO_ID);
                    videoShareConfig.videoUrl = videoJson.optString(KEY_VIDEO_URL);
                    videoShareConfig.coverImage = videoJson.optString(KEY_COVER_IMAGE);
                    configList.add(videoShareConfig);
                } catch (JSONException e) {
                    //不考虑异常
                }
            }
            return configList;
        }

        public static final Parcelable.Creator<VideoShareConfig> CREATOR = new Creator<VideoShareConfig>() {
            @Override
            public VideoShareConfig createFromParcel(Parcel inParcel) {
                return new VideoShareConfig(inParcel);
            }

            @Override
            public VideoShareConfig[] newArray(int size) {
                return new VideoShareConfig[size];
            }
        };

        public VideoShareConfig() {
        }

        /**
         * Reads in the exact order writeToParcel writes (int, string, string, int); changing one
         * side without the other shifts every later value.
         */
        VideoShareConfig(Parcel inParcel) {
            videoId = inParcel.readInt();
            videoUrl = inParcel.readString();
            coverImage = inParcel.readString();
            style = inParcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(videoId);
            dest.writeString(videoUrl);
            dest.writeString(coverImage);
            dest.writeInt(style);
        }

        /**
         * 是否是 2 号样式，否则就是一号样式。
         *
         * @param style 样式值
         * @return true 为 2 号样式
         */
        public static boolean isTypeTwo(int style) {
            // Any value other than 2, including the 0 left by parseList, counts as style one.
            return style == STYLE_TWO;
        }
    }

    public static class SplashAdConfig {
        private static final String SPLASH_AD_KEY = "splash_ad";
        private static final String GROUP_KEY = "group";
        private static final String ENABLE_KEY = "enable";
        private static final String FREQUENCY_KEY = "frequency";
        public String group;

        public int enable;
        public int frequency;
        /**
         * 原始的 splash_ad 数据
         */
        private JSONObject json;

        /**
         * 是否在指定测试组中
         */
        private boolean inTestGroup;

        /**
         * Each constant's name equals its code, which getGroupType relies on when it passes the
         * raw group string to valueOf.
         */
        public enum SplashAdGroup {
            A("A"),
            B1("B1"),
            B2("B2"),
            B3("B3");

            String code;

            SplashAdGroup(String code) {
                this.code = code;
            }

            public String getCode() {
                return code;
            }
        }

        public SplashAdConfig() {
        }

        /**
         * The whole "splash_ad" object is kept for rawJson. Missing group becomes "" and missing
         * enable or frequency become 0. inTestGroup is only ever set to true here, never back to
         * false.
         */
        void parse(JSONObject optionJson) {
            if (optionJson != null) {
                try {
                    JSONObject jo = optionJson.optJSONObject(SPLASH_AD_KEY);
                    if (jo != null) {
                        json = jo;
                        group = jo.optString(GROUP_KEY);
                        enable = jo.optInt(ENABLE_KEY);
                        frequency = jo.optInt(FREQUENCY_KEY);
                        if ("A".equals(group) || "B1".equals(group) || "B2".equals(group) || "B3".equals(group)) {
                            inTestGroup = true;
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        /**
         * 原始的 splash_ad 数据
         */
        String rawJson() {
            // Returns "" until a "splash_ad" object has been parsed.
            return json != null ? json.toString() : "";
        }

        /**
         * 是否开启splash
         */
        public boolean isEnabled() {
            // Only exactly 1 counts as enabled; 0, 2 or a missing value all give false.
            return enable == 1;
        }

        /**
         * 是否在指定测试组中
         */
        public boolean isInTestGroup() {
            return inTestGroup;
        }

        public SplashAdGroup getGroupType() {
            // The explicit whitelist keeps valueOf from throwing IllegalArgumentException on
            // unknown text. Any other group, e.g. "C" or "", falls back to A while isInTestGroup
            // stays false, so getting A here does not by itself mean the user is in a test group.
            if (!TextUtils.isEmpty(group) && (group.equals("A") || group.equals("B1") || group.equals("B2") || group.equals("B3"))) {
                return SplashAdGroup.valueOf(group);
            }
            return SplashAdGroup.A;
        }
    }

    public static class AntiAddictionConfig {
        private static final String ANTI_ADDICTION_KEY = "anti_addiction_config";
        public IdentifyPopupConfig accountConfig;
        public IdentifyPopupConfig deviceConfig;
        public AntiAddictionSwitch tradeConfig;
        public IdentifyStyleConfig identifyConfig;

        /**
         * All four parts are created up front because parse calls into them unconditionally.
         */
        public AntiAddictionConfig() {
            accountConfig = new IdentifyPopupConfig();
            deviceConfig = new IdentifyPopupConfig();
            tradeConfig = new AntiAddictionSwitch();
            identifyConfig = new IdentifyStyleConfig();
        }

        public void parse(JSONObject content) {
            if (content != null) {
                JSONObject json = content.optJSONObject(ANTI_ADDICTION_KEY);
                if (json != null) {
                    // optJSONObject may pass null to each part; every part's parse ignores null
                    // and keeps its defaults.
                    accountConfig.parse(json.optJSONObject("account_config"));
                    deviceConfig.parse(json.optJSONObject("device_config"));
                    tradeConfig.parse(json.optJSONObject("trade_config"));
                    identifyConfig.parse(json.optJSONObject("identify_config"));
                }
            }
        }
    }

    public static class IdentifyPopupConfig {
        /**
         * 是否显示实名认证弹窗，默认true
         */
        public boolean showPopup = true;

        /**
         * 实名认证弹窗可关闭
         */
        public boolean closable = false;

        /**
         * 设备认证链接过期时间,默认0
         */
        public int linkExpire;

        /**
         * When "identify_validate_popup_config" exists, missing "show" or "closable" reset to true
         * and false. linkExpire is read from the outer object whether or not the popup object
         * exists, and it keeps its previous value when its key is absent.
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                JSONObject json = jo.optJSONObject("identify_validate_popup_config");
                if (json != null) {
                    showPopup = json.optBoolean("show", true);
                    closable = json.optBoolean("closable", false);
                }
                linkExpire = jo.optInt("device_identify_link_expire", linkExpire);
            }
        }
    }

    public static class AntiAddictionSwitch {
        /**
         * 开关 true开启，false关闭,默认false
         */
        public boolean enabled = false;

        void parse(JSONObject jo) {
            if (jo != null) {
                // Keeps the current value (false by default) when the key is missing.
                enabled = jo.optBoolean("anti_addiction_enable", enabled);
            }
        }
    }

    public static class IdentifyStyleConfig {
        public String style = "default2";

        /**
         * style stays "default2" unless "identify_style" is present.
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                style = jo.optString("identify_style", style);
            }
        }

    }

    public static class VappConfig {
        private static final String VAPP_KEY = "vapp_config";
        public String icon;
        public String clickUrl;
        public boolean show;

        /**
         * Once "vapp_config" is present, a missing "show" reads as false and missing strings read
         * as "". Without that object, icon and clickUrl stay null.
         */
        void parse(JSONObject optionJson) {
            if (optionJson != null) {
                JSONObject json = optionJson.optJSONObject(VAPP_KEY);
                if (json != null) {
                    show = json.optBoolean("show");
                    clickUrl = json.optString("click_url");
                    icon = json.optString("icon");
                }
            }
        }
    }

    public static class UpgradeConfig {
        private static final String UPGRADE_KEY = "upgrade_config";
        public static final String LANDING_PAGE_KEY = "LandingPage";
        public static final String APK_URL_KEY = "ApkUrl";
        public boolean forced;
        public String info;
        public String version;
        public String upgradeType;
        public String url;

        /**
         * Strings become "" rather than null only when an "upgrade_config" object exists;
         * otherwise every field keeps its Java default (null or false).
         */
        void parse(JSONObject option) {
            if (option != null) {
                JSONObject json = option.optJSONObject(UPGRADE_KEY);
                if (json != null) {
                    info = json.optString("info", "");
                    version = json.optString("version", "");
                    upgradeType = json.optString("upgrade_type", "");
                    url = json.optString("url", "");
                    forced = json.optBoolean("is_forced", false);
                }
            }
        }
    }

    public static class AgeTipsConfig {
        public String ageTips;

        /**
         * Unlike its neighbours, this reads a plain string directly from "data" rather than a
         * nested object. Because the static parse always passes a non-null object, ageTips ends up
         * "" when the key is missing.
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                ageTips = jo.optString("age_tips", "");
            }
        }
    }

    public static class IdentifyAwardConfig {
        public static final String AWARD_ENABLE_KEY = "award_enable";
        public static final String AWARD_NAME_KEY = "award_name";
        public static final String AWARD_ICON_KEY = "award_icon";
        public static final String AWARD_BANNER_KEY = "award_banner";
        public static final String AWARD_NAME_FOR_BANNER_KEY = "award_name_for_banner";
        public static final String AWARD_CUSTOM_INFO_KEY = "award_custom_info";
        public boolean enabled;
        public String name;
        public String icon;
        public String banner;
        public String nameForBanner;
        public String customInfo;

        /**
         * enabled reads false when "award_enable" is missing. The five strings default to "", and
         * everything stays null or false if "identify_award_config" is absent.
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                JSONObject json = jo.optJSONObject("identify_award_config");
                if (json != null) {
                    enabled = json.optBoolean(AWARD_ENABLE_KEY);
                    name = json.optString(AWARD_NAME_KEY, "");
                    icon = json.optString(AWARD_ICON_KEY, "");
                    banner = json.optString(AWARD_BANNER_KEY, "");
                    nameForBanner = json.optString(AWARD_NAME_FOR_BANNER_KEY, "");
                    customInfo = json.optString(AWARD_CUSTOM_INFO_KEY, "");
                }
            }
        }
    }

    public static class AnnouncementConfig {
        public static final String ANNOUNCEMENT_URL_KEY = "announcement_url";
        public String announcementUrl;

        /**
         * announcementUrl stays null without an "announcement_config" object and becomes "" when
         * that object lacks the URL key.
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                JSONObject json = jo.optJSONObject("announcement_config");
                if (json != null) {
                    announcementUrl = json.optString(ANNOUNCEMENT_URL_KEY, "");
                }

            }
        }
    }

    public static class PrivacyConfig {
        public static final String PRIVACY_H5_URL_KEY = "privacy_h5_url";
        public String privacyH5Url;

        /**
         * Same rule as AnnouncementConfig, applied to "privacy_config".
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                JSONObject json = jo.optJSONObject("privacy_config");
                if (json != null) {
                    privacyH5Url = json.optString(PRIVACY_H5_URL_KEY, "");
                }
            }
        }
    }

    public static class OtherConfig {

        public boolean enableCatch = false;
        public boolean enableAdnDetect = true;

        /**
         * Read from the "OtherConfig" key, spelled as written. Each flag keeps its default
         * (enableCatch false, enableAdnDetect true) when its key is missing.
         */
        void parse(JSONObject jo) {
            if (jo != null) {
                JSONObject json = jo.optJSONObject("OtherConfig");
                if (json != null) {
                    enableCatch = json.optBoolean("enable_catch", enableCatch);
                    enableAdnDetect = json.optBoolean("enable_adn_detect", enableAdnDetect);
                }

            }
        }
    }

    /**
     * 解析接口返回的配置，失败时返回 null
     */
    public static GameSDKOption parse(JSONObject jo) {
        // The catch-all means any failure, including a NullPointerException when jo is null,
        // yields null instead of a partly filled option.
        try {
            GameSDKOption gso = new GameSDKOption();

            // A missing status reads as -1, so only an explicit 0 gets past this check; e.g.
            // {"status":1,...} returns null.
            gso.status = jo.optInt("status", -1);
            if (gso.status != 0) {
                return null;
            }

            // When the server sends no timestamp, the device clock at parse time is used.
            gso.serverTimestamp = jo.optLong("server_timestamp", System.currentTimeMillis());

            // A missing "data", or one that is not a JSON object, is treated as a failed response.
            JSONObject json = jo.optJSONObject("data");
            if (json == null) {
                return null;
            }

            // Each sub-parse reads only its own key from json and writes only its own fields, so
            // these calls do not depend on each other's order.
            gso.recordScreen.parse(json);
            gso.mvSwitch.parse(json);
            gso.videoConfig.parse(json);
            gso.shareVideos.parse(json);
            gso.splashAd.parse(json);
            gso.antiAddiction.parse(json);
            gso.vapp.parse(json);
            gso.upgrade.parse(json);
            gso.ageTips.parse(json);
            gso.identifyAward.parse(json);
            gso.announcement.parse(json);
            gso.privacy.parse(json);
            gso.otherConfig.parse(json);
            return gso;
        } catch (Throwable e) {
            return null;
        }
    }

}
