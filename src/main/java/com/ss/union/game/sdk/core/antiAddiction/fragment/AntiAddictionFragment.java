/*
 * The blocking anti-addiction page. show() opens it in a FragmentDialog. initView fills in the
 * teenager real-name text from string resources, and the exit button hands control to
 * RealNameManagerImpl.triggerAntiAddiction.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.sign.DevkitLog;

/**
 * The anti-addiction block page: it cannot be closed (the dialog is not cancelable); its button hands the trigger to the game's
 * global anti-addiction callback.
 */
public class AntiAddictionFragment extends BaseFragment {

    /**
     * Each call builds a new fragment and a new dialog; nothing here checks whether one is already
     * showing.
     */
    public static void show() {
        new FragmentDialog(new AntiAddictionFragment()).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_anti_addiction_content")).setText(ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"));
    }

    @Override
    protected void initListener() {
        findViewById("lg_anti_addiction_exit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only logs and triggers. The page is not dismissed here, so the game's
                // global callback decides what follows.
                DevkitLog.logAddiction("trigger anti-addiction");
                RealNameManagerImpl.getInstance().triggerAntiAddiction();
            }
        });
    }
}
