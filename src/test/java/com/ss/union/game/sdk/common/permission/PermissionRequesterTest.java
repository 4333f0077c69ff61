/*
 * Drives PermissionFacade's requester through a queue of three permissions in a Robolectric
 * activity, moving the main looper's clock with idle to check timing. CAMERA is granted up front,
 * so only location and audio reach the system request. Each request first shows its tip view after
 * a delay and removes it once answered. answer plays the user's reply by feeding a permission
 * result back to the activity. The completion callback is counted to show it runs exactly once,
 * after the last permission.
 */
package com.ss.union.game.sdk.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.permission.entity.PermissionRequest;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private Activity activity;

    @Test
    public void asksEachPermissionInTurnWithItsTipsAndCallsBackOnce() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LinkedList<PermissionRequest> queue = new LinkedList<>();
        queue.add(request(Manifest.permission.ACCESS_FINE_LOCATION, "location tip"));
        queue.add(request(Manifest.permission.CAMERA, "camera tip"));
        queue.add(request(Manifest.permission.RECORD_AUDIO, "audio tip"));
        final int[] calls = {0};

        PermissionFacade.getRequester().request(activity, queue, () -> calls[0]++);

        // At 400 ms no tip is shown yet; 200 ms more passes the 500 ms delay and the first tip
        // appears.
        idle(400);
        assertNull("the tips wait 500 ms", tips());
        idle(200);
        assertEquals("location tip", tips());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(false));
        assertNull(tips());
        // A denial doesn't end the queue: the callback hasn't run and the next permission follows.
        assertEquals(0, calls[0]);

        // CAMERA is skipped as already granted, so after another delay the audio tip is the next
        // one.
        idle(600);
        assertEquals("audio tip", tips());
        assertEquals(Manifest.permission.RECORD_AUDIO, answer(true));
        assertNull(tips());
        assertEquals(1, calls[0]);
        // The granted camera permission was never asked.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A further second of looper time must not call the callback again.
        idle(1000);
        assertEquals(1, calls[0]);
    }

    private static PermissionRequest request(String name, String tips) {
        PermissionRequest request = new PermissionRequest();
        request.permissionName = name;
        request.tips = tips;
        return request;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String tips() {
        TextView view = activity.findViewById(ResourceUtils.getId("lg_permission_reminder_tv"));
        // A null view means the tip layout is not in the activity's view hierarchy at all.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Answers the pending system request as the user would, and returns the permission it asked.
     */
    private String answer(boolean grant) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The names come from the intent Robolectric recorded for the permission request; the
        // reply holds one result, so the test expects one permission per request.
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // idle(0) runs the tasks the result posted without moving the clock forward.
        idle(0);
        return names[0];
    }
}
