/*
 * Contract for the dialog calls that the account router forwards to a registered delegate.
 */
package com.ss.union.game.sdk.core.account.api;

import com.ss.union.game.sdk.core.base.dialog.view.DialogView;

public interface AccountRouter {

    /**
     * 显示弹窗
     */
    void showDialog(int id, DialogView dialog);

    /**
     * 判断有没有弹窗
     *
     * @return true 存在指定id弹窗
     */
    boolean hasDialog(int id);
}
