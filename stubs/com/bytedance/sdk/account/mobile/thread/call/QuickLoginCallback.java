// Stand-in for the account sign-in SDK (com.bytedance.sdk.account); see impl/BDAccountDelegate.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;

public abstract class QuickLoginCallback {
    public abstract void onSuccess(MobileApiResponse<QuickLoginQueryObj> response);

    /** The second argument is the error code. */
    public abstract void onError(MobileApiResponse<QuickLoginQueryObj> response, int error);
}
