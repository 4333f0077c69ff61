// Stand-in for the mediation ad SDK (com.bytedance.msdk): the fallback ad network slot of a splash load.
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
    public abstract String getAdNetworkSlotId();

    public abstract String getAppId();
}
