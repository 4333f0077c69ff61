package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.InitTestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's start as a device runs it, and what JavaScript and the analytics back end would get.
 */
public final class GameTestSupport {

    /**
     * Process start, then the launcher activity. The player has granted location (the ad SDK asks for
     * it, and the request never answers under Robolectric).
     */
    public static AppActivity startGame() {
        // Granted before the activity starts, since the location request never answers here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The process start comes before the launcher activity, as on a device.
        InitTestSupport.startProcess();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The params of each analytics event of that name, in order. */
    public static List<JSONObject> events(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : AppLog.getEvents()) {
            if (name.equals(event.optString("event"))) {
                found.add(event.optJSONObject("params"));
            }
        }
        return found;
    }

    /** A System.exit of the game (from SDKCall) stops with this, status kept; other exits go on. */
    public static class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    public static void guardExit() {
        // Stays installed for the rest of the JVM.
        System.setSecurityManager(new SecurityManager() {
            // Both permission checks are empty, so every check other than exit passes.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // startsWith also matches nested classes of SDKCall.
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().startsWith(SDKCall.class.getName())) {
                        // Only an exit with SDKCall on the stack is stopped; any other exit goes
                        // on.
                        throw new Exit(status);
                    }
                }
            }
        });
    }
}
