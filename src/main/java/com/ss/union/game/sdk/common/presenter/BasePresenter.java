package com.ss.union.game.sdk.common.presenter;

/**
 * Keeps the attached view; results that arrive after detachView find view null and are dropped.
 */
public abstract class BasePresenter<V extends BaseView> implements BasePresenter2<V> {

    /**
     * Null before attachView and after detachView, so every use must check it first, as the
     * helpers below do.
     */
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    protected void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    protected void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
