/*
 * Shows a non-cancelable privacy dialog. On agreement it records the choice in the
 * "lg_init_config" preferences, closes the dialog and calls the completion callback once.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

/**
 * The privacy window of the init: the player reads the protocols and agrees. The dialog is not
 * cancelable, so init goes on only after agreeing.
 */
public class PrivacyPolicyFragment extends BaseFragment {

    public interface PrivacyPolicyCallback {
        void onComplete();
    }

    /**
     * Set only by show, and cleared before it is called, so a second agree tap cannot run
     * completion twice.
     */
    private PrivacyPolicyCallback callback;

    public static void show(PrivacyPolicyCallback callback) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.callback = callback;
        new FragmentDialog(fragment).setCancelable(false).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_privacy_policy";
    }

    @Override
    protected void initListener() {
        // The protocol links open through ProtocolManager and leave the agreement flag untouched.
        findViewById("lg_privacy_user_protocol").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolManager.openUserProtocol(PrivacyPolicyFragment.this);
            }
        });
        findViewById("lg_privacy_privacy_protocol").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolManager.openPrivacyProtocol(PrivacyPolicyFragment.this);
            }
        });
        findViewById("lg_privacy_agree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the dialog closes and the callback runs, so code started by
                // onComplete already finds agreement stored.
                SpHelper.getInstance("lg_init_config").putBoolean("key_is_agree_privacy_policy", true);
                close();
                if (callback != null) {
                    PrivacyPolicyCallback done = callback;
                    callback = null;
                    done.onComplete();
                }
            }
        });
    }
}
