package com.ss.union.game.sdk.common.http.client.api.model;

import com.ss.union.game.sdk.common.http.client.api.core.NetTask;

import java.util.Map;

/**
 * A request's result: body is the parsed answer and httpBody its raw text. code and message are
 * the error; with the server's envelope they come from data.error_code and data.error_msg.
 * serverTimestamp is the server's time in seconds.
 */
public class NetResponse2<T, R extends NetTask> {
    public T body;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable exception;
    public Map<String, String> headers;
    public R task;
    public long serverTimestamp;
    public String defaultMessage;
    public String logid;

    public NetResponse2(T body, int httpCode, String httpMessage, String httpBody, int code, String message,
                        Throwable exception, Map<String, String> headers, R task) {
        this.body = body;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.code = code;
        this.message = message;
        this.exception = exception;
        this.headers = headers;
        this.task = task;
        // defaultMessage keeps the constructor's message, because setError later replaces message
        // but never this.
        this.defaultMessage = message;
    }

    /**
     * Replaces code and message with the envelope's error. httpCode, httpMessage and
     * defaultMessage stay as they were.
     */
    public void setError(int code, String message, String logid) {
        this.code = code;
        this.message = message;
        this.logid = logid;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The first value of a response header, the name matched without regard to case. */
    public String getHeader(String name) {
        // Null headers or a missing name give null. If two keys differ only in case, the first in
        // the map's iteration order wins.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
        }
        return null;
    }
}
