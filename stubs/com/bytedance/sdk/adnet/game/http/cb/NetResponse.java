// Stand-in for the network library's response (com.bytedance.sdk.adnet): code is 0 on success,
// the HTTP code on an HTTP or body error, -1 on a transport error (then error holds the IOException).
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public class NetResponse<T, B> {
    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers;
}
