// Stand-in for the network library's GET request builder (com.bytedance.sdk.adnet) on okhttp3.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {
    public OkDownloadBuilder() {
        super("GET");
    }
}
