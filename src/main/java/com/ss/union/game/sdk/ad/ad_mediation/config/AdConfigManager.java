/*
 * Holds process-wide ad settings that init() loads once from app resources into static fields. It
 * also maintains adData, a JSON array of {"name","value"} entries in memory. putConfigValue
 * rewrites adData whenever the personal-ads type or the game adapter did is set, and the
 * personal-ads type is also saved through SpHelper. updateCustomDataToPangle and updateDid then
 * hand values to the mediation SDK. Callers must run init() first, because any earlier
 * putConfigValue result would be overwritten when adData is reloaded from resources.
 */
package com.ss.union.game.sdk.ad.ad_mediation.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {


  private static boolean paid;
  private static boolean useTextureView;
  private static boolean allowShowPageWhenScreenLock;
  private static boolean allowShowNotify;
  /**
   * JSON array text of {"name","value"} objects; it starts as the resource value and is replaced
   * wholesale by each putConfigValue call.
   */
  private static String adData;
  private static String keywords;
  private static int[] directDownloadNetworkTypes;

  /**
   * If any resource lookup throws, the remaining fields keep Java defaults (false, null), so
   * allowShowNotify would read false rather than its resource default of true.
   */
  public static void init() {
    try {
      paid = ResourceUtils.getBoolean("lg_ad_paid", false);
      useTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", false);
      allowShowPageWhenScreenLock = ResourceUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", false);
      allowShowNotify = ResourceUtils.getBoolean("lg_ad_allow_show_notify", true);
      adData = ResourceUtils.getString("lg_ad_data");
      keywords = ResourceUtils.getString("lg_ad_keywords");
      directDownloadNetworkTypes = ResourceUtils.getIntArray("lg_ad_direct_download_network_type", new int[0]);
      // This must run after adData is loaded, so the stored choice is merged into the resource
      // data. When nothing is stored, the "-1" default is rejected by setPersonalAdsType and
      // adData stays untouched.
      setPersonalAdsType(getPersonalAdsType());
    } catch (Throwable throwable) {
      AdLogger.log("LGAdConfigManager init Error " + Log.getStackTraceString(throwable));
    }
  }

  public static boolean isPaid() {
    return paid;
  }

  public static boolean isUseTextureView() {
    return useTextureView;
  }

  public static boolean isAllowShowPageWhenScreenLock() {
    return allowShowPageWhenScreenLock;
  }

  public static boolean isAllowShowNotify() {
    return allowShowNotify;
  }

  public static String getAdData() {
    return adData;
  }

  public static String getKeywords() {
    return keywords;
  }

  public static int[] getDirectDownloadNetworkTypes() {
    return directDownloadNetworkTypes;
  }

  /**
   * Empty or null ids are ignored, so an existing game_adapter_did entry is never cleared this
   * way.
   */
  public static void setGameAdapterDid(String adapterDid) {
    if (StringUtils.isEmpty(adapterDid)) {
      return;
    }
    putConfigValue("game_adapter_did", adapterDid);
  }

  /**
   * @return 0：非个性化 1:个性化 -1:未设置
   */
  public static String getPersonalAdsType() {
    return SpHelper.getInstance().getString("lg_personal_ads_type", "-1");
  }

  /**
   * @param type 0：非个性化 1:个性化
   */
  public static void setPersonalAdsType(String type) {
    // Only "0" and "1" are accepted; anything else, including "-1", changes neither adData nor the
    // stored preference.
    if ("1".equals(type) || "0".equals(type)) {
      putConfigValue("personal_ads_type", type);
      SpHelper.getInstance().putString("lg_personal_ads_type", type);
    }
  }

  /**
   * Upserts one entry by name. For example, adData [{"name":"a","value":1}] with
   * ("personal_ads_type","1") becomes
   * [{"name":"a","value":1},{"name":"personal_ads_type","value":"1"}], and a second call replaces
   * that object's value instead of appending. Only the first object with a matching name is
   * updated.
   */
  private static <T> void putConfigValue(String name, T value) {
    JSONArray jsonArray = null;
    if (!StringUtils.isEmpty(adData)) {
      try {
        jsonArray = new JSONArray(adData);
      } catch (Throwable ignored) {
        // do nothing
      }
    }

    if (jsonArray == null) {
      jsonArray = new JSONArray();
    }

    JSONObject jsonObject = null;

    for (int i = 0; i < jsonArray.length(); i++) {
      // Assumes every array element is an object; a non-object element makes entry null and throws
      // here.
      JSONObject entry = jsonArray.optJSONObject(i);
      if (name.equals(entry.optString("name"))) {
        jsonObject = entry;
        break;
      }
    }

    if (jsonObject == null) {
      jsonObject = new JSONObject();
      jsonArray.put(jsonObject);
    }

    try {
      jsonObject.put("name", name);
      jsonObject.put("value", value);
    } catch (Throwable ignored) {
      // do nothing
    }
    // Only the in-memory string changes; nothing reaches the SDK until updateCustomDataToPangle is
    // called with it.
    adData = jsonArray.toString();
  }

  /**
   * Failures from the SDK update are logged and swallowed, so callers get no signal that the push
   * failed.
   */
  public static void updateCustomDataToPangle(String adData) {
    try {
      setCustomDataToTTAd(adData);
    } catch (Exception e) {
      AdLogger.log("setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
    }
  }

  private static void setCustomDataToTTAd(String data) {
    GMPangleOption ttPangleOption = new GMPangleOption.Builder()
        .setData(data)
        .build();
    GMAdConfig admsdkConfig = new GMAdConfig.Builder()
        .setPangleOption(ttPangleOption)
        .build();
    GMMediationAdSdk.updatePangleConfig(admsdkConfig);
  }

  /**
   * Sends the did straight to the mediation SDK as publisher did; unlike setGameAdapterDid, this
   * does not touch adData.
   */
  public static void updateDid(String adapterDid) {
    if (TextUtils.isEmpty(adapterDid)) {
      AdLogger.log("updateDidToMSdk did is null...");
      return;
    }
    GMMediationAdSdk.setPulisherDid(adapterDid);
  }

}
