/*
 * Drives the behaviour-check tool end to end against the test server: it is started before SDK
 * init, then its float panel, its log list and its detail dialogs are checked. The single test
 * creates ad and account misuse that the tool logs, then deletes the init-time permission warning
 * and copies a recorded SDK parameter. It ends by checking how exceptions pass through the
 * permission-service hook. Log entries live in the shared BehaviourCheckManager instance, so every
 * assertion on codes() sees the entries of all earlier steps.
 */
package com.ss.union.game.sdk.core.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.LogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.permission.PermissionChecker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviourCheckTest {
    /**
     * Supplies the server that InitTestSupport.initSdk talks to, reached through stand.server.
     */
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void afterInitPanelRulesPermissionReportAdMisuseListAndDetail() throws Exception {
        // Started before initSdk, so the init-time permission warning asserted below is expected
        // in the log.
        BehaviourCheck.start();
        Activity activity = InitTestSupport.initSdk(stand.server);
        // Init is treated as done for this tool once its rules are saved under
        // SP_KEY_BEHAVIOUR_CHECK_REGULAR in the SP_NAME_BEHAVIOUR_CHECK store.
        assertTrue(InitTestSupport.idleUntil(() -> SpHelper.getInstance("SP_NAME_BEHAVIOUR_CHECK")
                .getString("SP_KEY_BEHAVIOUR_CHECK_REGULAR", null) != null));
        assertTrue(BehaviourCheck.isInitialized());
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        View panel = null;
        // The panel is added as its own window, so every view attached through the activity's
        // window manager is searched and the first match is kept.
        for (View window : windows.getViews()) {
            panel = panel != null ? panel : window.findViewById(ResourceUtils.getId("lg_bc_float_layout_root"));
        }
        assertNotNull("the float panel is on the activity", panel);
        // The only entry right after init is one warning whose detail type is permission.
        assertEquals("[2 初始化 permission]", codes());

        // The same reward slot loaded again before the first answer, then one ad shown twice.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = "102075890";
        List<LGMediationAdRewardVideoAd> ads = new ArrayList<>();
        LGMediationAdService.MediationRewardVideoAdListener listener = new LGMediationAdService.MediationRewardVideoAdListener() {
            public void onError(int code, String message) {
            }

            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                ads.add(ad);
            }

            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            }
        };
        // Both loads run before the looper idles, so the second starts while the first is still
        // pending; that is logged as ad error 1.
        LGAdManager.getMediationAdService().loadRewardVideoAd(activity, dto, listener);
        LGAdManager.getMediationAdService().loadRewardVideoAd(activity, dto, listener);
        idle();
        // Showing the first loaded ad a second time is logged as ad error 2.
        ads.get(0).showRewardVideoAd(activity);
        ads.get(0).showRewardVideoAd(activity);
        // Reported straight to the reporter, without going through an account API call.
        BehaviourCheckReporter.handleAccountApiError(1001, "token expired");
        idle();
        assertEquals("[2 初始化 permission, 1 广告 1, 1 广告 2, 1 账号 1001]", codes());
        // The counter counts every entry, the warning included: 1 warning plus 3 errors gives 4.
        assertEquals("4", ((TextView) panel.findViewById(ResourceUtils.getId("lg_bc_error_count"))).getText().toString());

        BCListFragment.show();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        ExpandableListView listView = list.findViewById(ResourceUtils.getId("lg_bc_log_list_view"));
        ExpandableListAdapter logs = listView.getExpandableListAdapter();
        // The list has one group per log entry, in the order of codes(): group 0 is the warning,
        // group 1 is ad error 1.
        assertEquals(4, logs.getGroupCount());
        assertEquals("原因：上一次加载尚未结束又发起了加载", text(logs.getChildView(1, 0, true, null, listView), "lg_bg_log_item_error_detail"));

        // The permission warning's detail deletes the warning and turns the permission check off.
        logs.getChildView(0, 0, true, null, listView).performClick();
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("警告详情", text(detail.getWindow().getDecorView(), "lg_bc_title"));
        ImageView back = detail.findViewById(ResourceUtils.getId("lg_bc_fragment_close"));
        // The close button of the detail dialog shows the back icon.
        assertEquals(ResourceUtils.getDrawableId("lg_bc_back"), shadowOf(back.getDrawable()).getCreatedFromResId());
        detail.findViewById(ResourceUtils.getId("lg_bc_delete_warning")).performClick();
        idle();
        // After the delete, only the warning is gone, and the open list adapter drops its group
        // too, leaving 3 groups.
        assertEquals("[1 广告 1, 1 广告 2, 1 账号 1001]", codes());
        assertEquals(3, logs.getGroupCount());
        assertFalse(LocalConfigManager.canPermissionCheck());

        // The params tab lists the reward slot; a tap copies it.
        list.findViewById(ResourceUtils.getId("lg_bc_tab_params")).performClick();
        ExpandableListAdapter params = listView.getExpandableListAdapter();
        assertEquals("聚合激励视频广告位id", text(params.getGroupView(0, false, null, listView), "lg_bg_sdk_param_key"));
        // The child of the first parameter group holds the code ID set on the ad DTO, and tapping
        // it puts that value on the clipboard.
        params.getChildView(0, 0, true, null, listView).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("102075890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // What the hooked service throws reaches the caller as it is.
        Object singleton = ReflectionHelpers.getStaticField(ActivityManager.class, "IActivityManagerSingleton");
        Object service = ReflectionHelpers.getField(singleton, "mInstance");
        Class<?> iam = Class.forName("android.app.IActivityManager");
        ReflectionHelpers.setField(singleton, "mInstance", Proxy.newProxyInstance(iam.getClassLoader(), new Class<?>[]{iam}, (proxy, method, args) -> {
            throw new SecurityException("refused");
        }));
        PermissionChecker.hookPermissionService();
        // fail() is reached only if the call returns normally; an exception of another type would
        // escape the catch and fail the test as well.
        try {
            // what ActivityManager.getService() hands out on a device
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(singleton, "mInstance"), "getCurrentUser");
            fail();
        } catch (SecurityException expected) {
        } finally {
            // The saved service goes back in finally, so later code in the same process sees the
            // original instance even when the assertion fails.
            ReflectionHelpers.setField(singleton, "mInstance", service);
        }
    }

    /**
     * Renders each entry as "type module value": warnings print their detail type and errors their
     * detail code, e.g. "1 广告 2" for the second ad error.
     */
    private static String codes() {
        List<String> codes = new ArrayList<>();
        for (LogEntry entry : BehaviourCheckManager.getInstance().getCheckLogs()) {
            codes.add(entry.type + " " + entry.module.getName() + " " + (entry.type == LogEntry.Type.WARNING ? entry.detail.type : entry.detail.code));
        }
        return codes.toString();
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(ResourceUtils.getId(id))).getText().toString();
    }

    /**
     * Advances the main looper's clock by 200 ms, running every task that falls due, including
     * delayed UI posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }
}
