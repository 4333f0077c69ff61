// Stand-in for the network library's TRACE request builder (com.bytedance.sdk.adnet) on okhttp3.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {
    public OkTraceBuilder() {
        super("TRACE");
    }
}
