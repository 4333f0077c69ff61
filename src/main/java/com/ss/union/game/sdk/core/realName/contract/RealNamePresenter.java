/*
 * Runs the two real-name checks for a view. Each method shows loading, sends the id number and
 * name through RealNameNetwork, and on reply hides loading and hands the outcome to the attached
 * view. Only the device check records its adult and done flags in RealNameStorage. The reward
 * check reports back without storing anything.
 */
package com.ss.union.game.sdk.core.realName.contract;

import com.ss.union.game.sdk.common.presenter.BasePresenter;
import com.ss.union.game.sdk.core.realName.storage.RealNameStorage;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.network.RealNameNetwork;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * 实名认证presenter
 */
public class RealNamePresenter extends BasePresenter<RealNameContract.View2> implements RealNameContract.Presenter {

	@Override
	public void verifyRealName(String identifyCode, String identifyName) {
		showLoading();
		RealNameNetwork.verifyDeviceRealName(identifyCode, identifyName, new LGRealNameCallback() {
			@Override
			public void onSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
				// Storage is written before the view check, so the device status is kept even when
				// no view is attached any more.
				RealNameStorage.DeviceStatus.setDeviceAdult(isAdult);
				RealNameStorage.DeviceStatus.setDeviceRealNameDone(isRealNameDone);
				// hideLoading is called only inside this check, so a reply that arrives with no
				// view changes nothing on screen.
				if (view != null) {
					hideLoading();
					view.showRealNameSuccess(isRealNameDone, isAdult, rewardInfo);
				}
			}

			@Override
			public void onFail(int code, String message) {
				if (view != null) {
					hideLoading();
					view.showRealNameError(code, message);
				}
			}
		});
	}

	@Override
	public void verifyRewardRealName(String identifyCode, String identifyName) {
		showLoading();
		// Same request-and-report flow as verifyRealName, but a success here is passed straight to
		// showRewardSuccess with nothing saved.
		RealNameNetwork.validateIdentity(identifyCode, identifyName, new LGRealNameCallback() {
			@Override
			public void onSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
				if (view != null) {
					hideLoading();
					view.showRewardSuccess(isRealNameDone, isAdult, rewardInfo);
				}
			}

			@Override
			public void onFail(int code, String message) {
				if (view != null) {
					hideLoading();
					view.showRewardError(code, message);
				}
			}
		});
	}
}
