/*
 * Shows a stack of pages in one dialog window, hosted by a DialogFragment added to the activity
 * that ActivityTracker reports as top. show() creates the Host, whose lifecycle builds a
 * fullscreen translucent Dialog and a FrameLayout with containerId, then adds the root page. push,
 * pop and replace then run child-fragment transactions on that Host and keep the pages list in the
 * same order. The Host reads mode, containerId and pages from its owner, and its key listener
 * sends back-key releases to onBackKey. Every transaction allows state loss, so it can still
 * commit after the activity has saved its state.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window dialog over the top activity that holds a stack of pages: the first page is the
 * root, navigation pushes, back pops (the root closes the dialog), the back key goes to the top page.
 */
public class FragmentDialog {

    public enum Mode {
        /** dimmed backdrop and a short fade */
        DEFAULT,
        /** no dim, no window animation */
        NONE
    }

    /**
     * Index 0 is the root and the last entry is the visible top page; each push, pop and replace
     * changes this list together with the matching fragment transaction.
     */
    private final List<BaseFragment> pages = new ArrayList<>();
    /**
     * Generated once per dialog and shared by the Host's page container and every child
     * transaction, so pages always land in that container.
     */
    private final int containerId = View.generateViewId();
    private Mode mode = Mode.DEFAULT;
    private boolean cancelable;
    /**
     * Null before show(), after dismiss(), or when show() found no activity; push and replace do
     * nothing while it is null, and so does pop for any page but the root.
     */
    private Host host;

    /**
     * The root gets its back-reference here, but no fragment is added until the Host's view
     * exists.
     */
    public FragmentDialog(BaseFragment root) {
        root.dialog = this;
        pages.add(root);
    }

    public FragmentDialog setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Whether the back key on the root page closes the dialog (default false).
     */
    public FragmentDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null) {
            LogUtil.print("FragmentDialog: no activity to show " + pages.get(0).getClass().getSimpleName() + " on");
            return;
        }
        // owner is set before the transaction is committed, so the Host's onCreate sees it; a Host
        // without an owner dismisses itself.
        host = new Host();
        host.owner = this;
        activity.getFragmentManager().beginTransaction().add(host, "lg_fragment_dialog").commitAllowingStateLoss();
    }

    public Dialog getDialog() {
        return host == null ? null : host.getDialog();
    }

    void dismiss() {
        if (host != null) {
            host.dismissAllowingStateLoss();
            // Clearing the reference makes a second dismiss() harmless and turns later push, pop
            // and replace calls into no-ops.
            host = null;
        }
    }

    void push(BaseFragment page) {
        if (host == null) {
            return;
        }
        page.dialog = this;
        // The old top is hidden rather than removed, so its view and state survive until pop shows
        // it again; the top is read before the list grows.
        host.getChildFragmentManager().beginTransaction()
                .hide(pages.get(pages.size() - 1)).add(containerId, page).commitAllowingStateLoss();
        pages.add(page);
    }

    void pop(BaseFragment page) {
        // A page that is not in the list gives -1 and nothing happens; the root (index 0) closes
        // the whole dialog.
        int index = pages.indexOf(page);
        if (index == 0) {
            dismiss();
        } else if (index > 0 && host != null) {
            pages.remove(index);
            FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction().remove(page);
            // After the removal, index equals size only when the popped page was the top. For
            // example, with [A,B,C], popping C leaves size 2 and shows B; popping B while C is on
            // top leaves C visible and shows nothing.
            if (index == pages.size()) {
                transaction.show(pages.get(index - 1));
            }
            transaction.commitAllowingStateLoss();
        }
    }

    void replace(BaseFragment page, BaseFragment next) {
        int index = pages.indexOf(page);
        if (index < 0 || host == null) {
            return;
        }
        next.dialog = this;
        // The replacement keeps the same stack position, so replacing the root makes next the new
        // root.
        pages.set(index, next);
        host.getChildFragmentManager().beginTransaction().remove(page).add(containerId, next).commitAllowingStateLoss();
    }

    private void onBackKey() {
        BaseFragment top = pages.get(pages.size() - 1);
        // The top page can consume the key through onBackPressed; otherwise only a non-root page,
        // or the root when cancelable is set, gets back(), and the key is dropped silently.
        if (!top.onBackPressed() && (pages.size() > 1 || cancelable)) {
            top.back();
        }
    }

    /**
     * The status bar as the page that became the top asks for it.
     */
    void applyWindowStyle(BaseFragment page) {
        // The window is missing before show() and after dismiss(), when getDialog() returns null.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (!page.isShowStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (!TextUtils.isEmpty(page.statusBarColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            window.setStatusBarColor(Color.parseColor(page.statusBarColor()));
        }
        // Dark mode sets the light-status-bar flag, which draws dark icons; the value replaces the
        // whole system UI visibility, so any other flags are cleared.
        window.getDecorView().setSystemUiVisibility(page.isStatusBarDarkMode() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /**
     * The fragment that holds the dialog window and the pages. Re-created by the system it has no
     * pages, and dismisses itself.
     */
    public static class Host extends DialogFragment {

        /**
         * Set only by FragmentDialog.show(); a Host that the system re-creates has it null.
         */
        FragmentDialog owner;

        /**
         * The framework needs a public no-argument constructor to re-create fragments.
         */
        public Host() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Passing null drops any saved child pages, and setShowsDialog(false) keeps
            // onCreateDialog, which reads owner.mode, from running.
            if (owner == null) {
                super.onCreate(null);
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return;
            }
            super.onCreate(savedInstanceState);
            // Fragment-level cancel is off, so the back key reaches only the key listener below.
            setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // DEFAULT dims the activity behind to half strength and uses a toast-style fade; NONE
            // turns window animations off.
            if (owner.mode == Mode.DEFAULT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
                window.setWindowAnimations(android.R.style.Animation_Toast);
            } else {
                window.setWindowAnimations(0);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Other keys return false and get normal handling. Both the down and up events
                    // of back are consumed, and only the up event acts, so one press pops once.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && owner != null) {
                        owner.onBackKey();
                    }
                    return true;
                }
            });
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without an owner there are no pages, so no container is built.
            if (owner == null) {
                return null;
            }
            FrameLayout pageContainer = new FrameLayout(inflater.getContext());
            pageContainer.setId(owner.containerId);
            return pageContainer;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The root page is added only once the container with containerId exists, since pages
            // need that view as their parent.
            getChildFragmentManager().beginTransaction().add(owner.containerId, owner.pages.get(0)).commitAllowingStateLoss();
        }
    }
}
