/*
 * Collects a page name and three display flags through a builder, then turns them into a JSON
 * object string for the host each time toTarget is called. PageParams keeps a reference to its
 * builder rather than copying the fields, so a setter called on that builder after build() shows
 * up in the next toTarget result.
 */
package com.ss.union.game.sdk.vcenter.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the host and how to show it, handed to the host as JSON text.
 */
public class PageParams {
    private final Builder builder;

    private PageParams(Builder builder) {
        this.builder = builder;
    }

    /**
     * The keys are fixed: page, can_show_back, show_close_btn and from_auto_login_fail. A flag
     * never set serialises as false, so new Builder("x").build().toTarget() carries "x" with three
     * false flags.
     */
    public String toTarget() {
        try {
            return new JSONObject()
                    .put("page", builder.page)
                    .put("can_show_back", builder.canShowBack)
                    .put("show_close_btn", builder.showCloseBtn)
                    .put("from_auto_login_fail", builder.fromAutoLoginFail)
                    .toString();
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked and callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final String page;
        private boolean canShowBack;
        private boolean showCloseBtn;
        private boolean fromAutoLoginFail;

        public Builder(String page) {
            this.page = page;
        }

        /**
         * One-way: no method clears this flag once it is set.
         */
        public Builder markFromAutoLoginFail() {
            fromAutoLoginFail = true;
            return this;
        }

        public Builder canShowBack(boolean canShowBack) {
            this.canShowBack = canShowBack;
            return this;
        }

        public Builder showCloseBtn(boolean showCloseBtn) {
            this.showCloseBtn = showCloseBtn;
            return this;
        }

        public PageParams build() {
            return new PageParams(this);
        }
    }
}
