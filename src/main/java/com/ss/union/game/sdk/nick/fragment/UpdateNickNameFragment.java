/*
 * Runs the nickname dialog. show creates the fragment with the id in its arguments, sets one of
 * the two callbacks and opens it as a non-cancelable dialog. loadData, also bound to the random
 * button, fetches a random name into the input. Confirm sends the trimmed text to
 * NickNameApi.updateNickName, and the dialog closes and reports the name only when the request
 * succeeds.
 */
package com.ss.union.game.sdk.nick.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.nick.NickNameManager;
import com.ss.union.game.sdk.nick.api.NickNameApi;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;

/**
 * The nickname dialog: a random name is offered, the player may take another or type one. The game
 * hears the result through a NickNameCallback, the login flow through an INickNameUpdate (null when
 * the dialog is closed).
 */
public class UpdateNickNameFragment extends BaseFragment {
    /**
     * Arguments key under which show stores the id.
     */
    private static final String KEY_ID = "key_id";

    private NickNameCallback nickNameCallback;
    private INickNameUpdate nickNameUpdate;
    private EditText input;

    public static void show(int id, NickNameCallback callback) {
        UpdateNickNameFragment fragment = newInstance(id);
        fragment.nickNameCallback = callback;
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so
        // the close button is the only way out without a name.
        new FragmentDialog(fragment).setCancelable(false).show();
    }

    public static void show(int id, INickNameUpdate update) {
        UpdateNickNameFragment fragment = newInstance(id);
        fragment.nickNameUpdate = update;
        new FragmentDialog(fragment).setCancelable(false).show();
    }

    private static UpdateNickNameFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        UpdateNickNameFragment fragment = new UpdateNickNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_nick_name";
    }

    @Override
    protected void initView() {
        input = (EditText) findViewById("lg_nick_name_input");
        // Caps the input at NickNameManager.MAX_LENGTH characters. The filter also applies to
        // names put in with setText.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NickNameManager.MAX_LENGTH)});
    }

    @Override
    protected void initListener() {
        findViewById("lg_btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callbacks run. The game receives error -1004, while
                // the INickNameUpdate gets null.
                close();
                if (nickNameCallback != null) {
                    nickNameCallback.onFail(-1004, "您好，您已取消操作");
                }
                if (nickNameUpdate != null) {
                    nickNameUpdate.onUpdate(null);
                }
            }
        });
        findViewById("lg_nick_name_random").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        findViewById("lg_nick_name_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces at either end are removed before the empty check, so a name made only of
                // spaces is refused without a request.
                updateNickName(input.getText().toString().trim());
            }
        });
    }

    @Override
    protected void loadData() {
        NickNameApi.fetchRandomNickName(new ResultCallback<String>() {
            @Override
            public void onSuccess(String nickName) {
                // Guarded so a result that arrives when input was never set is ignored.
                if (input != null) {
                    input.setText(nickName);
                    // Puts the cursor after the new name.
                    input.setSelection(input.getText().length());
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failure only shows a toast; the input keeps its text.
                toast(message);
            }
        });
    }

    private void updateNickName(final String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            toast("昵称不能为空");
            return;
        }
        // The loading state stays until the server answers. On success the dialog closes; on
        // failure loading is hidden so the player can edit and retry.
        showLoading();
        NickNameApi.updateNickName(nickName, new ResultCallback<String>() {
            @Override
            public void onSuccess(String name) {
                // The name passed on is the one the server returned, not the typed text.
                close();
                if (nickNameCallback != null) {
                    nickNameCallback.onSuccess(name);
                }
                if (nickNameUpdate != null) {
                    nickNameUpdate.onUpdate(name);
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                toast(message);
            }
        });
    }
}
