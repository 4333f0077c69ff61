/*
 * Checks two debug tools without SDK init: the automatic-detection float, which shows a count of
 * passed checks and the text of failures, and MusicPlayer, which plays its default asset in a
 * loop, switches to a file path and stops. Robolectric's MediaPlayer shadow records each player
 * that is created, so the test can follow every player across calls. setUp registers the app
 * context and the activity tracker before each test.
 */
package com.ss.union.game.sdk.core.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.AutomaticDetectionMonitor;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;
import com.ss.union.game.sdk.core.base.debug.music.MusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @Before
    public void setUp() {
        // Done before any activity is built, so the tools can find the app and the tracked
        // activity.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ActivityTracker.register(app);
    }

    @Test
    public void detectionFloatShowsPassesAndFailuresOnTheBottomActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reported before AutomaticDetectionMonitor.init, yet it still counts in the float's pass
        // total, so results from before init are kept.
        LGDetectionManager.getDetectionApi().detection(DetectionType.INIT, "", DetectionState.PASS);
        AutomaticDetectionMonitor.init();
        LGDetectionManager.getDetectionApi().detection(DetectionType.AD, "广告初始化失败", DetectionState.FAIL);
        // Runs the posted UI work that adds the float window and sets its text.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        TextView text = null;
        // The float is a separate window on the activity, so every attached view is searched and
        // the first match is kept.
        for (View window : windows.getViews()) {
            text = text != null ? text : window.findViewById(ResourceUtils.getId("lg_automatic_detection_text"));
        }
        // The passes appear as a count on the first line and each failure as its message on the
        // lines after; the single pass gives 1.
        assertEquals("自检：通过 1 项\n广告初始化失败", text.getText().toString());
    }

    @Test
    public void musicPlaysItsAssetThenAPathAndStops() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected in creation order, so index 0 is the
        // default player and index 1 the path player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Gives every data source a 1000 ms duration, so the shadow can prepare and start any
        // source, the asset included.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicPlayer.getInstance().playDefault();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());

        MusicPlayer.getInstance().play("/sdcard/Music/theme.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        // Playing a path ends the old player instead of reusing it, and a second player takes the
        // path as its data source.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource("/sdcard/Music/theme.mp3"), shadowOf(players.get(1)).getDataSource());
        assertTrue(players.get(1).isPlaying());

        MusicPlayer.getInstance().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // Stopping releases the current player without creating another, so at most two players
        // exist across the three calls.
        assertFalse(players.size() > 2);
    }
}
