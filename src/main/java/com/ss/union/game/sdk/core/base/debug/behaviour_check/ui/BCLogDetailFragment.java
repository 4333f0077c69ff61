/*
 * Shows one log entry in a square dialog. show copies the entry's fields, its list position and
 * the close mode into arguments, initArgument rebuilds a BehaviourCheckError from them, and
 * initData fills the texts. initData uses a warning style for permission entries and an error
 * style for everything else. The delete-warning button appears only for permission entries; it
 * closes the dialog, removes the entry at the stored position from BehaviourCheckManager and
 * stores false under the permission-check flag. Opening the view and tapping the document text
 * each send a detection event.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.BrowserUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ScreenUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.event.DetectionEvents;

public class BCLogDetailFragment extends BaseFragment {
    private static final String ARG_ERR_TYPE = "KEY_ERR_TYPE";
    private static final String ARG_ERR_MODULE = "KEY_ERR_MODULE";
    private static final String ARG_ERR_CODE = "KEY_ERR_CODE";
    private static final String ARG_ERR_MESSAGE = "KEY_ERR_MESSAGE";
    private static final String ARG_ERR_SOLUTION = "KEY_ERR_SOLUTION";
    private static final String ARG_ERR_WARNING_DOC = "KEY_ERR_WARNING_DOC";
    private static final String ARG_POSITION = "KEY_POSITION";
    private static final String ARG_SHOW_CLOSE = "KEY_SHOW_CLOSE";

    private TextView solutionView, errorDetailView, docView, docTitleView, titleView, wayView, reasonView, deleteWarningView;
    private ImageView closeIcon;
    private View containerLayout;
    private BehaviourCheckError logItem;
    private boolean showCloseButton;
    private int position;

    /**
     * Does nothing unless BehaviourCheck is initialized. pos is kept only so the delete-warning
     * button can pass it to removeLog.
     */
    public static void show(boolean showClose, BehaviourCheckError item, int pos) {
        if (!BehaviourCheck.isInitialized()) {
            return;
        }
        BCLogDetailFragment fragment = new BCLogDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ERR_TYPE, item.type);
        bundle.putString(ARG_ERR_MODULE, item.module);
        bundle.putString(ARG_ERR_CODE, item.code);
        bundle.putString(ARG_ERR_MESSAGE, item.detail);
        bundle.putString(ARG_ERR_SOLUTION, item.solution);
        bundle.putString(ARG_ERR_WARNING_DOC, item.doc);
        bundle.putInt(ARG_POSITION, pos);
        bundle.putBoolean(ARG_SHOW_CLOSE, showClose);
        fragment.setArguments(bundle);
        new FragmentDialog(fragment).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        String type = bundle.getString(ARG_ERR_TYPE);
        String module = bundle.getString(ARG_ERR_MODULE);
        String code = bundle.getString(ARG_ERR_CODE);
        String detail = bundle.getString(ARG_ERR_MESSAGE);
        String solution = bundle.getString(ARG_ERR_SOLUTION);
        String docUrl = bundle.getString(ARG_ERR_WARNING_DOC);
        position = bundle.getInt(ARG_POSITION);
        logItem = BehaviourCheckError.create(type, module, code, detail, solution, docUrl);
        // Defaults to true when the key is missing, which makes the icon close the dialog instead
        // of going back.
        showCloseButton = bundle.getBoolean(ARG_SHOW_CLOSE, true);
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_bc_log_detail_fragment";
    }

    @Override
    protected void initView() {
        closeIcon = (ImageView) findViewById("lg_bc_fragment_close");
        // The icon choice matches initListener: the close icon calls close, and the back icon
        // calls back.
        closeIcon.setImageResource(ResourceUtils.getDrawableId(showCloseButton ? "lg_close_gray_32_32" : "lg_bc_back"));
        errorDetailView = (TextView) findViewById("lg_bc_err_detail");
        solutionView = (TextView) findViewById("lg_bc_err_solution");
        containerLayout = findViewById("lg_bc_fragment_container_layout");
        docTitleView = (TextView) findViewById("lg_bc_doc_title");
        docView = (TextView) findViewById("lg_bc_doc");
        titleView = (TextView) findViewById("lg_bc_title");
        reasonView = (TextView) findViewById("lg_bc_reason");
        wayView = (TextView) findViewById("lg_bc_way");
        deleteWarningView = (TextView) findViewById("lg_bc_delete_warning");

        // Same deferred square sizing as the list dialog: both sides take the shorter screen
        // dimension.
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                //确认此弹窗是个正方形
                int side = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
                params.height = side;
                params.width = side;
                containerLayout.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        // Without a rebuilt item the views keep their layout defaults and no detail event is sent.
        if (logItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(logItem.detail)) {
            errorDetailView.setText(logItem.detail);
        }

        // An empty solution hides both the text and the reason label. For permission entries the
        // solution holds the detected permission list.
        if (!TextUtils.isEmpty(logItem.solution)) {
            solutionView.setText(logItem.solution);
            solutionView.setVisibility(View.VISIBLE);
            reasonView.setVisibility(View.VISIBLE);
        } else {
            solutionView.setVisibility(View.GONE);
            reasonView.setVisibility(View.GONE);
        }

        //文档
        if (TextUtils.isEmpty(logItem.doc)) {
            docTitleView.setVisibility(View.GONE);
            docView.setVisibility(View.GONE);
        } else {
            docView.setText(logItem.doc);
            docView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserUtils.openUrl(logItem.doc);
                    if (logItem != null) {
                        // The click sends the same type, module and code fields as the detail
                        // event, so the two can be matched.
                        DetectionEvents.reportGuideUrlClick(logItem.type, logItem.module, logItem.code);
                    }
                }
            });
        }

        // A type of exactly "permission" selects the warning labels. They present solution as
        // already detected permissions and doc as undetected ones, and they show the
        // delete-warning button.
        if ("permission".equals(logItem.type)) {
            titleView.setText("警告详情");
            //警告样式
            reasonView.setTextColor(Color.YELLOW);
            reasonView.setText("警告原因");
            wayView.setTextColor(Color.GREEN);
            wayView.setText("已检测到的权限");
            deleteWarningView.setVisibility(View.VISIBLE);
            docTitleView.setText("未检测到的权限");
            docTitleView.setTextColor(Color.RED);
            docView.setTextColor(Color.RED);
            solutionView.setTextColor(Color.GREEN);

        } else {
            titleView.setText("错误详情");
            //错误样式
            reasonView.setTextColor(Color.parseColor("#EA3333"));
            reasonView.setText("错误原因");
            wayView.setTextColor(Color.parseColor("#EA3333"));
            wayView.setText("修正方案");
            deleteWarningView.setVisibility(View.GONE);
            docTitleView.setText("参考文档");
            docTitleView.setTextColor(Color.WHITE);
            docView.setTextColor(Color.parseColor("#FF8A00"));
            solutionView.setTextColor(Color.parseColor("#eeeeee"));
            //加下划线
            docView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // Sent once per initData run, after the style has been chosen.
        DetectionEvents.reportErrorDetail(logItem.type, logItem.module, logItem.code);
    }

    @Override
    protected void initListener() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCloseButton) {
                    close();
                } else {
                    back();
                }
            }
        });
        deleteWarningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and then the entry at the position captured in show is
                // removed from the manager. The flag is saved in preferences, so the choice
                // outlives this dialog.
                close();
                BehaviourCheckManager.getInstance().removeLog(position);
                SpHelper sharedPreferences = SpHelper.getInstance("CAN_PERMISSION_CHECK_INSTANCE");
                sharedPreferences.putBoolean("CAN_PERMISSION_CHECK", false);
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
