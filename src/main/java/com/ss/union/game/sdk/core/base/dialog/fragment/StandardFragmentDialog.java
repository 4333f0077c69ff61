/*
 * show() creates the fragment, sets its data and callback directly on its fields and wraps it in a
 * FragmentDialog, which displays it. initView then copies the three texts onto the views found by
 * id and wires the button.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.callback.DialogCallback;
import com.ss.union.game.sdk.core.base.dialog.data.DialogData;

/**
 * One-button notice: title, content and a button that closes the dialog, then calls the callback.
 * The back key does not close it.
 */
public class StandardFragmentDialog extends BaseFragment {

    private DialogData data;
    private DialogCallback callback;

    /**
     * data must not be null, since initView reads it without a check; callback may be null.
     */
    public static void show(DialogData data, DialogCallback callback) {
        StandardFragmentDialog fragment = new StandardFragmentDialog();
        fragment.data = data;
        fragment.callback = callback;
        new FragmentDialog(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_standard_dialog";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_standard_dialog_title")).setText(data.getTitle());
        ((TextView) findViewById("lg_standard_dialog_content")).setText(data.getContent());
        TextView button = (TextView) findViewById("lg_standard_dialog_button");
        button.setText(data.getButtonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close() is called before onConfirm, so the callback runs after the dialog has
                // been asked to close.
                close();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /**
     * Returning true marks the back press as handled, so it goes no further.
     */
    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
