// Stand-in for the account sign-in SDK (com.bytedance.sdk.account); see impl/BDAccountDelegate.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class LoginByTicketResponse extends BaseApiResponse {
}
