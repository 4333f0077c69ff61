/*
 * Standard real-name dialog that chooses between two layouts and scrolls its root while the
 * keyboard is open. The style comes from the bundle in onCreateView, before the superclass builds
 * the view. getLayoutId maps typeFirst to the default1 layout and any other value to default2.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.KeyboardUtils;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * 标准实名弹窗
 */
public class NormalRealNameFragment extends RealNameFragment {
	public static final int typeFirst = 1;
	public static final int typeSecond = 2;

	/**
	 * @param style        1:实名弹窗1
	 *                     2:实名弹窗2
	 * @param callback     回调
	 */
	public static RealNameFragment newInstance(int bundleType, boolean closeEnabled, int style, LGRealNameCallback callback) {
		Bundle bundle = new Bundle();
		NormalRealNameFragment fragment = new NormalRealNameFragment();
		bundle.putInt("key_bundle_type", bundleType);
		bundle.putBoolean("key_show_close_btn", closeEnabled);
		bundle.putInt("key_style", style);
		fragment.setArguments(bundle);
		fragment.setCallback(callback);
		return fragment;
	}

	private int style = typeSecond; // 1:实名弹窗1 2:实名弹窗2

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key keeps the field's default of typeSecond.
			style = bundle.getInt("key_style", style);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected String getLayoutId() {
		return style == typeFirst ? "lg_fragment_real_name_authentication_default1" :
				"lg_fragment_real_name_authentication_default2";
	}

	private KeyboardUtils.KeyboardHelper keyboardHelper;

	@Override
	protected void initListener() {
		super.initListener();
		// On keyboard show, the root scrolls up by 50 dp only while scrollY is under half of that
		// step, so repeated events add nothing. On hide, it returns to the top.
		keyboardHelper = KeyboardUtils.register(getContext(), getWindow(), new KeyboardUtils.KeyboardListener() {
			@Override
			public void onKeyboardShow(int height) {
				int scrollHeight = DensityUtils.dp2px(50);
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (keyboardHelper != null) {
			// Unregistering with the view stops the listener from scrolling a root that no longer
			// exists.
			keyboardHelper.unregister();
		}
	}
}
