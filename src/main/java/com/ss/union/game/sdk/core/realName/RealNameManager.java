/*
 * Picks and shows the real-name verification UI. showRealNameWindow wraps the fragment built by
 * createRealNameFragment in a FragmentDialog, and createRealNameFragment chooses between an
 * award-style fragment and a normal-style fragment from init config. The device check only
 * forwards to RealNameNetwork.requestDeviceRealName.
 */
package com.ss.union.game.sdk.core.realName;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.init.config.InitConfigs;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.AwardRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.NormalRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.network.RealNameNetwork;

public class RealNameManager {

    //查询当前设备的实名状态
    public static void checkDeviceRealName(CheckDeviceRealNameCallback callback) {
        RealNameNetwork.requestDeviceRealName(callback);
    }

    //显示弹窗的方法
    public static void showRealNameWindow(int windowType, LGRealNameCallback callback) {
        // fromAccount is passed as true here, and the caller's callback goes straight to the
        // fragment.
        new FragmentDialog(createRealNameFragment(windowType, true, callback)).show();
    }

    //动态下发实名页面 游戏
    public static RealNameFragment createRealNameFragment(int windowType, boolean fromAccount, LGRealNameCallback callback) {
        RealNameFragment realNameFragment;
        if (InitConfigs.ConfigHolder.RealNameAward.isAwardEnabled()) {//静态配置是否支持奖励
            String awardName = InitConfigs.ConfigHolder.RealNameAward.getAwardName();// 后台配置 奖励名称
            String awardIcon = InitConfigs.ConfigHolder.RealNameAward.getAwardIcon();// 后台配置 奖励图标
            String awardBanner = InitConfigs.ConfigHolder.RealNameAward.getAwardBanner();// 后台配置 奖励图片
            String awardNameForBanner = InitConfigs.ConfigHolder.RealNameAward.getAwardNameForBanner();// 后台配置 奖励名称 用于实名制
            String awardCustomInfo = InitConfigs.ConfigHolder.RealNameAward.getAwardCustomInfo();// 后台配置 自定义文案

            //1 图标样式，2 横幅样式
            int awardType = TextUtils.isEmpty(awardBanner) ? 1 : 2;
            // An empty or null banner selects the icon style. For example, banner "" gives
            // awardType 1, imageUrl = awardIcon and topTip = awardName, while a non-empty banner
            // gives type 2 with the banner image and awardNameForBanner.
            String imageUrl = TextUtils.isEmpty(awardBanner) ? awardIcon : awardBanner;
            String topTip = TextUtils.isEmpty(awardBanner) ? awardName : awardNameForBanner;
            realNameFragment = AwardRealNameFragment.newInstance(windowType, fromAccount, awardType, topTip, imageUrl, awardCustomInfo, callback);
        } else {
            //配置为 "default1" 时使用样式 1，其余使用样式 2
            int normalStyle = !TextUtils.equals("default1", InitConfigs.ConfigHolder.ConfigGroup.DefaultStyle.getStyleName()) ? 2 : 1;
            // TextUtils.equals treats a null style name as unequal, so a missing style config also
            // yields style 2.
            realNameFragment = NormalRealNameFragment.newInstance(windowType, fromAccount, normalStyle, callback);
        }
        return realNameFragment;
    }
}
