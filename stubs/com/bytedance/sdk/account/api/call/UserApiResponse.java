// Stand-in for the account sign-in SDK (com.bytedance.sdk.account); see impl/BDAccountDelegate.
package com.bytedance.sdk.account.api.call;

public class UserApiResponse extends BaseApiResponse {
}
