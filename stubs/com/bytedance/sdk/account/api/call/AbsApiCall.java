// Stand-in for the account sign-in SDK (com.bytedance.sdk.account); see impl/BDAccountDelegate.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T extends BaseApiResponse> {
    public abstract void onResponse(T response);
}
