package com.ss.union.game.sdk.mail.request;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The mail endpoints of the platform server.
 */
class MailUrls {
    /**
     * Both URLs are built once by LGUris.path when the class is first loaded.
     */
    static final String FETCH_MAIL_URL = LGUris.path("/game_sdk/light_game/mail/fetch");
    static final String ACK_MAIL_URL = LGUris.path("/game_sdk/light_game/mail/ack");
}
