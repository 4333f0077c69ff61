/*
 * show asks authorize for the SIM number before anything appears. Success opens this page in a
 * FragmentDialog; failure or timeout opens the matching phone number page instead. The operation
 * type travels in the fragment arguments and drives the title, the other-way text and which phone
 * page opens. From this page, both the other-way button and a carrier failure open the phone page
 * with back enabled.
 */
package com.ss.union.game.sdk.account.fragment.onekey;

import android.os.Bundle;

import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalSwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

/**
 * The carrier one-key page of a login (op 1), bind (2) or switch (3). Without an authorized SIM
 * number the phone number page opens instead.
 */
public class OneKeyLoginFragment extends BaseOneKeyFragment {
    private static final String KEY_OPERATION_TYPE = "key_operation_type";

    public static void show(final int op) {
        authorize(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String maskedPhone, String carrier) {
                new FragmentDialog(newInstance(op)).show();
            }

            @Override
            public void onFail(String code, String msg) {
                // No host and no back button: the phone page stands alone, since nothing was shown
                // before it.
                showPhonePage(null, false, op);
            }

            @Override
            public void onTimeout() {
                showPhonePage(null, false, op);
            }
        });
    }

    private static OneKeyLoginFragment newInstance(int op) {
        OneKeyLoginFragment fragment = new OneKeyLoginFragment();
        Bundle bundle = new Bundle();
        // Arguments survive fragment recreation, unlike a plain field; getLoginType reads the
        // value back.
        bundle.putInt(KEY_OPERATION_TYPE, op);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static void showPhonePage(BaseFragment host, boolean canBack, int op) {
        // 2 opens the bind page, 3 the switch page, and any other value the login page.
        if (op == 2) {
            NormalBindFragment.show(host, canBack);
        } else if (op == 3) {
            NormalSwitchFragment.show(host, canBack);
        } else {
            NormalLoginFragment.show(host, canBack);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // This page becomes the one LoginCallbackManager closes and routes dialogs into, until a
        // phone page replaces it.
        LoginCallbackManager.getInstance().setPage(this);
    }

    @Override
    protected int getLoginType() {
        // Defaults to 1, a login, when the argument is missing.
        return getArguments().getInt(KEY_OPERATION_TYPE, 1);
    }

    @Override
    protected String getTitleText() {
        // The returned values are resource names, not text; a switch from a tourist account gets
        // its own title.
        if (isBindMode()) {
            return "lg_login_bind_account";
        } else if (isSwitchMode()) {
            return AccountHelper.isTourist() ? "lg_login_switch_account_from_visitor_limit" : "lg_login_switch_account";
        }
        return "lg_login_area_login_game";
    }

    @Override
    protected String getOneKeyButtonText() {
        return "lg_login_onekey_button";
    }

    @Override
    protected String getOtherWayButtonText() {
        return isBindMode() ? "lg_bind_otherway" : isSwitchMode() ? "lg_switch_otherway" : "lg_login_otherway";
    }

    @Override
    protected void onOtherWayLogin() {
        // This page hosts the phone page and back is allowed, so the player can return to the
        // one-key page.
        showPhonePage(this, true, getLoginType());
    }

    /**
     * The carrier refused: the phone number page takes over.
     */
    @Override
    protected void onLoginFail(String errCode, String message) {
        onOtherWayLogin();
    }

    /**
     * The base page already closes and reports the cancel.
     */
    @Override
    protected void onCloseAction() {
    }
}
