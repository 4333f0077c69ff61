/*
 * Builds each game-center path through LGUris.path when the class loads; only the voucher-consume
 * URL is public, the rest are package-visible.
 */
package com.ss.union.game.sdk.core.vapp.api;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The game-center endpoints of the platform server.
 */
public class ApiUrls {
    static final String BIND = LGUris.path("/game_sdk/light_game/vapp/bind");
    static final String TOOL = LGUris.path("/game_sdk/light_game/vapp/tool");
    static final String QUERY_INFO = LGUris.path("/game_sdk/light_game/vapp/query_info");
    public static final String AD_VOLUME_CONSUME = LGUris.path("/game_sdk/light_game/vapp/ad_volume/consume");
}
