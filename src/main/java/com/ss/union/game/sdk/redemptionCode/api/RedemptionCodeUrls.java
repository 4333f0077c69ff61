package com.ss.union.game.sdk.redemptionCode.api;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The redemption code endpoints of the platform server.
 */
class RedemptionCodeUrls {
    /**
     * Package-private, so only classes in this api package can use these paths.
     */
    static final String INQUIRE_URL = LGUris.path("/game_sdk/light_game/redemption_code/inquire");
    static final String CONFIRM_URL = LGUris.path("/game_sdk/light_game/redemption_code/confirm");
}
