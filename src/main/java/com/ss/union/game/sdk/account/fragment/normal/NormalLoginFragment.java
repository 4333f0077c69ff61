/*
 * A login-style page set up for plain login: it supplies the login title, the login other-way text
 * and operation type 1 to BaseNormalLoginFragment. show() navigates from the given fragment, or
 * opens a new FragmentDialog when that fragment is null. canBack is stored in the arguments under
 * KEY_CAN_BACK.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.ResourceUtils;

public class NormalLoginFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment whichFragment, boolean canBack) {
        if (whichFragment != null) {
            whichFragment.navigation(newInstance(canBack));
        } else {
            new FragmentDialog(newInstance(canBack)).show();
        }
    }

    private static NormalLoginFragment newInstance(boolean canBack) {
        NormalLoginFragment fragment = new NormalLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CAN_BACK, canBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString("lg_login_area_login_game");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_login_otherway");
    }

    @Override
    protected int getOperationType() {
        // 1 is also the number VBridgeFragment uses for login.
        return 1;
    }

}
