/*
 * Runs one image pick through the system content picker. select adds a view-less fragment to the
 * activity, the fragment starts the picker in onCreate, and it turns the returned Intent into a
 * list of Uris for the callback. The static pending fragment is the shared state. A new select, or
 * a call to release, removes the previous fragment and nulls its callback, so an older pick does
 * not report.
 */
package com.ss.union.game.sdk.feedback.picture.select;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the player pick images with the system's picker, through a fragment without a view that
 * waits for the picker's result. One pick at a time.
 */
public class PictureSelector {
    /**
     * Checked in onActivityResult so only the result of this class's own picker request is used.
     */
    private static final int REQUEST_CODE = 0x4C47;
    private static PickFragment pending;

    public interface Callback {
        void onResult(List<Uri> uris);
    }

    /**
     * max is the most images the callback will receive, and above 1 the picker is asked to allow
     * multiple selection. commitAllowingStateLoss lets the add go through even after the activity
     * has saved its state.
     */
    public static void select(Activity activity, int max, Callback callback) {
        release();
        pending = new PickFragment();
        pending.max = max;
        pending.callback = callback;
        activity.getFragmentManager().beginTransaction().add(pending, "lg_picture_selector").commitAllowingStateLoss();
    }

    /**
     * Drops the pick that waits, and its callback.
     */
    public static void release() {
        if (pending != null) {
            pending.callback = null;
            if (pending.getFragmentManager() != null) {
                pending.getFragmentManager().beginTransaction().remove(pending).commitAllowingStateLoss();
            }
            pending = null;
        }
    }

    public static class PickFragment extends Fragment {
        int max;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // callback is set only in select, so a fragment the framework creates again comes
            // without one. It removes itself instead of opening another picker.
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The callback is read before release, because release nulls it and removes this
            // fragment.
            Callback result = callback;
            release();
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || result == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // A multi-selection arrives as ClipData, and items beyond max are dropped. For
            // example, with max 2 and five images picked, only the first two are kept.
            for (int i = 0; clip != null && i < clip.getItemCount() && uris.size() < max; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            // A single pick can arrive in getData instead. It is used only when the clip gave
            // nothing, so the callback may still receive an empty list.
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            result.onResult(uris);
        }
    }
}
