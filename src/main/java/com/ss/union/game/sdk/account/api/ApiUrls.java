/*
 * Each endpoint string is built once, when the class loads, by passing its fixed path to
 * LGUris.path. The class and its fields are package-private, so only code in this api package
 * reads them.
 */
package com.ss.union.game.sdk.account.api;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The account endpoints of the platform server.
 */
class ApiUrls {
    static final String LOGIN_STATE = LGUris.path("/game_sdk/light_game/account/login_state");
    static final String TOKEN_LOGIN = LGUris.path("/game_sdk/light_game/account/token_login");
    static final String BIND_ACCOUNT = LGUris.path("/game_sdk/light_game/account/bind");
    static final String PHONE_LOGIN = LGUris.path("/game_sdk/light_game/account/phone_login");
    static final String QUERY_ACCOUNT_INFO = LGUris.path("/game_sdk/light_game/account/query_info");
    static final String UNBIND_ACCOUNT = LGUris.path("/game_sdk/light_game/account/unbind");
    static final String CLOSE_ACCOUNT = LGUris.path("/game_sdk/light_game/account/close");
}
