/*
 * Keeps one process-wide binding to an account service exported by another app and forwards login,
 * account switch, account binding and account info calls to it over its binder interface. When no
 * connection is up, each call starts a bind and queues a PendingAction.
 * BindConnection.onServiceConnected stores the service, pushes a config to it and runs the queue
 * in order. Disconnection or binder death clears the bound flag and the service, so the next call
 * binds again. A RemoteException from a forwarded call is logged and reported back through that
 * call's own callback.
 */
package com.ss.union.game.sdk.vcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.splashEffect.timer.TimeRecorder;
import com.ss.union.game.sdk.core.vapp.VCenterLog.VAccountLog;
import com.ss.union.game.sdk.vcenter.account.VAccountInfoFactory;
import com.ss.union.game.sdk.vcenter.config.factory.VCenterConfigFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 摸摸鱼服务类.
 */

public class VCenterClient {
    /**
     * Extra under which the calling game's package name is sent to the service.
     */
    private static final String GAME_PACKAGE_KEY = "game_pn";
    /**
     * Set only when the service connects and cleared on disconnect or binder death; a bind that is
     * requested but not yet connected still counts as not bound.
     */
    private boolean bound = false;
    private static VCenterClient INSTANCE = new VCenterClient();
    private IVCenterService service;

    /**
     * The host package comes from Entry.sHostContext when it is set; otherwise, or if reading it
     * throws, a fixed package name is used.
     */
    private static String resolveHostPackage() {
        try {
            if (Entry.sHostContext != null) {
                return Entry.sHostContext.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.playgame.havefun";
    }

    /**
     * Actions waiting for a connection, kept in a copy-on-write list so calls can add to it while
     * onServiceConnected removes and runs entries.
     */
    private List<Runnable> pendingActions = new CopyOnWriteArrayList<>();
    // One connection for every bind, so binding again before it connects or after a disconnect
    // registers no second connection.
    private final BindConnection bindConnection = new BindConnection();

    private VCenterClient() {

    }

    public static VCenterClient getInstance() {
        return INSTANCE;
    }

    /**
     * checked and bindResult cache the first bind attempt made by isServiceBindable.
     */
    private volatile boolean checked = false;
    private volatile boolean bindResult = false;

    /**
     * Only the first call tries to bind, and later calls return that first result even after a
     * disconnect. The result tells whether bindService accepted the request, not whether the
     * service has connected.
     */
    public boolean isServiceBindable() {
        if (checked) {
            return bindResult;
        }
        checked = true;
        bindResult = bindIfNeeded(AppContext.getContext());
        return bindResult;
    }

    /**
     * Forwards at once when connected. Otherwise it binds and queues the same call, which runs
     * with this callback once onServiceConnected drains the queue. If the bind never connects, the
     * action stays queued.
     */
    public void login(final String extra, LoginCallback callback) {
        if (!isConnected()) {
            bindIfNeeded(AppContext.getContext());
            pendingActions.add(new PendingAction<LoginCallback>(callback) {
                @Override
                public void execute(LoginCallback callback) {
                    try {
                        service.login(extra, callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        logError("login", extra, e);
                        try {
                            // onFail declares RemoteException because the callback itself crosses
                            // the binder, so reporting the failure can fail as well and is only
                            // printed.
                            callback.onFail(7000, e.getMessage(), "");
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        try {
            service.login(extra, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            logError("login", extra, e);
            try {
                callback.onFail(7000, e.getMessage(), "");
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Same connect-or-queue pattern and error reporting as login, forwarding to switchAccount.
     */
    public void switchAccount(final String extra, SwitchAccountCallback callback) {
        if (!isConnected()) {
            bindIfNeeded(AppContext.getContext());
            pendingActions.add(new PendingAction<SwitchAccountCallback>(callback) {
                @Override
                public void execute(SwitchAccountCallback callback) {
                    try {
                        service.switchAccount(extra, callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        logError("switchAccount", extra, e);
                        try {
                            callback.onFail(7000, e.getMessage(), "");
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        try {
            service.switchAccount(extra, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            logError("switchAccount", extra, e);
            try {
                callback.onFail(7000, e.getMessage(), "");
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same connect-or-queue pattern and error reporting as login, forwarding to bindAccount.
     */
    public void bindAccount(final String extra, BindAccountCallback callback) {
        if (!isConnected()) {
            bindIfNeeded(AppContext.getContext());
            pendingActions.add(new PendingAction<BindAccountCallback>(callback) {
                @Override
                public void execute(BindAccountCallback callback) {
                    try {
                        service.bindAccount(extra, callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        logError("bindAccount", extra, e);
                        try {
                            callback.onFail(7000, e.getMessage(), "");
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        try {
            service.bindAccount(extra, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            logError("bindAccount", extra, e);
            try {
                callback.onFail(7000, e.getMessage(), "");
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as login, except that a failure is reported as an account info object built
     * with -1 and the exception message.
     */
    public void fetchVAccountInfo(FetchAccountCallback callback) {
        if (!isConnected()) {
            bindIfNeeded(AppContext.getContext());

            pendingActions.add(new PendingAction<FetchAccountCallback>(callback) {
                @Override
                public void execute(FetchAccountCallback callback) {
                    try {
                        service.fetchVAccountInfo(callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        logError("fetchVAccountInfo", "", e);
                        try {
                            // e.getMessage() + "" turns a null message into the text "null"
                            // instead of passing null.
                            callback.onResult(VAccountInfoFactory.create(-1, e.getMessage() + "", e.getMessage()));
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            return;
        }

        try {
            service.fetchVAccountInfo(callback);

        } catch (RemoteException e) {
            e.printStackTrace();
            logError("fetchVAccountInfo", "", e);
            try {
                callback.onResult(VAccountInfoFactory.create(-1, e.getMessage() + "", e.getMessage()));

            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Holds the caller's callback until the connection is up. run() skips a null callback with a
     * log entry and otherwise hands it to execute, which reads the service field at that moment.
     */
    abstract class PendingAction<T> implements Runnable {
        private T callback;

        public PendingAction(T callback) {
            this.callback = callback;
        }


        @Override
        public void run() {
            if (callback == null) {
                VAccountLog.logAccount("action没有被执行，activityRef == null || callbackRef == null，return");
                return;
            }
            execute(callback);
        }


        abstract void execute(T callback);
    }

    /**
     * The log line joins the function name, params and exception message, with no separator
     * between params and message.
     */
    private void logError(String funcName, String params, RemoteException e) {
        StringBuilder error = new StringBuilder();
        error.append(funcName).append(",params = ").append(params).append("").append(e.getMessage());
        VAccountLog.logAccount(error.toString());
    }


    private boolean isConnected() {
        return bound;
    }

    /**
     * Returns true without binding when already connected; otherwise it times the bindService call
     * and returns its result. Because bound stays false until connection, each call made before
     * onServiceConnected issues another bindService.
     */
    private boolean bindIfNeeded(Context context) {
        boolean bindResult = true;

        if (!bound) {
            TimeRecorder.of("").start();
            bindResult = bindService(context);
            VAccountLog.logAccount("" + bindResult);
            TimeRecorder.of("").stop("绑定耗时是：");
        }
        return bindResult;
    }

    /**
     * Any throwable while building the intent or binding yields false instead of reaching the
     * caller.
     */
    public boolean bindService(Context context) {
        try {
            ComponentName componentName = new ComponentName(resolveHostPackage(), getServiceClassName());
            Intent intent = new Intent();
            fillIntentExtras(intent);
            intent.setComponent(componentName);
            // BIND_AUTO_CREATE starts the remote service if it is not already running.
            return context.bindService(intent, bindConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            return false;
        }
    }

    private void fillIntentExtras(Intent intent) {
        intent.putExtra(GAME_PACKAGE_KEY, AppContext.getContext().getPackageName());
        // The type is the game's package name plus the last four digits of the current time in
        // milliseconds, so a clock value ending in 5678 gives <package>_5678, and successive binds
        // usually carry different types.
        String current = String.valueOf(System.currentTimeMillis());
        String key = current.substring(current.length() - 4);
        intent.setType(AppContext.getContext().getPackageName() + "_" + key);
    }

    private class BindConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // bound and service are set before the queue is drained, because each queued action
            // calls through service.
            bound = true;
            VCenterClient.this.service = IVCenterService.Stub.asInterface(service);
            linkDeathRecipient(service);
            try {
                // A failed config push is only printed, and the queued actions still run.
                VCenterConfig config = VCenterConfigFactory.create();
                VCenterClient.this.service.setConfig(config);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Taken one at a time, so an action queued meanwhile runs too instead of being cleared.
            while (!pendingActions.isEmpty()) {
                pendingActions.remove(0).run();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            resetConnection();
        }
    }

    /**
     * Shared by onServiceDisconnected and the death recipient. The next public call then sees no
     * connection and binds again, while isServiceBindable keeps its cached answer.
     */
    private void resetConnection() {
        bound = false;
        service = null;
    }

    /**
     * If the binder is already dead, linkToDeath throws RemoteException, which is logged, and the
     * state set in onServiceConnected stays as it is.
     */
    private void linkDeathRecipient(IBinder service) {
        try {
            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    VAccountLog.logAccount("监听摸摸鱼app 挂了，binderDied = true");
                        resetConnection();
                }
            };
            service.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            VAccountLog.logAccount(e.getMessage() + "");

        }
    }

    /**
     * Fixed class name of the remote service, combined with the host package in bindService.
     */
    private static String getServiceClassName() {
        return "com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService";
    }
}
