/*
 * Result of the global anti-addiction check: the playable time, an auto-popup flag and the message
 * for the teenager time-limit code.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.result.BaseResult;

public class LGAntiAddictionGlobalResult extends BaseResult {
    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;
    public int canPlayTime = 0;
    public boolean autoPopup;

    public LGAntiAddictionGlobalResult() {
        // Registers the teenager message under code -5001 in the inherited map.
        map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"));
    }
}
