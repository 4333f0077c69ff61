/*
 * Checks that Cps reads its channel settings from the lg-cps-sdk-services.json asset. shipAsset
 * packs the given text into a zip under assets/, opens it with a new AssetManager, and installs a
 * ContextWrapper serving those assets as AppContext, so each new Cps sees the latest text. A JSON
 * object turns cps and push on, with cp and ad codes looked up by key. Text that isn't JSON leaves
 * both off and the ad lookup null.
 */
package com.ss.union.game.sdk.core.base.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.ss.union.game.sdk.common.utils.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CpsTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void channelParamsComeFromAPlainJsonAssetAndAnEncryptedOneLeavesCpsOff() throws Exception {
        shipAsset("{\"cp_params\":{\"app_key\":\"k1\"},\"ad_params\":{\"reward\":\"c9\"},\"has_push\":true}");
        Cps cps = new Cps();
        assertTrue(cps.isEnable());
        assertTrue(cps.isPushEnable());
        assertFalse(cps.isSimpleCpsChannel());
        // cpReplace finds the key in cp_params and getAdCpsCodeId in ad_params.
        assertEquals("k1", cps.cpReplace("app_key"));
        assertEquals("c9", cps.getAdCpsCodeId("reward"));

        shipAsset("bm90IGpzb24=");
        cps = new Cps();
        assertFalse(cps.isEnable());
        assertFalse(cps.isPushEnable());
        assertNull(cps.getAdCpsCodeId("reward"));
    }

    /** The app's assets with lg-cps-sdk-services.json holding the given text. */
    private void shipAsset(String text) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/lg-cps-sdk-services.json"));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        // addAssetPath is hidden API, so it is invoked by reflection on the fresh AssetManager.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        AppContext.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public android.content.Context getApplicationContext() {
                return null;
            }
        });
    }
}
