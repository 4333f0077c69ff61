/*
 * A login-style page set up for binding an account: it supplies the bind title, the bind other-way
 * text and operation type 2 to BaseNormalLoginFragment. show() pushes it onto the given fragment's
 * navigation, or wraps it in a new FragmentDialog when no fragment is given. canBack travels in
 * the arguments under KEY_CAN_BACK.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.ResourceUtils;

public class NormalBindFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment whichFragment, boolean canBack) {
        if (whichFragment != null) {
            whichFragment.navigation(newInstance(canBack));
        } else {
            new FragmentDialog(newInstance(canBack)).show();
        }
    }

    private static NormalBindFragment newInstance(boolean canBack) {
        NormalBindFragment fragment = new NormalBindFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CAN_BACK, canBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString("lg_login_bind_account");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_bind_otherway");
    }

    @Override
    protected int getOperationType() {
        // 2 is also the number VBridgeFragment uses for bind.
        return 2;
    }
}
