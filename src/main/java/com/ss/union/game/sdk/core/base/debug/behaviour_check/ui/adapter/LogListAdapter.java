/*
 * Expandable list of behaviour-check logs. Each entry is a group row showing its module, time and
 * icon; an entry with a detail also gets one child row with trace, label, reason and, for
 * warnings, a pass count. Entries are copied from BehaviourCheckManager.getCheckLogs at
 * construction and then changed through addEntry, removeEntry and clearEntries, each of which
 * refreshes the list. Tapping a child opens BCLogDetailFragment with that entry's detail and
 * position.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.DateUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.LogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.ModuleType;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class LogListAdapter extends BaseExpandableAdapter<LogListAdapter.GroupHolder, LogListAdapter.ChildHolder> {

    class GroupHolder {
        ImageView moduleIcon;
        TextView moduleName;
        TextView timeView;

        public GroupHolder(View convertView) {
            moduleIcon = findViewByName(convertView, "lg_bc_module_type_iv");
            moduleName = findViewByName(convertView, "lg_bg_log_item_module");
            timeView = findViewByName(convertView, "lg_bc_error_time");
        }
    }

    /**
     * Adapter-owned list; a group position is an index into it.
     */
    List<LogEntry> entries = new ArrayList<>();

    public LogListAdapter() {
        entries.addAll(BehaviourCheckManager.getInstance().getCheckLogs());
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public void addEntry(LogEntry entry) {
        entries.add(entry);
        notifyDataSetChanged();
    }

    /**
     * Removes by index and refreshes; an index outside the list throws IndexOutOfBoundsException
     * from ArrayList.
     */
    public void removeEntry(int pos) {
        entries.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return entries.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Entries without a detail get no child row, so bindChildView, which reads entry.detail
        // directly, is only reached for entries that have one.
        return entries.get(groupPosition).detail != null ? 1 : 0;
    }

    /**
     * Factory used by createGroupHolder, which a subclass can override to supply its own holder.
     */
    protected GroupHolder newGroupHolder(View convertView) {
        return new GroupHolder(convertView);
    }

    protected void bindGroupView(GroupHolder holder, View convertView, int groupPosition) {

        // 初始化父项
        LogEntry entry = entries.get(groupPosition);
        holder.moduleName.setText("业务模块："+entry.module.getName());

        holder.timeView.setText(DateUtils.format(entry.time));

        // ACCOUNT and PAY have their own icons and the four ad modules share one; any other module
        // falls back to the init icon.
        if (entry.module == ModuleType.ACCOUNT) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableId("lg_bc_account"));
        } else if (entry.module == ModuleType.PAY) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableId("lg_bc_pay"));
        } else if (entry.module == ModuleType.FULL_SCREEN_AD || entry.module == ModuleType.REWARD_VIDEO_AD  || entry.module == ModuleType.SPLASH_AD || entry.module == ModuleType.BANNER_AD ) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableId("lg_bc_ad"));
        } else {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableId("lg_bc_init"));
        }
    }


    class ChildHolder {
        TextView traceView;
        TextView detailView;
        TextView labelView;
        ImageView iconView;
        TextView countView;

        public ChildHolder(View convertView) {
            traceView = findViewByName(convertView, "lg_bg_log_item_trace");
            detailView = findViewByName(convertView, "lg_bg_log_item_error_detail");
            labelView = findViewByName(convertView, "lg_bc_error_label");
            iconView = findViewByName(convertView, "lg_bc_error_iv");
            countView = findViewByName(convertView, "lg_bc_warning_number");
        }
    }

    protected ChildHolder newChildHolder(View convertView) {
        return new ChildHolder(convertView);
    }

    protected void bindChildView(ChildHolder holder, View convertView, final int groupPosition, int childPosition) {
        final LogEntry entry = entries.get(groupPosition);

        // The entry is looked up again when the click happens, after checking the index is still
        // in range, because the list may have shrunk since the row was bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(entries!=null && entries.size()>groupPosition){

                    BCLogDetailFragment.show(false, entries.get(groupPosition).detail, groupPosition);
                }
            }
        });


        // A null builder hides the trace view, so a recycled row does not keep an older trace.
        SpannableStringBuilder traceBuilder = entry.detail.buildDetailText();
        if (traceBuilder == null) {
            holder.traceView.setVisibility(View.GONE);
        } else {
            holder.traceView.setVisibility(View.VISIBLE);
            holder.traceView.setText(traceBuilder);

        }

        // 子项设置警告和错误细节
        if (entry.type == LogEntry.Type.WARNING) {
            holder.iconView.setImageResource(ResourceUtils.getDrawableId("lg_automatic_detection_warning"));
            holder.iconView.setColorFilter(Color.YELLOW);
            holder.labelView.setText("警告：" + entry.detail.getTitle());
            holder.labelView.setTextColor(Color.YELLOW);
            // Shows passes over total; for example, totalCount 5 and pendingCount 2 gives "3/5".
            holder.countView.setText(entry.totalCount - entry.pendingCount + "/" + entry.totalCount);
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setImageResource(ResourceUtils.getDrawableId("lg_automatic_detection_fail"));
            holder.iconView.setColorFilter(Color.RED);
            holder.labelView.setText("报错：" + entry.detail.getTitle() + " - 错误" + entry.detail.code);
            holder.labelView.setTextColor(Color.RED);
            holder.countView.setVisibility(View.GONE);
        }
        holder.detailView.setText("原因：" + entry.detail.detail);
    }


    @Override
    protected String getChildLayout() {
        return "lg_bc_log_list_sub_item";
    }

    @Override
    protected String getGroupLayout() {
        return "lg_bc_log_list_item";
    }

    @Override
    protected GroupHolder createGroupHolder(View convertView) {
        return newGroupHolder(convertView);
    }

    @Override
    protected ChildHolder createChildHolder(View convertView) {
        return newChildHolder(convertView);
    }
}
