// Stand-in for the network library's log hook (com.bytedance.sdk.adnet): gets each request and response line while open.
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    /** Returns true when it has consumed the line; otherwise the library logs it under logTag(). */
    boolean interceptorLog(String log);

    boolean isOpen();

    String logTag();
}
