package com.ss.union.game.sdk.core.base.dialog.view;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * Handed to the account router with a dialog id; called with the top page of that open dialog.
 */
public interface DialogView {
    boolean onNavigate(BaseFragment fragment);
}
