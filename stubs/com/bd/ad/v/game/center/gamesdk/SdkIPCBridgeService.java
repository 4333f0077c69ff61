// Stand-in for the game-center host app's bridge service (the app that can run the game in its
// container). The host's own account pages are not rebuilt: a login asks the game to log in as
// guest, or, once a guest or auto login has succeeded, to continue its auto login; switch and bind
// act as a player who leaves the host's page. Callbacks are posted to the main looper.
package com.bd.ad.v.game.center.gamesdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ss.union.game.sdk.vcenter.BindAccountCallback;
import com.ss.union.game.sdk.vcenter.FetchAccountCallback;
import com.ss.union.game.sdk.vcenter.IVCenterService;
import com.ss.union.game.sdk.vcenter.LoginCallback;
import com.ss.union.game.sdk.vcenter.LoginResultListener;
import com.ss.union.game.sdk.vcenter.SwitchAccountCallback;
import com.ss.union.game.sdk.vcenter.VCenterConfig;
import com.ss.union.game.sdk.vcenter.account.VAccountInfoFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkIPCBridgeService extends Service {
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The game that connected, as it said in setConfig. */
    public VCenterConfig config;
    /** Whether a guest or auto login of the game has succeeded, as the game reported it. */
    public boolean loggedIn;

    private interface Answer {
        void run() throws RemoteException;
    }

    private void post(final Answer answer) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    answer.run();
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private final IVCenterService.Stub binder = new IVCenterService.Stub() {
        @Override
        public void setConfig(VCenterConfig c) {
            config = c;
        }

        @Override
        public void login(String target, final LoginCallback cb) {
            final LoginResultListener result = new LoginResultListener() {
                @Override
                public void onResult(boolean success, int code, String msg) {
                    loggedIn = success;
                }
            };
            final boolean afterFail;
            try {
                afterFail = new JSONObject(target).optBoolean("from_auto_login_fail");
            } catch (JSONException e) {
                throw new IllegalArgumentException(target, e);
            }
            post(new Answer() {
                @Override
                public void run() throws RemoteException {
                    if (afterFail || !loggedIn) {
                        cb.onGuestNormalLogin(result);
                    } else {
                        cb.onContinueAutoLogin(result);
                    }
                }
            });
        }

        @Override
        public void switchAccount(String target, final SwitchAccountCallback cb) {
            post(new Answer() {
                @Override
                public void run() throws RemoteException {
                    cb.onFail(-301, "用户取消", "");
                }
            });
        }

        @Override
        public void bindAccount(String target, final BindAccountCallback cb) {
            post(new Answer() {
                @Override
                public void run() throws RemoteException {
                    cb.onFail(-301, "用户取消", "");
                }
            });
        }

        @Override
        public void fetchVAccountInfo(final FetchAccountCallback cb) {
            post(new Answer() {
                @Override
                public void run() throws RemoteException {
                    cb.onResult(VAccountInfoFactory.create(-1, "没有游戏中心账号", ""));
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
