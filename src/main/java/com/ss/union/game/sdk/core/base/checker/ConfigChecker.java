/*
 * Debug self-check of the game's configuration. For each required key it looks in both the
 * manifest meta-data and the string resources, then confirms that AppIdManager yields an app id.
 * It returns "config ok" or one line per problem.
 */
package com.ss.union.game.sdk.core.base.checker;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.MetaDataUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

/**
 * Debug self-check of the game's SDK configuration: one line per problem found.
 */
public class ConfigChecker extends IChecker {

    private static final String[] KEYS = {"lg_app_id", "lg_app_name_v2", "lg_app_channel"};

    @Override
    protected String check() {
        StringBuilder result = new StringBuilder();
        // Each key can add up to two lines, one per source. For example, an empty lg_app_channel
        // string adds "string lg_app_channel is empty".
        for (String key : KEYS) {
            if (TextUtils.isEmpty(MetaDataUtils.getValue(AppContext.getContext(), key, ""))) {
                result.append("meta-data ").append(key).append(" is empty\n");
            }
            if (TextUtils.isEmpty(ResourceUtils.getString(key))) {
                result.append("string ").append(key).append(" is empty\n");
            }
        }
        if (TextUtils.isEmpty(AppIdManager.lgAppID())) {
            result.append("lg_app_id cannot be decoded\n");
        }
        // trim drops the newline after the last problem line.
        return result.length() == 0 ? "config ok" : result.toString().trim();
    }
}
