package com.ss.union.game.sdk.mail;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;

import org.json.JSONArray;
import org.junit.Test;

import standin.server.services.ServicesEndpoints;

public class MailServiceTest extends AccountTestBase implements LGMailFetchCallBack, LGMailAckCallBack {
    /**
     * Null means no callback has run yet; the helpers reset it before each call.
     */
    private String answer;

    @Override
    public void onSuccess(String mailList) {
        answer = mailList;
    }

    @Override
    public void onSuccess() {
        answer = "acked";
    }

    @Override
    public void onFail(int code, String message) {
        answer = String.valueOf(code);
    }

    private String fetch() throws Exception {
        answer = null;
        MailService.getInstance().fetchMail(AppContext.getContext(), this);
        waitFor(() -> answer != null);
        return answer;
    }

    private String ack(int... ids) throws Exception {
        answer = null;
        MailService.getInstance().ackMail(AppContext.getContext(), ids, this);
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void fetchAndAckSignedMails() throws Exception {
        assertEquals("no user", "0", fetch());
        loginWith("lg_normal_login_guest");
        JSONArray mails = new JSONArray(fetch());
        assertEquals(1, mails.getJSONObject(0).getInt("id"));
        // Acking with no ids is refused with code 5, while acking id 1 succeeds and empties the
        // list.
        assertEquals("5", ack());
        assertEquals("acked", ack(1));
        assertEquals("[]", fetch());

        server.server.part(ServicesEndpoints.class).badSign = true;
        assertEquals("2", fetch());
        assertEquals("2", ack(1));
    }
}
