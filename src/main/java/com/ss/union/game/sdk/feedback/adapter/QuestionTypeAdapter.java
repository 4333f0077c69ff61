/*
 * Holds its own list of type labels and one selected index. getView builds or reuses a TextView
 * per label, colours it by whether it is selected and gives it a click handler. That handler
 * stores the position, redraws the whole list and passes the click on with a null parent and the
 * position as id. setData replaces the labels and clears the selection.
 */
package com.ss.union.game.sdk.feedback.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The question types of the feedback grid, one selectable at a time. A tap selects the item, then
 * tells the listener.
 */
public class QuestionTypeAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> types = new ArrayList<>();
    /**
     * -1 means nothing selected; getSelectedType then returns null.
     */
    private int selectedPosition = -1;
    private AdapterView.OnItemClickListener listener;

    public QuestionTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> data) {
        types.clear();
        types.addAll(data);
        // An old index would point at a different label in the new data, so it is cleared.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedType() {
        return selectedPosition < 0 ? null : types.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only text, colours and the click handler change per
        // position.
        TextView item = (TextView) convertView;
        if (item == null) {
            item = new TextView(activity);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(14);
            // Full width and 36 dp high.
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(36)));
        }
        boolean selected = position == selectedPosition;
        item.setText(types.get(position));
        item.setTextColor(Color.parseColor(selected ? "#FF333333" : "#FF666666"));
        item.setBackgroundColor(Color.parseColor(selected ? "#FFFFD666" : "#FFF2F2F2"));
        // A new handler on each bind captures this position, so a recycled view never keeps the
        // position it had before.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Redraws so the old selection loses its highlight.
                notifyDataSetChanged();
                if (listener != null) {
                    // There is no AdapterView to pass, so parent is null and the position doubles
                    // as the id; listeners must not rely on parent.
                    listener.onItemClick(null, view, position, position);
                }
            }
        });
        return item;
    }
}
