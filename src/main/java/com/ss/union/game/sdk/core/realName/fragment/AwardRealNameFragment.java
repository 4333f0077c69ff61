/*
 * Real-name dialog that also shows a reward name and image. newInstance packs the options into the
 * argument bundle. onCreateView reads the style and picks one of two private layout strategies,
 * banner for style 2 and plain for any other value; the strategy supplies the layout name for each
 * orientation and fills in the reward content. On rotation, the typed name, id number and privacy
 * check state are saved, the content is swapped for the other orientation's layout, and init runs
 * on it; initData then puts the saved inputs back. Reward clicks, results and exposures are
 * reported through RealNameEventTracker.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.KeyboardUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameEventTracker;

/**
 * 包含奖励信息的实名认证弹窗
 */
public class AwardRealNameFragment extends RealNameFragment {
	private static final String awardNameKey = "key_award_name";
	private static final String awardImgUrlKey = "key_award_img_url";
	private static final String awardCustomInfoKey = "key_award_custom_info";

	public static final int typeFirst = 1;
	public static final int typeSecond = 2;

	/**
	 * @param style        1:普通实名弹窗 2:banner展示图
	 * @param awardName    奖励名称
	 * @param awardImgUrl  奖励缩略图
	 * @param callback     回调
	 */
	public static RealNameFragment newInstance(int bundleType, boolean closeEnabled, int style, String awardName, String awardImgUrl, String awardCustomInfo, LGRealNameCallback callback) {
		// key_style is read back in onCreateView, and the three award strings are read in
		// initArgument under the keys declared above.
		Bundle bundle = new Bundle();
		AwardRealNameFragment fragment = new AwardRealNameFragment();
		bundle.putInt("key_bundle_type", bundleType);
		bundle.putBoolean("key_show_close_btn", closeEnabled);
		bundle.putInt("key_style", style);
		bundle.putString(awardNameKey, awardName);
		bundle.putString(awardImgUrlKey, awardImgUrl);
		bundle.putString(awardCustomInfoKey, awardCustomInfo);
		fragment.setArguments(bundle);
		fragment.setCallback(callback);
		return fragment;
	}

	private RealNameLayout layout;
	private String awardName;
	private String awardImgUrl;
	private String awardCustomInfo;

	/**
	 * Filled by saveInputs just before the content is rebuilt on rotation, and written back by
	 * restoreInputs.
	 */
	private String savedName;
	private String savedCard;
	private boolean savedChecked;

	private KeyboardUtils.KeyboardHelper keyboardHelper;

