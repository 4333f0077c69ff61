/*
 * Resolves each feedback endpoint path through LGUris.path once, when the class loads. The class
 * and its fields are package-private, so only code in this package can read them.
 */
package com.ss.union.game.sdk.feedback.api;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The feedback endpoints of the platform server.
 */
class ApiUrl {
    static final String FEEDBACK_TYPES = LGUris.path("/game_sdk/light_game/feedback/types");
    static final String SUBMIT_FEEDBACK = LGUris.path("/game_sdk/light_game/feedback/submit");
    static final String FEEDBACK_STATUS = LGUris.path("/game_sdk/light_game/feedback/status");
    static final String UPLOAD_IMAGES = LGUris.path("/game_sdk/light_game/feedback/upload_images");
    static final String THREADS = LGUris.path("/game_sdk/light_game/feedback/threads");
    static final String THREAD_DETAIL = LGUris.path("/game_sdk/light_game/feedback/thread_detail");
    static final String MARK_HELPFUL = LGUris.path("/game_sdk/light_game/feedback/mark_helpful");
    static final String REPLY_THREAD = LGUris.path("/game_sdk/light_game/feedback/reply");
}
