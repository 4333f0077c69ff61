package com.ss.union.game.sdk.nick.api;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The nickname endpoints of the platform server.
 */
class NickNameUrls {
    static final String UPDATE_NICK_NAME_URL = LGUris.path("/game_sdk/light_game/nickname/update");
    /**
     * Both URLs are built once by LGUris.path when the class is first loaded.
     */
    static final String RANDOM_NICK_NAME_URL = LGUris.path("/game_sdk/light_game/nickname/random");
}
