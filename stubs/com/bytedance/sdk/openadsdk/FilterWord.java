// Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a "not interested" reason of a native ad.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private String id = "";
    private String name = "";
    private boolean isSelected;
    private final List<FilterWord> options = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
