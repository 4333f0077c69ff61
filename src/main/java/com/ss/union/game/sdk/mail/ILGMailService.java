/*
 * Contract for mail: fetchMail delivers the player's mails through its callback, and ackMail
 * acknowledges the given message ids.
 */
package com.ss.union.game.sdk.mail;

import android.content.Context;

import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;

public interface ILGMailService {
    void fetchMail(Context context, LGMailFetchCallBack callBack);

    void ackMail(Context context, int[] messageIdList, LGMailAckCallBack callBack);
}
