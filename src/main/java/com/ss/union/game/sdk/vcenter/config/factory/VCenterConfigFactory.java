/*
 * Builds the VCenterConfig for the host from the game's app id and package name, read again at
 * each call.
 */
package com.ss.union.game.sdk.vcenter.config.factory;

import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.vcenter.VCenterConfig;

public class VCenterConfigFactory {
    public static VCenterConfig create() {
        return new VCenterConfig(AppIdManager.lgAppID(), AppInfo2.getPackageName());
    }
}
