/*
 * Sends every ad-mediation log message through LogUtil under one fixed tag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.slot;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

public class AdLogger {

  public static void log(String msg) {
    LogUtil.printWithTag("Ad_Mediation 广告", msg);
  }

}
