/*
 * Copies an SDK FilterWord into a plain tree, building a new FilterWordModel for each nested
 * option. A null FilterWord leaves id and name null and children empty, so isValid() is false for
 * it. A null child option becomes such an empty, invalid node rather than being skipped.
 */
package com.ss.union.game.sdk.ad.ad_mediation.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

public class FilterWordModel {

  private String id;
  private String name;
  private boolean selected;
  private List<FilterWordModel> children = new ArrayList<>();

  public FilterWordModel(FilterWord filterWord) {
    if (filterWord == null) {
      return;
    }
    this.id = filterWord.getId();
    this.name = filterWord.getName();
    this.selected = filterWord.getIsSelected();

    if (filterWord.getOptions() != null) {
      for (FilterWord child : filterWord.getOptions()) {
        children.add(new FilterWordModel(child));
      }
    }
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean isSelected() {
    return selected;
  }

  public List<FilterWordModel> getChildren() {
    return children;
  }

  public boolean isValid() {
    return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
  }

  /**
   * children is initialized at declaration and never reassigned, so in practice only the isEmpty
   * check decides the result.
   */
  public boolean hasChildren() {
    return children != null && !children.isEmpty();
  }
}
