/*
 * Shows a user-feedback form inside a cancelable dialog. It locks the activity to portrait while
 * open and puts back the stored orientation when the view is destroyed. Loading shows a spinner,
 * checks the network, starts a five-second fallback timer and fetches question types and
 * unread-reply status in parallel; whichever of the request or the timer fills the type grid first
 * wins, with four built-in types as the fallback. Submission checks that the text is 10 to 50
 * characters and that a type is selected. When photos are attached, it waits for their
 * compression, uploads them and sends the comma-joined URLs with the form. The `submitted` flag
 * set on success is reported to the caller's callback on teardown.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.KeyboardUtils;
import com.ss.union.game.sdk.common.utils.NetworkUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpanUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.view.NoNetWorkCard;
import com.ss.union.game.sdk.feedback.adapter.QuestionTypeAdapter;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.ResultCallback;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.event.FeedbackEventReporter;
import com.ss.union.game.sdk.feedback.module.FeedbackTypeList;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.module.UploadedImage;
import com.ss.union.game.sdk.feedback.picture.select.PictureSelector;
import com.ss.union.game.sdk.feedback.view.AddPhotoCard;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LGUserFeedbackFragment extends BaseFragment {
    private static final String TAG = "LGUserFeedbackFragment";
    /**
     * Bundle key for the orientation value that `show` gets back from
     * `ActivityTracker.setOrientation`; `initData` reads it into `activityOrientation`, and
     * `onDestroyView` hands it back to `setOrientation`.
     */
    public static String KEY_ACTIVITY_ORIENTATION = "key_activity_orientation";
    private boolean isReady = false;
    private boolean isLoaded = false;
    /**
     * Set by the unread-status request through `showRedDot` and `hideRedDot`, cleared when the
     * record page is opened, and passed to the success fragment after a submit.
     */
    private boolean hasUnreadReply = false;
    private Activity activity;
    /**
     * Stays null unless the arguments carry the orientation key, and in that case `onDestroyView`
     * leaves the activity orientation unchanged.
     */
    private Integer activityOrientation = null;
    private int lastSelectedType = -1;
    private View frameView;
    private View contentView;
    private View bodyView;
    private TextView titleView;
    private View placeholderView;
    private View lineView;
    private View decorView;
    private ScrollView scrollView;
    /**
     * Holds the latest keyboard registration made while the phone input has focus;
     * `releaseSoftInput` unregisters it but does not clear the field.
     */
    private KeyboardUtils.KeyboardHelper softInputHelper;
    private View scrollBodyView;
    private TextView questionTypeTitle;
    private GridView questionTypeGrid;
    private QuestionTypeAdapter questionTypeAdapter;
    private TextView questionDescTitle;
    private EditText questionDescInput;
    private TextView wordsLeftText;
    private TextView submitButton;
    private FeedbackHeaderView feedbackHeader;
    private EditText phoneInput;
    private Handler handler;
    private LGUserFeedbackCallback callback;
    private AddPhotoCard addPhotoCard;
    private NoNetWorkCard noNetworkCard;
    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    /**
     * Body height saved by `adjustForKeyboard` before the body shrinks, and the height that
     * `animateResetLayout` animates back to. While it is still 0, `animateLayout` treats an end
     * height of 0 as "leave the height alone".
     */
    private int bodyHeight;
    /**
     * Becomes true only in the success branch of `submitFeedbackRequest` and is passed to
     * `callback.onClose` in `onDestroyView`.
     */
    private boolean submitted = false;

    public static void show(Activity activity, LGUserFeedbackCallback callback) {
        // The returned value is kept so the same orientation can be restored when this dialog's
        // view is destroyed.
        int orientation = ActivityTracker.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTIVITY_ORIENTATION, orientation);
        LGUserFeedbackFragment fragment = newInstance(bundle);
        // The callback is attached before the dialog is shown so that `onDestroyView` can report
        // the close to it.
        fragment.setCallback(callback);
        new FragmentDialog(fragment).setMode(FragmentDialog.Mode.NONE).setCancelable(true).show();
    }

    public static LGUserFeedbackFragment newInstance(Bundle args) {
        LGUserFeedbackFragment fragment = new LGUserFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "";
    }

    @Override
    protected boolean initArgument(Bundle savedInstanceState) {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the main-page-show event each time the fragment is created.
        Map<String, String> params = new HashMap<>();
        params.put("feedback_show", "feedback_mainpage_show");
        FeedbackEventReporter.report(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle bundle) {
        // The layout and every view id are looked up by resource name at runtime, so a renamed
        // resource makes `findViewById` return null here and fails only later, when the field is
        // used.
        View view = inflater.inflate(ResourceUtils.getLayoutId("lg_fragment_user_feedback"), parent, false);
        frameView = view.findViewById(ResourceUtils.getId("id_user_feedback_frame"));
        feedbackHeader = view.findViewById(ResourceUtils.getId("lg_feedback_header"));
        addPhotoCard = view.findViewById(ResourceUtils.getId("lg_feedback_card_add_photo"));
        contentView = view.findViewById(ResourceUtils.getId("id_user_feedback_content"));
        bodyView = view.findViewById(ResourceUtils.getId("id_user_feedback_body"));
        titleView = view.findViewById(ResourceUtils.getId("id_user_feedback_title"));
        lineView = view.findViewById(ResourceUtils.getId("id_user_feedback_line"));
        scrollView = view.findViewById(ResourceUtils.getId("id_user_feedback_scroll"));
        scrollBodyView = view.findViewById(ResourceUtils.getId("id_user_feedback_scroll_body"));
        questionTypeTitle = view.findViewById(ResourceUtils.getId("id_user_feedback_question_type_title"));
        questionTypeGrid = view.findViewById(ResourceUtils.getId("id_user_feedback_question_types"));
        questionDescTitle = view.findViewById(ResourceUtils.getId("id_user_feedback_question_desc_title"));
        questionDescInput = view.findViewById(ResourceUtils.getId("id_user_feedback_question_desc"));
        wordsLeftText = view.findViewById(ResourceUtils.getId("id_user_feedback_question_desc_words_left"));
        submitButton = view.findViewById(ResourceUtils.getId("id_user_feedback_question_submit"));
        phoneInput = view.findViewById(ResourceUtils.getId("lg_feedback_et_input_phone"));
        loadingLayout = view.findViewById(ResourceUtils.getId("lg_rl_loading"));
        loadingIcon = view.findViewById(ResourceUtils.getId("lg_iv_loading"));
        noNetworkCard = view.findViewById(ResourceUtils.getId("lg_feedback_no_network"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before `super.onActivityCreated`; `initView`, the animations and the toasts all
        // use this field rather than calling `getActivity()`.
        activity = getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The spinner goes up first. If the device is offline it is swapped for the no-network
        // card, whose retry button calls `loadData` again.
        showLoadingState();
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetworkState();
            return;
        }
        // Removes any fallback still pending from an earlier call, such as a retry, so that only
        // one timer is active at a time.
        handler.removeCallbacksAndMessages(null);
        // Fall back to the default question types if the request takes too long
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing null makes `setQuestionTypes` load the four default types, unless the
                // server's list already filled the adapter. For example, if the request answers
                // after 2 s, this run at 5 s does nothing.
                setQuestionTypes(null);
            }
        }, 5000);
        // The type request and the status request run independently: one drives the grid, the
        // other only the red dot.
        loadQuestionTypes();
        loadFeedbackStatus();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_ACTIVITY_ORIENTATION)) {
            activityOrientation = bundle.getInt(KEY_ACTIVITY_ORIENTATION);
        }
        // Bound to the main looper so the fallback runnable touches the adapter on the UI thread.
        // `loadData` and `onDestroy` both use this handler, so it must exist before `loadData`
        // runs.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initView() {
        // Kept for `animateLayout`, which checks this view's on-screen position on every frame.
        decorView = activity.getWindow().getDecorView();
        int spanColor = Color.parseColor("#FF9900");
        // Colours only the first character (range 0 to 1) of each section title.
        questionTypeTitle.setText(SpanUtils.from(ResourceUtils.getString("lg_user_feedback_question_type_title")).setForegroundColor(spanColor, 0, 1).build());
        questionDescTitle.setText(SpanUtils.from(ResourceUtils.getString("lg_user_feedback_question_desc_title")).setForegroundColor(spanColor, 0, 1).build());
        questionTypeAdapter = new QuestionTypeAdapter(activity);
        questionTypeGrid.setAdapter(questionTypeAdapter);
        // The description field takes focus before the focus listener is registered.
        questionDescInput.requestFocus();
        registerFocusListener();
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#ffffff";
    }

    private void registerFocusListener() {
        // When the dialog or its inner dialog is not yet available, no listener is added and the
        // soft-input mode is never switched.
        if (getDialog() == null || getDialog().getDialog() == null) {
            return;
        }
        final Window window = getDialog().getDialog().getWindow();
        // Resize for the phone input, pan for every other field
        bodyView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (window == null) {
                    return;
                }
                // Only the phone input gets resize mode and a keyboard listener. Focus moving to
                // any other view switches back to pan mode and unregisters that listener.
                if (newFocus == phoneInput) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    setupSoftInput(window);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    releaseSoftInput();
                }
            }
        });
    }

    private void setupSoftInput(final Window window) {
        // On show, the current scroll offset is remembered and the view jumps to the bottom so the
        // focused field stays visible; on hide, the remembered offset is put back. Each
        // registration keeps its own saved offset.
        softInputHelper = KeyboardUtils.register(window.getContext(), window, new KeyboardUtils.KeyboardListener() {
            private int savedScrollY = 0;

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                savedScrollY = scrollView.getScrollY();
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                scrollView.setScrollY(savedScrollY);
            }
        });
    }

    private void releaseSoftInput() {
        if (softInputHelper != null) {
            softInputHelper.unregister();
        }
    }

    private void showRedDot() {
        // The flag and the header dot are always changed together, so `hasUnreadReply` reflects
        // what the user sees.
        hasUnreadReply = true;
        feedbackHeader.showRecordRedDot(true);
    }

    private void hideRedDot() {
        hasUnreadReply = false;
        feedbackHeader.showRecordRedDot(false);
    }

    @Override
    protected void initListener() {
        feedbackHeader.showRecord(true);
        // Back and close both call `back()`, so they behave the same.
        feedbackHeader.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        feedbackHeader.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        feedbackHeader.listenJumpFeedbackRecord(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and animates the layout back before leaving for the record
                // page. The unread flag is cleared because the user is now viewing the replies.
                resetLayout();
                hasUnreadReply = false;
                navigation(LGFeedbackRecordFragment.newInstance());
            }
        });
        // This listener only logs the compression outcome; the submit path registers its own
        // listener through `asyncWaitCompressResult`.
        addPhotoCard.addCompressListener(new AddPhotoCard.CompressListener() {
            @Override
            public void onCompressSuccess(List<File> compressedImageFiles) {
                StringBuilder fileLog = new StringBuilder();
                fileLog.append("fileCount: ").append(compressedImageFiles.size()).append("\n");
                for (File file : compressedImageFiles) {
                    fileLog.append(file.getAbsolutePath()).append("\n");
                }
                LogUtil.debug("压缩成功:" + fileLog.toString());
            }

            @Override
            public void onCompressFailure(List<Throwable> errors) {
                // Only the first error's message is logged, and a null or empty list logs a bare
                // failure line.
                if (errors != null && errors.size() > 0) {
                    LogUtil.debug("压缩失败: " + errors.get(0).getMessage());
                } else {
                    LogUtil.debug("压缩失败");
                }
            }
        });
        questionTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a type scrolls the description section into view and re-checks whether
                // submit can be enabled.
                scrollView.smoothScrollTo(0, questionDescTitle.getTop());
                updateSubmitState();
            }
        });
        questionDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // The counter shows the raw length, including spaces, for example "12/50".
                // `submitFeedback` validates the trimmed length, so the two numbers can differ.
                int length = questionDescInput.getText().length();
                wordsLeftText.setText(length + "/50");
            }
        });
        submitButton.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation so that the result toast is not
                // covered.
                hideKeyboard();
                submitFeedback();
            }
        }));
        // Starts disabled; `updateSubmitState` enables it once a type is selected and the text is
        // non-empty.
        submitButton.setEnabled(false);
        // A ScrollView holds a single child, so taps on the empty parts of the scroll content, or
        // on the content view, dismiss the keyboard.
        scrollView.getChildAt(0).setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        }));
        contentView.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        }));
        noNetworkCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole load sequence, including the spinner, the network check
                // and a new fallback timer.
                loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity = null;
        if (activityOrientation != null) {
            // Uses `getActivity()` rather than the field cleared just above to restore the
            // orientation saved by `show`.
            ActivityTracker.setOrientation(getActivity(), activityOrientation);
        }
        if (callback != null) {
            callback.onClose(submitted);
        }
        // Releases the picture selector's state when the form's view goes away.
        PictureSelector.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the keyboard and moves the content back to its rest position.
        resetLayout();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the unread status is fetched anew so the red
        // dot matches the server.
        if (!hidden) {
            loadFeedbackStatus();
        }
    }

    private void resetLayout() {
        KeyboardUtils.hideKeyboard(activity);
        animateResetLayout();
    }

    private void slideInBottom() {
        // In landscape this does nothing. Any failure to load or start the animation is swallowed,
        // so the content simply appears without a slide.
        if (isLandscape()) {
            return;
        }
        try {
            Animation slideInBottom = AnimationUtils.loadAnimation(
                    activity,
                    ResourceUtils.getAnimId("slide_in_bottom"));
            slideInBottom.setFillAfter(true);
            contentView.startAnimation(slideInBottom);
        } catch (Throwable e) {
        }
    }

    private void slideOutBottom(final Animation.AnimationListener listener) {
        if (isLandscape()) {
            // The listener's `onAnimationEnd` is called with null in landscape, when the slide-out
            // ends, or if loading throws. Callers must accept a null `Animation`.
            listener.onAnimationEnd(null);
            return;
        }
        try {
            Animation slideOutBottom = AnimationUtils.loadAnimation(
                    activity,
                    ResourceUtils.getAnimId("slide_out_bottom"));
            slideOutBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slideOutBottom.setFillAfter(true);
            contentView.startAnimation(slideOutBottom);
            Animation fadeOut = AnimationUtils.loadAnimation(
                    activity,
                    ResourceUtils.getAnimId("demo_alpha_out"));
            fadeOut.setFillAfter(true);
            // The frame fades out at the same time. Both animations keep their end state, so the
            // views stay hidden after they finish.
            frameView.startAnimation(fadeOut);
        } catch (Throwable e) {
            listener.onAnimationEnd(null);
        }
    }

    private void adjustForKeyboard(int keyboardHeight) {
        if (isLandscape()) {
            // Example in landscape with an 800 px keyboard: the content is lifted by 400 px and
            // the body height is left alone.
            animateLayout(0, -(keyboardHeight / 2), 0, 0);
            return;
        }
        bodyHeight = bodyView.getMeasuredHeight();
        // Example in portrait with an 800 px keyboard, if `dp2px(8)` yields 24: the content moves
        // up to -776 px. At the same time the body is animated from its measured height to
        // `dp2px(357)`, and the measured height is saved first for the reset.
        animateLayout(0, -(keyboardHeight - DensityUtils.dp2px(8.0F)), bodyHeight, DensityUtils.dp2px(357.0F));
    }

    private void animateResetLayout() {
        if (isLandscape()) {
            // Animates from wherever the content currently sits back to a translation of 0,
            // without touching the height.
            animateLayout(contentView.getTranslationY(), 0, 0, 0);
            return;
        }
        // In portrait the height runs from the current measured height back to `bodyHeight`. If
        // `bodyHeight` was never captured it is 0, and only the translation is animated.
        animateLayout(contentView.getTranslationY(), 0, bodyView.getMeasuredHeight(), bodyHeight);
    }

    /**
     * Interpolates both the translation and the body height over 100 ms. For example, with startY
     * -776 and endY 0 the distance is 776, so at an animated value of 0.5 the content sits at -388
     * px. The height follows the same fraction, unless the end height is 0 or equals the start
     * height.
     */
    private void animateLayout(final float startY, final float endY, final int startHeight, final int endHeight) {
        if (scrollView != null) {
            // Scrolls to the bottom first so that the lower fields are in view while the content
            // moves.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        final int[] location = new int[2];
        final float distance = endY - startY;
        final int heightDistance = endHeight - startHeight;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    // Reset on every frame, so a null `decorView` leaves 0 and the frame proceeds.
                    location[1] = 0;
                    if (decorView != null) {
                        decorView.getLocationOnScreen(location);
                    }
                    // A non-zero top means the window itself has moved on screen, so the animation
                    // stops where it is rather than adding its own offset.
                    if (location[1] != 0) {
                        valueAnimator.cancel();
                        return;
                    }
                    float value = (float) valueAnimator.getAnimatedValue();
                    float y = startY + distance * value;
                    contentView.setTranslationY(y);
                    if (endHeight == 0 || startHeight == endHeight) {
                        return;
                    }
                    int height = (int) (startHeight + heightDistance * value);
                    ViewGroup.LayoutParams layoutParams = bodyView.getLayoutParams();
                    layoutParams.height = height;
                    // Any exception in a frame is swallowed, so a detached or missing view ends
                    // that frame quietly.
                    bodyView.setLayoutParams(layoutParams);
                } catch (Throwable ignore) {
                }
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    private void updateSubmitState() {
        int selectedType = questionTypeAdapter.getSelectedPosition();
        // Needs both a selected position (not -1) and non-empty text. Text made only of spaces
        // counts here but is rejected after trimming in `submitFeedback`.
        if (selectedType == -1 || questionDescInput.getText().length() <= 0) {
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setBackgroundResource(ResourceUtils.getDrawableId("lg_bg_user_feedback_submit_disable"));
        } else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#333333"));
            submitButton.setBackgroundResource(ResourceUtils.getDrawableId("lg_bg_user_feedback_submit_enable"));
        }
    }

    private void loadDefaultQuestionTypes() {
        List<String> types = new ArrayList<>();
        types.add(ResourceUtils.getString("lg_user_feedback_question_type_1"));
        types.add(ResourceUtils.getString("lg_user_feedback_question_type_2"));
        types.add(ResourceUtils.getString("lg_user_feedback_question_type_3"));
        types.add(ResourceUtils.getString("lg_user_feedback_question_type_4"));
        // Goes back through `setQuestionTypes`. The adapter is still empty and the list now has
        // four entries, so the defaults are applied and the content is shown.
        setQuestionTypes(types);
    }

    private void setQuestionTypes(List<String> types) {
        // The first caller to fill the adapter wins, whether that is the server success, the
        // failure path or the 5 s timer; later calls return here without changing the grid or the
        // visible state.
        if (questionTypeAdapter.getCount() > 0) {
            return;
        }
        // A null or empty list, for example a server reply with no types, falls back to the
        // built-in defaults.
        if (types == null || types.size() <= 0) {
            loadDefaultQuestionTypes();
        } else {
            if (questionTypeAdapter != null) {
                questionTypeAdapter.setData(types);
            }
            showContentState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadQuestionTypes() {
        // Both outcomes stop the spinner before filling the grid. A failure passes null so that
        // the defaults are used.
        FeedbackApi.getFeedbackTypes(new ResultCallback<FeedbackTypeList>() {
            @Override
            public void onFailure(int code, String message) {
                LogUtil.debug("GetQuestionTypes error: code= " + code + " msg= " + message);
                stopLoadingAnimation();
                hideLoading();
                setQuestionTypes(null);
            }

            @Override
            public void onSuccess(FeedbackTypeList result) {
                LogUtil.debug("GetQuestionTypes success: " + result.toString());
                stopLoadingAnimation();
                hideLoading();
                setQuestionTypes(result.getTypes());
            }
        });
    }

    private void loadFeedbackStatus() {
        FeedbackApi.getFeedbackStatus(new ResultCallback<LGFeedbackStatus>() {
            @Override
            public void onFailure(int code, String message) {
                LogUtil.debug("getFeedbackStatusFail: " + code + ",msg=" + message);
                hideRedDot();
            }

            @Override
            public void onSuccess(LGFeedbackStatus result) {
                LogUtil.debug("getFeedbackStatusSuccess: " + result);
                // A null status or a count of 0 hides the dot; any count above 0 shows it.
                if (result != null && result.unreadReplyCount > 0) {
                    showRedDot();
                } else {
                    hideRedDot();
                }
            }
        });
    }

    private void submitFeedback() {
        // Validation order is length first and type second, on the trimmed text. For example, "
        // hello  " trims to 5 characters and gets the too-short toast. The validation toasts pass
        // icon 0.
        final String content = questionDescInput.getText().toString().trim();
        int length = content.length();
        if (length < 10) {
            showResultToast(0, ResourceUtils.getString("lg_user_feedback_submit_error_words_limit"));
            return;
        }
        if (length > 50) {
            showResultToast(0, ResourceUtils.getString("lg_user_feedback_submit_error_words_over_limit"));
            return;
        }
        final String type = questionTypeAdapter.getSelectedType();
        if (type == null) {
            showResultToast(0, ResourceUtils.getString("lg_user_feedback_submit_error_type_not_selected"));
            return;
        }
        showLoading();

        // Spaces are removed from the phone number, so "12 34" is sent as "1234"; an empty string
        // is sent when no number is given.
        String phone = "";
        if (phoneInput != null) {
            phone = phoneInput.getText().toString().replace(" ", "").trim();
        }
        // Without attached pictures, the form is sent at once with an empty picture URL.
        if (!addPhotoCard.containsPicture()) {
            submitFeedbackRequest(type, content, phone, "");
            return;
        }

        // Copied into a final local so the anonymous listener below can capture it.
        final String phoneCopy = phone;
        addPhotoCard.asyncWaitCompressResult(new AddPhotoCard.CompressListener() {
            @Override
            public void onCompressSuccess(List<File> compressedImageFiles) {
                // An empty compression result still submits the text, just without pictures.
                if (compressedImageFiles == null || compressedImageFiles.isEmpty()) {
                    submitFeedbackRequest(type, content, phoneCopy, "");
                } else {
                    uploadImagesAndSubmit(type, content, phoneCopy, compressedImageFiles);
                }
            }

            @Override
            public void onCompressFailure(List<Throwable> errors) {
                // On a compression failure, the loading view is dismissed, a picture-failure toast
                // is shown and the photo card is cleared so the user can pick again.
                hideLoading();
                showPictureUploadFailure();
                addPhotoCard.reset();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("feedback_click", "submit_feedback_click");
        FeedbackEventReporter.report(params);
    }

    private void submitFeedbackRequest(String type, String content, String phone, final String pictureUrl) {
        // On failure, a failure toast is shown and the error code is tracked. On success,
        // `submitted` is set, the success event is tracked and this page is replaced by the
        // success page, which is told whether unread replies exist.
        FeedbackApi.submitFeedback(type, content, phone, pictureUrl, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtil.debug("submitUserFeedbackFail: " + code + ",msg=" + message);
                stopLoadingAnimation();
                hideLoading();
                showSubmitResult(false);
                trackFailure(code);
            }

            @Override
            public void onSuccess(Object result) {
                LogUtil.debug("submitUserFeedbackSuccess ");
                stopLoadingAnimation();
                hideLoading();
                submitted = true;
                trackSuccess();
                replace(LGFeedbackSubmitSuccessFragment.newInstance(hasUnreadReply));
            }
        });
    }

    private void uploadImagesAndSubmit(final String type, final String content, final String phone, List<File> fileList) {
        FeedbackApi.uploadImages(fileList, new ResultCallback<List<UploadedImage>>() {
            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                showPictureUploadFailure();
                trackFailure(code);
            }

            @Override
            public void onSuccess(List<UploadedImage> result) {
                // An empty upload result shows the picture-failure toast but, unlike the failure
                // branch, reports no tracking event.
                if (result == null || result.isEmpty()) {
                    hideLoading();
                    showPictureUploadFailure();
                } else {
                    // Only each uploaded image's URL is kept, in upload order, and the URLs are
                    // joined into one field.
                    String[] imagePaths = new String[result.size()];
                    for (int i = 0; i < result.size(); i++) {
                        imagePaths[i] = result.get(i).url;
                    }
                    String joinedImagePaths = joinImageUrls(imagePaths);
                    submitFeedbackRequest(type, content, phone, joinedImagePaths);
                }
            }
        });
    }

    /**
     * Joins with commas and no trailing separator. For example, ["a", "b", "c"] becomes "a,b,c".
     */
    private String joinImageUrls(String[] imagePaths) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < imagePaths.length; i++) {
            builder.append(imagePaths[i]);
            if (i < imagePaths.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * In the shown code this is only called with false, from the failure branch of
     * `submitFeedbackRequest`.
     */
    private void showSubmitResult(boolean success) {
        try {
            int iconResId;
            String message;
            if (success) {
                iconResId = ResourceUtils.getDrawableId("lg_user_feedback_submit_result_success");
                message = ResourceUtils.getString("lg_user_feedback_submit_result_toast_success");
            } else {
                iconResId = ResourceUtils.getDrawableId("lg_user_feedback_submit_result_failure");
                message = ResourceUtils.getString("lg_user_feedback_submit_result_toast_failure");
            }
            showResultToast(iconResId, message);
        } catch (Throwable ignore) {
        }
    }

    private void showPictureUploadFailure() {
        try {
            int iconResId = ResourceUtils.getDrawableId("lg_user_feedback_submit_result_failure");
            String message = ResourceUtils.getString("lg_user_feedback_submit_picture_result_toast_failure");
            showResultToast(iconResId, message);
        } catch (Throwable ignore) {
        }
    }

    private void showResultToast(int iconResId, String message) {
        try {
            // Inflates a custom toast view each time it is called. An `iconResId` of 0, as passed
            // by the validation errors, leaves the icon empty, and any inflation error is
            // swallowed.
            final View view = View.inflate(activity, ResourceUtils.getLayoutId("lg_user_feedback_submit_result_toast"), null);
            ImageView icon = view.findViewById(ResourceUtils.getId("lg_user_feedback_submit_result_toast_icon"));
            TextView content = view.findViewById(ResourceUtils.getId("lg_user_feedback_submit_result_toast_content"));
            icon.setImageResource(iconResId);
            content.setText(message);
            ToastUtil.getInstance().show(new ToastUtil.Builder().setView(view).setText("placeHolder"));
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending fallback so it cannot touch the adapter after destruction. Then it
        // stops the spinner and unregisters the keyboard listener.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
        releaseSoftInput();
    }

    private void trackFailure(int code) {
        Map<String, String> params = new HashMap<>();
        params.put("feedback_click", "submit_feedback_click");
        params.put("feedback_result", "feedback_fail");
        // The numeric error code is sent as a string.
        params.put("feedback_error", "" + code);
        FeedbackEventReporter.report(params);
    }

    private void trackSuccess() {
        Map<String, String> params = new HashMap<>();
        params.put("feedback_click", "submit_feedback_click");
        params.put("feedback_result", "feedback_success");
        FeedbackEventReporter.report(params);
    }

    private void showNoNetworkState() {
        // Each of the three state methods makes exactly one of body, loading layout and no-network
        // card visible.
        bodyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
    }

    private void showContentState() {
        loadingLayout.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.GONE);
        bodyView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
    }

    private void showLoadingState() {
        noNetworkCard.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // Spins 0 to 359 degrees around the icon's centre: one turn per second, repeating without
        // end, linear speed, after a 10 ms offset.
        RotateAnimation animation = new RotateAnimation(
                0f,
                359f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000L);
        animation.setRepeatCount(-1);
        animation.setFillAfter(true);
        animation.setStartOffset(10L);
        loadingIcon.startAnimation(animation);
    }

    private void stopLoadingAnimation() {
        loadingIcon.clearAnimation();
    }

    public void setCallback(LGUserFeedbackCallback callback) {
        this.callback = callback;
    }
}
