/*
 * Queries on CPS channel values: replaced keys, ad code ids and enable switches.
 */
package com.ss.union.game.sdk.core.base.cps;

public interface ICpsInject {
    String cpReplace(String key);

    String getAdCpsCodeId(String adTypeCs);

    boolean isEnable();

    boolean isPushEnable();

    boolean isSimpleCpsChannel();
}
