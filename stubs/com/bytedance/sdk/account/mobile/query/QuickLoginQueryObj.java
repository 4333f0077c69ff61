// Stand-in for the account sign-in SDK (com.bytedance.sdk.account); see impl/BDAccountDelegate.
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginQueryObj {
}
