/*
 * Lists the detection parameters from LGDetectionManager as expandable key/value rows. Each group
 * shows a key with its trimmed value, and its single child repeats the value and copies it when
 * tapped. The parameters are copied into the adapter's list once in the constructor, and no method
 * here updates that list.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ClipboardUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.event.DetectionEvents;

import java.util.ArrayList;
import java.util.List;

public class SdkParamsAdapter extends BaseExpandableAdapter<SdkParamsAdapter.KeyValueHolder, SdkParamsAdapter.ValueHolder> {
    private List<DetectionParam> params  = new ArrayList<>();

    class KeyValueHolder {
        TextView keyView;
        TextView valueView;

        KeyValueHolder(View convertView) {
            keyView = findViewByName(convertView, "lg_bg_sdk_param_key");
            valueView = findViewByName(convertView, "lg_bg_sdk_param_value");
        }
    }

    class ValueHolder {
        TextView valueView;

        ValueHolder(View convertView) {
            valueView = findViewByName(convertView, "lg_bg_sdk_param_value");
        }
    }

    @Override
    protected KeyValueHolder createGroupHolder(View convertView) {
        return newGroupHolder(convertView);
    }

    @Override
    protected ValueHolder createChildHolder(View convertView) {
        return newChildHolder(convertView);
    }

    public SdkParamsAdapter() {
        params.addAll(LGDetectionManager.getDetectionParamsApi().getAllParams());
    }

    @Override
    public int getGroupCount() {
        return params.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every parameter has exactly one child, the copyable value row.
        return 1;
    }


    /**
     * Factory used by createGroupHolder; newChildHolder plays the same part for child rows.
     */
    protected KeyValueHolder newGroupHolder(View convertView) {
        return new KeyValueHolder(convertView);
    }

    @Override
    protected void bindGroupView(KeyValueHolder holder, View convertView, int groupPosition) {
        DetectionParam param =  params.get(groupPosition);

        holder.keyView.setText(param.key);
        holder.valueView.setText(param.getValue().trim());
    }


    protected ValueHolder newChildHolder(View convertView) {
        return new ValueHolder(convertView);
    }

    @Override
    protected void bindChildView(final ValueHolder holder, View convertView, int groupPosition, int childPosition) {
        final DetectionParam param =  params.get(groupPosition);

        holder.valueView.setText(param.getValue().trim());

        // A tap copies the trimmed value to the clipboard, shows a toast and reports the
        // parameter's key through DetectionEvents.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copy("label", param.getValue().trim());
                ToastUtil.getInstance().show("该内容已经复制到剪贴板中");
                DetectionEvents.reportParamCopy(param.key);
            }
        });
    }





    @Override
    protected String getGroupLayout() {
        return "lg_bc_sdk_params_list_item";
    }

    @Override
    protected String getChildLayout() {
        return "lg_bc_sdk_params_sub_item";
    }
}
