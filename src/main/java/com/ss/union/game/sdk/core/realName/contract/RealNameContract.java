package com.ss.union.game.sdk.core.realName.contract;

import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.presenter.BaseView;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * 实名认证协议
 */
public interface RealNameContract {
	/**
	 * The view contract for the real-name dialog, with separate success and error callbacks for
	 * plain verification and reward verification.
	 */
	interface View2 extends BaseView {
		void showRealNameSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo);

		void showRealNameError(int code, String msg);

		void showRewardSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo);

		void showRewardError(int code, String msg);
	}

	/**
	 * Verification takes the id card number and the name and reports back through the matching View2
	 * callbacks.
	 */
	interface Presenter extends BasePresenter2<View2> {
		void verifyRealName(String identifyCode, String identifyName);

		void verifyRewardRealName(String identifyCode, String identifyName);
	}
}