	private int style = typeSecond; // 1:普通实名弹窗 2:banner展示图

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key also falls back to typeSecond, so the banner layout is the default.
			style = bundle.getInt("key_style", typeSecond);
		}
		// The layout is chosen before the superclass is called, because getContentView and
		// initData both dereference it.
		createLayout(style);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected View getContentView() {
		if (isLandscape()) {
			return getLandscapeView();
		} else {
			return getPortraitView();
		}
	}

	@Override
	protected boolean initArgument(Bundle bundle) {
		if (bundle != null) {
			// Missing strings become empty, which bindContent treats as nothing to show.
			awardName = bundle.getString(awardNameKey, "");
			awardImgUrl = bundle.getString(awardImgUrlKey, "");
			awardCustomInfo = bundle.getString(awardCustomInfoKey, "");
		}
		return super.initArgument(bundle);
	}

	@Override
	protected void initView() {
		super.initView();
		// These lookups must come before initData, since bindContent writes into these views.
		rewardNameView = (TextView) findViewById("lg_reward_real_name_reward_name");
		rewardImageView = (ImageView) findViewById("lg_reward_real_name_img");
	}

	private TextView rewardNameView;
	private ImageView rewardImageView;

	@Override
	protected void initData() {
		super.initData();
		// bindContent runs after the base data setup; restoreInputs then refills the fields with
		// anything saved before a rotation.
		layout.bindContent();
		restoreInputs();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setSubmitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RealNameEventTracker.trackRewardClick();
			}
		});
		setResultCallback(new ResultCallback() {
			@Override
			public void onSuccess(boolean isRealDone, boolean isAdult) {
				RealNameEventTracker.trackRewardSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				RealNameEventTracker.trackRewardFail();
			}
		});
		// When the keyboard shows, the root scrolls up by 100 dp only while it has scrolled less
		// than half of that. If dp2px(100) gives 300 px, it scrolls only while scrollY is under
		// 150, so repeated show events do not push it further. Hiding the keyboard scrolls back to
		// the top.
		keyboardHelper = KeyboardUtils.register(getContext(), getWindow(), new KeyboardUtils.KeyboardListener() {
			@Override
			public void onKeyboardShow(int height) {
				int scrollHeight = DensityUtils.dp2px(100);
				if (rootView.getScrollY() < scrollHeight / 2) {
					rootView.scrollBy(0, scrollHeight);
				}
			}

			@Override
			public void onKeyboardHide(int height) {
				rootView.scrollTo(0, 0);
			}
		});
	}

	private View getLandscapeView() {
		return LayoutInflater.from(getContext()).inflate(
				ResourceUtils.getLayoutId(layout.getLandscapeLayoutId()), null);
	}

	private View getPortraitView() {
		return LayoutInflater.from(getContext()).inflate(
				ResourceUtils.getLayoutId(layout.getPortraitLayoutId()), null);
	}

	@Override
	protected void screenChange2Landscape() {
		super.screenChange2Landscape();
		// Inputs must be saved before removeAllViews, while nameEdit and the other fields still
		// refer to the old views.
		saveInputs();
		containerView.removeAllViews();
		containerView.addView(getLandscapeView());
		// init runs on the freshly inflated content so that the view lookups, listeners and data
		// binding apply to the new views.
		init();
	}

	@Override
	protected void screenChange2Portrait() {
		super.screenChange2Portrait();
		saveInputs();
		containerView.removeAllViews();
		containerView.addView(getPortraitView());
		init();
	}

	private void saveInputs() {
		savedName = nameEdit.getText().toString();
		savedCard = cardEdit.getText().toString();
		savedChecked = privacyCheckBox.isChecked();
	}

	private void restoreInputs() {
		nameEdit.setText(savedName);
		cardEdit.setText(savedCard);
		privacyCheckBox.setChecked(savedChecked);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard listener is removed with the view, so it no longer scrolls a root that has
		// been torn down.
		if (keyboardHelper != null) {
			keyboardHelper.unregister();
		}
	}

	private void createLayout(int style) {
		// Only typeSecond gives the banner layout; any other value falls to the plain one.
		if (style == typeSecond) {
			layout = new AwardBannerLayout();
		} else {
			layout = new AwardPlainLayout();
		}
	}

	@Override
	protected String getLayoutId() {
		// An empty name: this class supplies its content through getContentView, which inflates
		// the name given by the strategy.
		return "";
	}

	/**
	 * Strategy chosen once per view creation; it supplies the layout resource names and fills the
	 * reward widgets.
	 */
	private interface RealNameLayout {
		void bindContent();

		String getLandscapeLayoutId();

		String getPortraitLayoutId();
	}

	// banner实名
	private class AwardBannerLayout implements RealNameLayout {
		@Override
		public void bindContent() {
			if (!TextUtils.isEmpty(awardName)) {
				rewardNameView.setText(awardName);
			}
			if (!TextUtils.isEmpty(awardImgUrl)) {
				// Posting defers the work until the view has been laid out, so getMeasuredWidth
				// reflects its real width. The height keeps a 288 to 80 ratio; for example, a
				// width of 576 px gives a height of 160.
				rewardImageView.post(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams params = rewardImageView.getLayoutParams();
						params.height = (int) (rewardImageView.getMeasuredWidth() / 288f * 80f);
						if (!TextUtils.isEmpty(awardImgUrl)) {
							Glide.with(getContext()).load(awardImgUrl).into(rewardImageView);
						}
					}
				});
			}
			trackLoginReward();
		}

		private void trackLoginReward() {
			// Exactly one banner exposure is sent, checked in order: dialog login, then silent
			// login, otherwise the no-account variant.
			if (ConfigManager.LoginConfig.isDialogLogin()) {
				RealNameEventTracker.trackRewardLoginBannerShow();
			} else if (ConfigManager.LoginConfig.isSilentLogin()) {
				RealNameEventTracker.trackRewardAutoTouristBannerShow();
			} else {
				RealNameEventTracker.trackRewardNoAccountBannerShow();
			}
		}

		@Override
		public String getLandscapeLayoutId() {
			return "lg_fragment_landscape_real_name_authentication_banner";
		}

		@Override
		public String getPortraitLayoutId() {
			return "lg_fragment_portrait_real_name_authentication_banner";
		}
	}

	// 普通实名
	private class AwardPlainLayout implements RealNameLayout {
		@Override
		public void bindContent() {
			if (!TextUtils.isEmpty(awardName)) {
				rewardNameView.setText(awardName);
			}
			if (!TextUtils.isEmpty(awardImgUrl)) {
				Glide.with(getContext()).load(awardImgUrl).into(rewardImageView);
			}
			trackLoginReward();
		}

		private void trackLoginReward() {
			// Exactly one icon exposure is sent, using the same login order as the banner layout.
			if (ConfigManager.LoginConfig.isDialogLogin()) {
				RealNameEventTracker.trackRewardLoginIconShow();
			} else if (ConfigManager.LoginConfig.isSilentLogin()) {
				RealNameEventTracker.trackRewardAutoTouristIconShow();
			} else {
				RealNameEventTracker.trackRewardNoAccountIconShow();
			}
		}

		@Override
		public String getLandscapeLayoutId() {
			return "lg_fragment_landscape_real_name_authentication";
		}

		@Override
		public String getPortraitLayoutId() {
			return "lg_fragment_portrait_real_name_authentication";
		}
	}
}
