package com.ss.union.game.sdk.core.sign;

import com.ss.union.game.sdk.common.utils.SignUtils;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

public class SignVerifier {
    public static final String SIGN_HEADER="Data-Sign";
    private static final String secretSalt = "YOUR_SIGN_SALT";

    // Signs the data with the account key plus salt and compares the result with the given sign.
    public static boolean verifySign(String data, String sign) {
        String generatedSign = null;
        try {
            generatedSign = SignUtils.sign((AccountHelper.getSignKey() + secretSalt).getBytes(), data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (generatedSign == null) {
            LogUtil.print("generateSign is null...");
            return false;
        }
        // Plain equals compares by content, so sign must match the generated string exactly,
        // including case.
        return generatedSign.equals(sign);
    }
}
