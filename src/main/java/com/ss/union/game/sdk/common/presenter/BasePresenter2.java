package com.ss.union.game.sdk.common.presenter;

/**
 * A presenter as a page sees it: attached before the page builds its views, detached when they go.
 */
public interface BasePresenter2<V extends BaseView> {
    void attachView(V view);

    /**
     * Results arriving after this must not reach the page that went away.
     */
    void detachView();
}
