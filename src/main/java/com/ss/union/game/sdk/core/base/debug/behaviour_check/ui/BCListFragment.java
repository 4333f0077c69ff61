/*
 * A dialog fragment with two tabs sharing one ExpandableListView: the log tab shows
 * BehaviourCheckManager entries through LogListAdapter, and the params tab shows SdkParamsAdapter.
 * initView finds the views, initData creates both adapters, initListener wires the clicks and
 * registers a manager listener, and loadData opens the log tab. selectTab needs both the views and
 * the adapters to exist. The listener forwards added, changed, cleared and removed logs to the log
 * adapter, and onDestroyView unregisters it.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ScreenUtils;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.LogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.event.DetectionEvents;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter.LogListAdapter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter.SdkParamsAdapter;

public class BCListFragment extends BaseFragment {

    /**
     * Tab indexes handled by both selectTab and updateEmptyState.
     */
    private final static int TAB_LOG = 0;//日志
    private final static int TAB_PARAMS = 1;//参数

    private ExpandableListView logListView;
    private View containerLayout, logTab, paramsTab, closeButton, deleteButton,emptyLayout;

    private LogListAdapter logAdapter;
    private SdkParamsAdapter paramsAdapter;
    /**
     * The last selected tab; listener callbacks pass it to updateEmptyState, so the empty view
     * only toggles while the log tab is shown.
     */
    private int currentTab = TAB_LOG;
    /**
     * Static, so the debounce holds across every fragment instance.
     */
    private static long lastClickTime;

    public static void show() {
        // 500ms 内重复调用不再弹出
        if ((System.currentTimeMillis() - lastClickTime) > 500) {
            lastClickTime = System.currentTimeMillis();
            BCListFragment fragment = new BCListFragment();
            new FragmentDialog(fragment).show();
        }
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // This fragment reads no arguments, so it accepts any bundle.
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_bc_list_fragment";
    }

    @Override
    protected void initView() {
        logListView = (ExpandableListView) findViewById("lg_bc_log_list_view");
        // The default group indicator is removed; the arrow image rotated in the group click
        // listener takes its place.
        logListView.setGroupIndicator(null);
        logListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        containerLayout = findViewById("lg_bc_fragment_container_layout");
        // Sizing is deferred with post. Both sides are set to the shorter screen dimension, so a
        // 1080 by 2340 screen gives a 1080 square.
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
        logTab = findViewById("lg_bc_tab_log");
        paramsTab = findViewById("lg_bc_tab_params");
        closeButton = findViewById("lg_bc_fragment_close");
        deleteButton = findViewById("lg_bc_log_list_fragment_delete");
        emptyLayout =findViewById("lg_bc_content_empty_layout");
    }

    @Override
    protected void initData() {
        logAdapter = new LogListAdapter(); //日志
        paramsAdapter = new SdkParamsAdapter(); //参数
        // One list-shown event is sent for each fragment that is created.
        DetectionEvents.reportErrorListShow();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviourCheckManager.getInstance().clearLogs();
            }
        });
        logListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The arrow follows the state before the click: an expanded group is about to
                // collapse, so it resets to 0, and otherwise it turns to 180. Returning false
                // keeps the list's own expand and collapse.
                ImageView imageView = v.findViewById(ResourceUtils.getId("lg_bc_load_more_iv"));
                if (logListView.isGroupExpanded(groupPosition)) {
                    imageView.setRotation(0);
                } else {
                    imageView.setRotation(180);
                }
                return false;
            }
        });

        logTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_LOG);
            }
        });
        paramsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_PARAMS);
            }
        });
        BehaviourCheckManager.getInstance().addListener(listener);
    }

    @Override
    protected void loadData() {
        selectTab(TAB_LOG);
    }

    private void selectTab(int index) {
        currentTab = index;
        // Runs before the adapter swap. For the log tab it checks the log adapter's group count
        // directly.
        updateEmptyState(index);

        switch (index) {
            case TAB_LOG:
                logTab.setSelected(true);
                paramsTab.setSelected(false);
                deleteButton.setVisibility(View.VISIBLE);
                // A newly set adapter starts with every group collapsed, so the groups are
                // expanded again each time the log tab is chosen.
                logListView.setAdapter(logAdapter);
                //日志树全部展开
                expandAllGroups();
                break;
            case TAB_PARAMS:
                logTab.setSelected(false);
                paramsTab.setSelected(true);
                //参数tab隐藏清空按钮，此处使用透明不使用隐藏是为了占位置
                deleteButton.setVisibility(View.INVISIBLE);
                logListView.setAdapter(paramsAdapter);
                break;
        }
    }

    private void updateEmptyState(int tab) {
        switch (tab){
            case TAB_LOG:
                if (logAdapter.getGroupCount()>0){
                    emptyLayout.setVisibility(View.GONE);
                    logListView.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    logListView.setVisibility(View.GONE);
                }
                break;
            case TAB_PARAMS:
                // The params tab always shows the list and never the empty layout.
                emptyLayout.setVisibility(View.GONE);
                logListView.setVisibility(View.VISIBLE);
               break;
        }
    }

    /**
     * 日志树全部展开
     */
    private void expandAllGroups() {
        // The row count is read once, before anything expands; right after setAdapter every group
        // is collapsed, so it equals the group count.
        int groupCount = logListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            logListView.expandGroup(i);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back closes the dialog, and returning true marks the press as handled.
        close();
        return true;
    }

    /**
     * Registered in initListener and removed in onDestroyView, so callbacks stop once the view is
     * destroyed.
     */
    private BehaviourCheckManager.BehaviourCheckListener listener = new BehaviourCheckManager.BehaviourCheckListener() {
        @Override
        public void onLogAdded(LogEntry entry) {
            // Entries without detail are not added to the adapter, but the empty state is still
            // checked again.
            if (logAdapter != null && entry.detail != null) {
                logAdapter.addEntry(entry);
            }
            updateEmptyState(currentTab);
        }

        @Override
        public void onDataChanged() {
            // PermissionChecker.refreshReport sends this after changing its existing entry in
            // place, so a redraw is all that is needed.
            logAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLogsCleared() {
            if (logAdapter != null) {
                logAdapter.clearEntries();
            }
            updateEmptyState(currentTab);
        }

        @Override
        public void onLogRemoved(int index) {
            if (logAdapter != null) {
                logAdapter.removeEntry(index);
            }
            updateEmptyState(currentTab);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BehaviourCheckManager.getInstance().removeListener(listener);
    }
}
