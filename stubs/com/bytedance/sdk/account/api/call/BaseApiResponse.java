// Stand-in for the account sign-in SDK (com.bytedance.sdk.account); see impl/BDAccountDelegate.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
}
