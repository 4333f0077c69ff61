/*
 * Template for expandable list adapters that reuse row views. getGroupView and getChildView
 * inflate the layout named by getGroupLayout or getChildLayout when no recycled view is given.
 * They store a holder from createGroupHolder or createChildHolder in the view's tag and then call
 * bindGroupView or bindChildView. Subclasses supply counts, layouts, holders and binding, while
 * group and child objects and ids here are just their positions.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ss.union.game.sdk.common.utils.ResourceUtils;

abstract class BaseExpandableAdapter<G, C> extends BaseExpandableListAdapter {
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        G holder;
        if (convertView == null) {
            int listItemId = ResourceUtils.getLayoutId(getGroupLayout());
            convertView = LayoutInflater.from(parent.getContext()).inflate(listItemId, parent, false);
            holder = createGroupHolder(convertView);
            convertView.setTag(holder);
        } else{
            // A recycled view is expected to carry the group holder set when it was inflated, and
            // the cast is unchecked; the child path relies on the same tag rule.
            holder = (G) convertView.getTag();
        }
        bindGroupView(holder, convertView, groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        C holder;
        if (convertView == null) {
            int listItemId = ResourceUtils.getLayoutId(getChildLayout());
            convertView = LayoutInflater.from(parent.getContext()).inflate(listItemId, parent, false);
            holder = createChildHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (C) convertView.getTag();
        }
        bindChildView(holder, convertView, groupPosition, childPosition);
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Resolves a view by its resource name; the subclass holders use it to find their views.
     */
    protected <T extends View> T findViewByName(View view, String name){
        return view.findViewById(ResourceUtils.getId(name));
    }

    protected abstract void bindChildView(C holder, View convertView, int groupPosition, int childPosition);

    protected abstract C createChildHolder(View convertView);

    protected abstract String getChildLayout();

    protected abstract G createGroupHolder(View convertView);

    protected abstract String getGroupLayout();

    protected abstract void bindGroupView(G holder, View convertView, int groupPosition);
}
