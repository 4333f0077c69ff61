/*
 * Abstract download task whose only declared operation is setting the url.
 */
package com.ss.union.game.sdk.common.http.client.api.core;

public abstract class DownloadRequest extends NetTask {
    public abstract DownloadRequest setUrl(String url);
}
