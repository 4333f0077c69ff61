/*
 * A fragment page that shows the default age-rating text from string resources and leaves through
 * its back button. show() pushes it through the host fragment's navigation.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.utils.ResourceUtils;

/**
 * The text of the age rating, shown over the page whose mark was tapped.
 */
public class LGAgeTipsDetailFragment extends BaseFragment {

    public static void show(BaseFragment host) {
        host.navigation(new LGAgeTipsDetailFragment());
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_age_tips_detail";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_age_tips_content")).setText(ResourceUtils.getString("lg_age_tips_default_content"));
        // The layout and view ids are looked up by name strings, so they must match the resources
        // of lg_fragment_age_tips_detail. back() leaves this page.
        findViewById("lg_btn_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
