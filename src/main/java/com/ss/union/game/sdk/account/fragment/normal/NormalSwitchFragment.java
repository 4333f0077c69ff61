/*
 * A login-style page set up for switching accounts: it supplies its title, other-way text and
 * operation type 3 to BaseNormalLoginFragment. show() navigates from the given fragment or opens a
 * new FragmentDialog, with canBack stored under KEY_CAN_BACK.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

public class NormalSwitchFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment whichFragment, boolean canBack) {
        if (whichFragment != null) {
            whichFragment.navigation(newInstance(canBack));
        } else {
            new FragmentDialog(newInstance(canBack)).show();
        }
    }

    private static NormalSwitchFragment newInstance(boolean canBack) {
        NormalSwitchFragment fragment = new NormalSwitchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CAN_BACK, canBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Both texts switch to the visitor-limit strings while AccountHelper.isTourist() is true;
        // the state is read again on each call.
        return ResourceUtils.getString(!AccountHelper.isTourist()? "lg_login_switch_account":"lg_login_switch_account_from_visitor_limit");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString(!AccountHelper.isTourist()? "lg_switch_otherway" : "lg_login_switch_other_account_from_visitor_limit");
    }

    @Override
    protected int getOperationType() {
        // 3 is also the number VBridgeFragment uses for switch.
        return 3;
    }
}
