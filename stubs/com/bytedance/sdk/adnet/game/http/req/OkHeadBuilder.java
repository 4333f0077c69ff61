// Stand-in for the network library's HEAD request builder (com.bytedance.sdk.adnet) on okhttp3.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {
    public OkHeadBuilder() {
        super("HEAD");
    }
}
