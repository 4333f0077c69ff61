/*
 * In no-account (device) mode, the settings window queries the device privacy info and lists it
 * line by line, and its delete button reloads the list after a successful deletion. In account
 * mode the info text and delete button are hidden, and loadData returns at once. The close button
 * and the back key both go through closeWindow, which sends onClose at most once; onShow is sent
 * from initView.
 */
package com.ss.union.game.sdk.core.personalProtection.fragment;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.impl.DeviceInfoServiceImpl;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalWindowCallback;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.core.sign.DevkitLog;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The personal-information settings window: the privacy policy, and in device mode (no account
 * login) what the server holds on this device, with the button that deletes it.
 */
public class PersonalPrivacySettingFragment extends BaseFragment {

    /**
     * Supplied through newInstance and may be null; each use checks it.
     */
    private LGPersonalWindowCallback windowCallback;
    private TextView infoText;
    /**
     * Set by the first closeWindow call, so repeated close clicks or back presses send onClose
     * only once.
     */
    private boolean closed;

    public static PersonalPrivacySettingFragment newInstance(LGPersonalWindowCallback callback) {
        PersonalPrivacySettingFragment fragment = new PersonalPrivacySettingFragment();
        fragment.windowCallback = callback;
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_personal_privacy_setting";
    }

    @Override
    protected void initView() {
        infoText = (TextView) findViewById("lg_personal_privacy_info");
        // Same check as in loadData: outside device mode there is no device info to show or
        // delete.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            infoText.setVisibility(View.GONE);
            findViewById("lg_personal_privacy_delete").setVisibility(View.GONE);
        }
        DevkitLog.logPersonalProtection("window shown");
        if (windowCallback != null) {
            windowCallback.onShow();
        }
    }

    @Override
    protected void initListener() {
        findViewById("lg_personal_privacy_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
        findViewById("lg_personal_privacy_policy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevkitLog.logPersonalProtection("privacy policy");
                ProtocolManager.openPrivacyProtocol(PersonalPrivacySettingFragment.this);
            }
        });
        // On success the deletion reloads the list; on failure the old text stays and only a toast
        // shows.
        findViewById("lg_personal_privacy_delete").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevkitLog.logPersonalProtection("delete device info");
                DeviceInfoServiceImpl.getInstance().closeDeviceInfo(new ICloseDeviceInfoCallback() {
                    @Override
                    public void onSuccess(String message) {
                        DevkitLog.logPersonalProtection("device info deleted: " + message);
                        toast(message);
                        // Queries again, so the text shows what the server holds after the
                        // deletion.
                        loadData();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        DevkitLog.logPersonalProtection("delete failed " + code + " " + message);
                        toast(message);
                    }
                });
            }
        }));
    }

    @Override
    protected void loadData() {
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            return;
        }
        DeviceInfoServiceImpl.getInstance().queryDevicePrivacyInfo(new IQueryDevicePrivacyInfoCallback() {
            @Override
            public void onQuerySuccess(String json) {
                DevkitLog.logPersonalProtection("device info " + json);
                StringBuilder lines = new StringBuilder();
                try {
                    JSONObject info = new JSONObject(json);
                    // Each key becomes one "key: value" line, with a newline only before the
                    // second and later entries; for example {"a":1,"b":"x"} gives "a: 1\nb: x".
                    // Key order is whatever JSONObject.keys returns.
                    for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        lines.append(lines.length() == 0 ? "" : "\n").append(key).append(": ").append(info.opt(key));
                    }
                } catch (Exception e) {
                    // If the text cannot be read as a JSON object, it is shown raw.
                    lines.append(json);
                }
                infoText.setText(lines);
            }

            @Override
            public void onFail(int code, String message) {
                DevkitLog.logPersonalProtection("query failed " + code + " " + message);
                // On failure the server's message replaces the info text.
                infoText.setText(message);
            }
        });
    }

    /**
     * Always consumes the press, so the window closes through closeWindow and the callback hears
     * onClose.
     */
    @Override
    protected boolean onBackPressed() {
        closeWindow();
        return true;
    }

    private void closeWindow() {
        // close() runs on every call; only the callback is guarded by the closed flag.
        close();
        if (!closed && windowCallback != null) {
            windowCallback.onClose();
        }
        closed = true;
        DevkitLog.logPersonalProtection("window closed");
    }
}
