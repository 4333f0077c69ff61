package com.ss.union.game.sdk.core.base.dialog.callback;

/**
 * Called when the button of a standard dialog closed it.
 */
public interface DialogCallback {
    /**
     * Runs after the dialog has closed. The back key never leads here.
     */
    void onConfirm();
}
