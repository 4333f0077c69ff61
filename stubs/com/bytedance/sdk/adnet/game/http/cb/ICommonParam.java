// Stand-in for the network library's common-param provider (com.bytedance.sdk.adnet): asked once per request.
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
