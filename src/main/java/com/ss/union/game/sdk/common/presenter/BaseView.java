package com.ss.union.game.sdk.common.presenter;

/**
 * A page that a presenter drives; the presenter shows and hides its loading state.
 */
public interface BaseView {
    /**
     * Called by the presenter only while this view is attached.
     */
    void showLoading();

    void hideLoading();
}
