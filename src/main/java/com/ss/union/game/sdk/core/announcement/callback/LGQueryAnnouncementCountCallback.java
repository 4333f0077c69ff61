/*
 * Receives the result of the announcement count query: a count model, or a failure code and
 * message.
 */
package com.ss.union.game.sdk.core.announcement.callback;

import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;

public interface LGQueryAnnouncementCountCallback {
    void onSuccess(LGAnnouncementCountModel model);

    void onFail(int code, String msg);
}
