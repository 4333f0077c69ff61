/*
 * Shows or hides an ImageView by the configured age rating. It picks the drawable named
 * "lg_age_tips_" plus the rating.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The game's age rating mark (8+, 12+ or 16+, as configured); hidden for any other rating.
 */
public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        super(context);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Activity activity, int scene) {
        int type = ConfigManager.AppConfig.ageTipsType();
        if (type == 8 || type == 12 || type == 16) {
            // For type 12 the drawable looked up is "lg_age_tips_12". Any other value, such as 0
            // or 18, hides the view with GONE, so it takes no layout space.
            setImageResource(ResourceUtils.getDrawableId("lg_age_tips_" + type));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
