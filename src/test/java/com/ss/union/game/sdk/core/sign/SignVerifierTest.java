/*
 * Checks that SignVerifier.verifySign accepts a body only with a sign made by SignUtils.sign,
 * keyed by the saved user's token followed by the salt. The exact body passes. A changed body
 * fails, and so does the same body and sign after a different token is saved.
 */
package com.ss.union.game.sdk.core.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.SignUtils;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignVerifierTest {

    @Test
    public void aBodySignedWithTheUsersTokenAndTheSaltPassesAndNothingElseDoes() {
        AppContext.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.token = "token-1";
        AccountHelper.saveUser(user);
        String body = "{\"message\":\"success\",\"data\":{\"mails\":[]}}";
        // what the server sends in the Data-Sign header
        String sign = SignUtils.sign("token-1YOUR_SIGN_SALT".getBytes(), body.getBytes());

        assertTrue(SignVerifier.verifySign(body, sign));
        assertFalse(SignVerifier.verifySign(body.replace("[]", "[1]"), sign));
        // Saving a new token changes the key verifySign derives, so the old sign no longer matches
        // the unchanged body.
        user.token = "token-2";
        AccountHelper.saveUser(user);
        assertFalse(SignVerifier.verifySign(body, sign));
    }
}
