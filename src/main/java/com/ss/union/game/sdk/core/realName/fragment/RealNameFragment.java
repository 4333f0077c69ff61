/*
 * Shows an identity-verification form that collects a name and an ID card number, checks them as
 * the user types, and submits them through a presenter. initArgument reads the page type and the
 * close-button rules, initView binds the views, and initListener attaches the watchers. Those
 * watchers keep nameEmpty, cardInvalid and the enabled state of the submit area in step. A submit
 * hides the button behind a spinner and sends the pair on the logged-in path or the device path.
 * Both result paths end in handleSuccess, which notifies every listener and closes, or in
 * handleError, which shows a message and lets the user retry.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpanUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.init.config.InitConfigs;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.contract.RealNameContract;
import com.ss.union.game.sdk.core.realName.contract.RealNamePresenter;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameEventTracker;
import com.ss.union.game.sdk.core.realName.tracker.RealNameTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public abstract class RealNameFragment extends BaseFragment implements RealNameContract.View2 {

    /**
     * Argument keys: KEY_BUNDLE_TYPE selects the page type, where CODE_108 marks the proactive
     * window and CODE_109 the payment message, and an explicit false under KEY_SHOW_CLOSE_BTN
     * hides the close button.
     */
    protected static final String KEY_BUNDLE_TYPE = "key_bundle_type";
    protected static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";
    protected static final String KEY_STYLE = "key_style";

    /**
     * Values for setCardInputState; any other value leaves the views and cardInvalid unchanged.
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_NORMAL = 2;

    private static final String INVALID_FORMAT_MESSAGE = "填写格式不正确";
    private static final String ILLEGAL_CHAR_MESSAGE = "身份证有非法字符！";
    private static final String LENGTH_EXCEEDED_MESSAGE = "身份证长度不能超过18位！";

    ImageView backButton;
    ImageView closeButton;
    ImageView nameClearButton;
    ImageView cardClearButton;
    EditText nameEdit;
    EditText cardEdit;
    TextView cardErrorText;
    TextView nameErrorText;
    TextView nextButton;
    ProgressBar progressBar;
    LinearLayout formLayout;
    FrameLayout submitLayout;
    @Nullable
    TextView messageText;
    View rootView;
    protected CheckBox privacyCheckBox;
    private ResultCallback resultCallback;
    private TextView privacyText;
    private LinearLayout privacyLayout;
    private boolean closeEnabled = true;

    /**
     * Both start true, so the submit area stays disabled until the watchers have seen a non-empty
     * name and an accepted card number.
     */
    boolean nameEmpty = true;
    boolean cardInvalid = true;
    private int bundleType;
    private View.OnClickListener submitListener;

    @Override
    protected BasePresenter2 initPresenter() {
        return createPresenter();
    }

    /**
     * The submit click calls this listener after the agreement check and before submit(), so it
     * runs before the spinner appears.
     */
    protected void setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    /**
     * Called in handleSuccess and handleError before the page's own LGRealNameCallback and the
     * manager are told.
     */
    protected void setResultCallback(ResultCallback cb) {
        this.resultCallback = cb;
    }

    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            // When the key is absent, the current bundleType (0 on first use) is kept, and 0
            // matches none of the CODE_ constants.
            bundleType = arguments.getInt(KEY_BUNDLE_TYPE, bundleType);
            // The proactive type always allows closing and ignores both the argument flag and the
            // remote config.
            if (bundleType == CODE_108) {
                closeEnabled = true;
            } else {
                // An explicit false overrides config and skips the config lookup; a missing key
                // counts as true and leaves the decision to config.
                if (!arguments.getBoolean(KEY_SHOW_CLOSE_BTN, true)) {
                    closeEnabled = false;
                    return true;
                }
                // Device-only sessions and logged-in users each read their own close setting.
                if (ConfigManager.LoginConfig.isNoUserLogin()) {
                    closeEnabled = InitConfigs.ConfigHolder.ConfigGroup.DeviceConfig.isCloseAllowed();
                } else {
                    closeEnabled = InitConfigs.ConfigHolder.ConfigGroup.LoggedInConfig.isCloseAllowed();
                }
            }
            return true;
        }
        // Only a null bundle returns false, and closeEnabled then keeps its default of true.
        return false;
    }

    @Override
    protected void initView() {
        rootView = findViewById("root_view");
        formLayout = (LinearLayout) findViewById("lg_rl_ll");
        closeButton = (ImageView) findViewById("lg_rl_close");
        nameClearButton = (ImageView) findViewById("lg_name_del_iv");
        cardClearButton = (ImageView) findViewById("lg_card_del_iv");
        nameEdit = (EditText) findViewById("lg_rl_name_et");
        cardEdit = (EditText) findViewById("lg_rl_card_et");
        cardErrorText = (TextView) findViewById("lg_card_error_tv");
        nameErrorText = (TextView) findViewById("lg_name_error_tv");
        nextButton = (TextView) findViewById("lg_rl_next");
        progressBar = (ProgressBar) findViewById("lg_rl_loading");
        submitLayout = (FrameLayout) findViewById("lg_submit_fl");
        messageText = (TextView) findViewById("real_name_msg_tv");
        backButton = (ImageView) findViewById("lg_real_name_back");
        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        DensityUtils.expandTouchArea(privacyCheckBox, 36);
        privacyText = (TextView) findViewById("lg_real_name_privacy_container");
        privacyLayout = (LinearLayout) findViewById("lg_privacy_layout");

        // The click span covers characters 0 to 6, the whole six-character label, and opens the
        // identify protocol; the empty updateDrawState keeps the default link colour and underline
        // from being applied.
        privacyText.setText(SpanUtils.from("认证服务协议")
                .applyStyle(0, 6)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ProtocolManager.openIdentifyProtocol(RealNameFragment.this);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                }, 0, 6)
                .build());
        // A transparent highlight stops a coloured block from flashing over the label when it is
        // tapped.
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        privacyText.setMovementMethod(new LinkMovementMethod());

        reportShow();
    }

    /**
     * Logged-in tourists report a proactive or passive show event depending on CODE_108, other
     * logged-in users report a separate event, and device-only sessions only write a log line.
     */
    private void reportShow() {
        if (AccountHelper.isLogin()) {
            boolean isProactive = bundleType == CODE_108;
            boolean isTourist = AccountHelper.isTourist();
            if (isTourist) {
                RealNameEventTracker.trackWindowShow(isProactive ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                RealNameEventTracker.trackWindowShow("realname_window_login_nontourist");
            }
        } else {
            LogUtil.printWithTag("RealName", "Device RealName Show");
        }
    }

    @Override
    protected void initListener() {
        // 添加点击事件
        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEdit != null) {
                    nameEdit.setText("");
                }
            }
        });
        cardClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardEdit != null) {
                    cardEdit.setText("");
                }
            }
        });
        // 输入联动
        updateSubmitState();
        cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the card field clears any error shown. This also sets cardInvalid to
                // false; submit still checks the number's format itself.
                if (hasFocus) {
                    // Runs on every gain of focus, even when the text is still invalid.
                    setCardInputState(STATE_NORMAL, null);
                }
            }
        });
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lengths 1 to 14 and 16 to 17 leave the error state as it was. Exactly 15 or 18
                // characters are checked by the regex, and 19 or more always show the length
                // error. For example, going from 17 to 18 characters "12345678901234567X" clears
                // the error.
                String input = cardEdit.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    int length = input.length();
                    if (length > 0) {
                        if (length < 15) {
                            // do nothing
                        } else if (length == 15 || length == 18) {
                            if (!isValidIdCard(input)) {
                                setCardInputState(STATE_ERROR, INVALID_FORMAT_MESSAGE);
                            } else {
                                setCardInputState(STATE_NORMAL, null);
                            }
                        } else if (length > 18) {
                            setCardInputState(STATE_ERROR, LENGTH_EXCEEDED_MESSAGE);
                        }

                        // Any non-empty text shows the clear button, whatever the validation
                        // result.
                        if (cardClearButton != null && cardClearButton.getVisibility() == View.GONE) {
                            cardClearButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Emptying the field removes any error and sets cardInvalid to false;
                    // updateSubmitState still disables submit because the card text is empty.
                    setCardInputState(STATE_NORMAL, null);
                    // 隐藏card清除按钮
                    if (cardClearButton != null && cardClearButton.getVisibility() == View.VISIBLE) {
                        cardClearButton.setVisibility(View.GONE);
                    }
                }

                updateSubmitState();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character, whitespace included, counts as a name; only an empty field sets
                // nameEmpty.
                if (editable != null && editable.length() > 0) {
                    if (nameClearButton != null && nameClearButton.getVisibility() == View.GONE) {
                        nameClearButton.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameClearButton != null && nameClearButton.getVisibility() == View.VISIBLE) {
                        nameClearButton.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitState();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1004 maps to the cancel message in getErrorMessage; this path tells the manager
                // and the callback about the failure and closes the page instead of going back.
                finishWithCode(-1004, true);
                RealNameEventTracker.trackCloseButtonClick(bundleType);
                close();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit area only gets here when updateSubmitState has enabled it, but the
                // agreement box is checked separately, and a refusal shows a toast without
                // tracking or submitting.
                if (!checkAgreement()) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("realname_click", "realname_submit");
                PageStater.onEvent("ohayoo_sdk_realname", params);
                if (RealNameFragment.this.submitListener != null) {
                    RealNameFragment.this.submitListener.onClick(v);
                }
                submit();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the unnamed status but sends no failure callback and goes back one step,
                // so the caller is not told the flow ended.
                finishWithCode(-1004, false);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
            }
        });

        // closeEnabled is settled in initArgument, which runs before this point.
        if (closeEnabled) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        backButton.setVisibility(canShowBack() ? View.VISIBLE : View.GONE);

        updateTitleForPay();
    }

    private void updateTitleForPay() {
        // The payment type swaps in a payment-specific message; messageText is nullable because
        // some layouts lack it.
        if (bundleType == CODE_109 && messageText != null) {
            messageText.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Checks both the raw text, the card's format included, and the flags. The flags can lag
     * behind, for example after a focus reset.
     */
    private void updateSubmitState() {
        String name = nameEdit.getText().toString();
        String card = cardEdit.getText().toString();
        // Example of a stale flag: after a valid 15-digit number, typing a 16th digit changes no
        // state, so cardInvalid stays false, and only the regex check here keeps submit disabled.
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(card)
                || nameEmpty
                || cardInvalid
                || !isValidIdCard(card)) {
            // The next button's enabled state changes only together with the submit area, so it is
            // left as it is when submitLayout is missing.
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextButton.setEnabled(false);
            }
        } else {
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * 验证身份证号码
     */
    public static boolean isValidIdCard(String idCard) {
        // Null and empty input fail before the regex is compiled.
        if (TextUtils.isEmpty(idCard)) return false;

        try {
            // Accepts 15 digits, or 17 digits followed by a digit or X; for example,
            // "123456789012345" and "12345678901234567X" pass, while 16 digits or a letter inside
            // the number fail.
            String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
            // Upper-casing first lets a trailing lowercase x match the X branch.
            return idCard.toUpperCase().matches(regex);
        } catch (PatternSyntaxException pse) {
            // do nothing
            return true;
        }
    }

    private void setCardInputState(int state, String message) {
        // Without both views, neither the display nor cardInvalid changes.
        if (cardEdit == null || cardErrorText == null) {
            return;
        }
        switch (state) {
            case STATE_ERROR:
                // An empty message still marks the field invalid and applies the error background,
                // but leaves the error text as it was.
                if (!TextUtils.isEmpty(message)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(message);
                }
                cardEdit.setBackgroundResource(ResourceUtils.getDrawableId("lg_real_name_input_error"));
                cardInvalid = true;
                break;
            case STATE_NORMAL:
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardEdit.setBackgroundResource(ResourceUtils.getDrawableId("lg_selector_real_name_input"));
                cardInvalid = false;
                break;
        }
    }

    /**
     * Reports the unnamed status. When shouldClose is set, the failure is passed on and the page closes;
     * otherwise the page goes back.
     */
    private void finishWithCode(final int errCode, boolean shouldClose) {
        // The unnamed status event is sent for both closing and going back.
        Map<String, String> map = new HashMap<>();
        map.put("realname_status", "unnamed");
        PageStater.onEvent("ohayoo_sdk_realname", map);

        if (shouldClose) {
            // The manager and the page callback both receive the local message for the code, not
            // any server text; for 40001 this is the already-verified message.
            RealNameManagerImpl.getInstance().notifyError(errCode, getErrorMessage(errCode));
            if (getCallback() != null) {
                ((LGRealNameCallback) getCallback()).onFail(errCode, getErrorMessage(errCode));
            }
            close();
        } else {
            back();
        }
    }

    /**
     * The spinner replaces the button until handleSuccess or handleError restores it, and the
     * submit area stays disabled until handleError checks it again. This prevents a double submit
     * while a request is pending.
     */
    private void submit() {
        progressBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        submitLayout.setEnabled(false);
        hideKeyboard();

        String name = nameEdit.getText().toString();
        String card = cardEdit.getText().toString();
        // Logged-in users go through the reward verification and get their results in showReward*,
        // and device-only users go through plain verification and get them in showRealName*.
        if (AccountHelper.isLogin()) {
            submitAsAccount(card, name);
        } else {
            submitAsGuest(card, name);
        }
    }

    // 匿名实名
    private void submitAsGuest(String card, String name) {
        ((RealNamePresenter) mPresenter).verifyRealName(card, name);
    }

    @Override
    public void showRealNameSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        // Only the device-only path also reports the adult flag to RealNameTracker.
        handleSuccess(isRealNameDone, isAdult, rewardInfo);
        RealNameTracker.onVerified(isAdult);
    }

    @Override
    public void showRealNameError(int errCode, String errMsg) {
        handleError(errCode, errMsg);
    }

    private void submitAsAccount(String card, String name) {
        ((RealNamePresenter) mPresenter).verifyRewardRealName(card, name);
    }

    @Override
    public void showRewardSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        handleSuccess(isRealNameDone, isAdult, rewardInfo);
    }

    @Override
    public void showRewardError(int errCode, String errMsg) {
        handleError(errCode, errMsg);
    }

    /**
     * Order: the subclass hook, tracking, restoring the button, the page callback, the manager,
     * then close. All listeners are notified before the fragment is dismissed.
     */
    private void handleSuccess(boolean isRealNameDone, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        if (resultCallback != null) {
            resultCallback.onSuccess(isRealNameDone, isAdult);
        }

        RealNameEventTracker.trackVerifyResult(true, bundleType, 0);
        RealNameEventTracker.trackVerifySuccess(isAdult ? "adult" : "minor");

        progressBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);

        if (getCallback() != null) {
            ((LGRealNameCallback) getCallback()).onSuccess(isRealNameDone, isAdult, rewardInfo);
        }

        RealNameManagerImpl.getInstance().notifySuccess(isRealNameDone, isAdult, rewardInfo);

        close();
    }

    private void handleError(int errCode, String errMsg) {
        // The error code is tracked before any message mapping, so 40001 and 41000 are recorded
        // like other failures.
        RealNameEventTracker.trackVerifyResult(false, bundleType, errCode);
        RealNameEventTracker.trackVerifyFail("" + errCode);
        if (resultCallback != null) {
            resultCallback.onFailure(errCode, errMsg);
        }

        progressBar.setVisibility(View.GONE);
        // The error text is made visible before its text is chosen below.
        cardErrorText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // Re-enables the submit area only when the fields still pass every check, which lets the
        // user resubmit without editing.
        updateSubmitState();
        // 40001 means the account already has a verified name, so the page closes through the
        // failure path instead of staying open.
        if (errCode == 40001) {
            // 已经实名过了
            finishWithCode(errCode, true);
        } else if (errCode == 41000) {
            // The daily-limit case always shows this local text, even when the server sent its own
            // message.
            cardErrorText.setText("实名次数已达限制，请明日重试");
        } else {
            // Other codes show the server message when there is one, or else the local message for
            // the code.
            if (!TextUtils.isEmpty(errMsg)) {
                cardErrorText.setText(errMsg);
            } else {
                cardErrorText.setText(getErrorMessage(errCode));
            }
        }
    }

    private boolean checkAgreement() {
        // Rejects the submit with a toast; nothing is tracked and the presenter is not called.
        if (!privacyCheckBox.isChecked()) {
            ToastUtil.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    private static String getErrorMessage(int errCode) {
        // Codes without their own case, including ones a server might add, get the generic
        // server-error message.
        switch (errCode) {
            case -1004:
                return "取消实名认证";
            case 4:
                return "参数错误";
            case 10002:
                return "自动登录token不合法";
            case 40000:
                return "不能对游客账号进行实名";
            case 40001:
                return "该账号已经完成实名认证";
            case 40002:
                return "身份证号不合法";
            case 40003:
                return "实名认证失败";
            case 41000:
                return "当天实名认证次数达到限制";
            default:
                return "服务器出错,请稍后重试";
        }
    }

    /**
     * Page-type values for KEY_BUNDLE_TYPE; this class changes behaviour only for CODE_108, which
     * is proactive and always closable, and CODE_109, which shows the payment message.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;


    /**
     * Subclass hook for verification results, separate from the LGRealNameCallback held by the
     * base fragment.
     */
    protected interface ResultCallback {
        void onFailure(int code, String msg);

        void onSuccess(boolean isRealNameDone, boolean isAdult);
    }
}
