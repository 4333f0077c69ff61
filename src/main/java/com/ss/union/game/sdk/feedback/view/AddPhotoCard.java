/*
 * Lets the player attach up to three photos to a feedback. The add button opens PictureSelector
 * for the free slots. The chosen Uris are then decoded, scaled and written as JPEG files under the
 * cache directory on a pool thread, and finish, on the main thread, shows the thumbnails and
 * stores the files and errors. Per-batch results go to every listener added with
 * addCompressListener. asyncWaitCompressResult callers get the whole collection once no batch is
 * running.
 */
package com.ss.union.game.sdk.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.ThreadPools;
import com.ss.union.game.sdk.core.base.view.CardView;
import com.ss.union.game.sdk.feedback.picture.select.PictureSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Up to three photos for the feedback: "+" opens the picker, each picture is compressed in the
 * background to a JPEG (long side at most 1080 px) in the cache and shown as a thumbnail.
 */
public class AddPhotoCard extends CardView {
    private static final int MAX_PHOTOS = 3;
    private static final int MAX_SIDE = 1080;
    /**
     * Shared by every card in the process so each compressed file gets a new name. It only grows,
     * giving 1.jpg, 2.jpg and so on.
     */
    private static int fileCount;

    private final List<CompressListener> listeners = new ArrayList<>();
    /**
     * Listeners from asyncWaitCompressResult that arrived while a batch was running. They are
     * answered and cleared when running drops to 0.
     */
    private final List<CompressListener> waiting = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private LinearLayout photoList;
    private View addButton;
    /**
     * Photos claimed so far, counted when a batch starts, before any image succeeds or fails. It
     * decides how many more the picker may return and whether the add button shows.
     */
    private int pictures;
    /**
     * Batches still compressing: each non-empty compress call adds one and each finish removes
     * one.
     */
    private int running;

    public interface CompressListener {
        void onCompressSuccess(List<File> files);

        void onCompressFailure(List<Throwable> errors);
    }

    public AddPhotoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getLayoutName() {
        return "lg_view_feedback_add_photo";
    }

    @Override
    public void initView() {
        photoList = findViewById(ResourceUtils.getId("lg_feedback_photo_list"));
        addButton = findViewById(ResourceUtils.getId("lg_feedback_photo_add"));
        addButton.setOnClickListener(antiShake(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for the free slots. For example, with one photo already added the
                // picker gets max 2.
                PictureSelector.select(ActivityTracker.getTopActivity(), MAX_PHOTOS - pictures, new PictureSelector.Callback() {
                    @Override
                    public void onResult(List<Uri> uris) {
                        // Trimmed to the free slots as a second guard so pictures never passes
                        // MAX_PHOTOS. An empty sublist makes compress return at once.
                        compress(uris.subList(0, Math.min(uris.size(), MAX_PHOTOS - pictures)));
                    }
                });
            }
        }));
    }

    public void addCompressListener(CompressListener listener) {
        listeners.add(listener);
    }

    public boolean containsPicture() {
        return pictures > 0;
    }

    /**
     * Tells the listener all files (or the errors) once no compression is running.
     */
    public void asyncWaitCompressResult(final CompressListener listener) {
        // While any batch runs, the listener is parked in waiting and answered from finish after
        // the last batch. Otherwise it is answered on a later main-loop turn through post, not
        // synchronously.
        if (running > 0) {
            waiting.add(listener);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Errors win: if any image of any batch failed, the listener gets
                // onCompressFailure even when other files succeeded.
                report(listener, files, errors);
            }
        });
    }

    /**
     * Empties the thumbnails, stored files and errors and shows the add button again, giving back
     * all three slots.
     */
    public void reset() {
        pictures = 0;
        files.clear();
        errors.clear();
        photoList.removeAllViews();
        addButton.setVisibility(VISIBLE);
    }

    private void compress(final List<Uri> uris) {
        if (uris.isEmpty()) {
            return;
        }
        // Slots are taken before compression, so a second tap while this batch runs offers only
        // the remaining ones.
        pictures += uris.size();
        addButton.setVisibility(pictures < MAX_PHOTOS ? VISIBLE : GONE);
        running++;
        // The background task keeps the application context rather than the view's context.
        final Context context = getContext().getApplicationContext();
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> done = new ArrayList<>();
                final List<Bitmap> thumbnails = new ArrayList<>();
                final List<Throwable> failed = new ArrayList<>();
                for (Uri uri : uris) {
                    // Each image is handled alone, so one unreadable Uri lands in failed without
                    // stopping the others.
                    try {
                        Bitmap bitmap = decode(context, uri);
                        File dir = new File(context.getCacheDir(), "lg_feedback");
                        // The result of mkdirs is not checked. If the folder is missing, the
                        // FileOutputStream below throws and the image counts as failed.
                        dir.mkdirs();
                        File file = new File(dir, nextFileNumber() + ".jpg");
                        try (OutputStream out = new FileOutputStream(file)) {
                            // JPEG at quality 80 of 100; the same bitmap is kept as the thumbnail.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        }
                        done.add(file);
                        thumbnails.add(bitmap);
                    } catch (Throwable e) {
                        failed.add(e);
                    }
                }
                // Results go back to the main thread because finish changes views and the card's
                // lists.
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        finish(done, thumbnails, failed);
                    }
                });
            }
        });
    }

    private static synchronized int nextFileNumber() {
        // synchronized because several pool threads may name files at once; the pre-increment
        // makes the first name 1.
        return ++fileCount;
    }

    private static Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels, so a power-of-two sample
        // size can be chosen.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles inSampleSize while the halved long side stays at 1080 or more. For a 4000 px
        // side: 4000/2=2000 is at least 1080, so it becomes 2; 4000/4=1000 is below, so it stops
        // and the image decodes at about 2000 px.
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // The stream is opened again because the first pass consumed the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream gives null for data it cannot read as an image; this turns that into a
        // failure for this Uri.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + uri);
        }
        // Exact scaling to 1080 on the long side. A 2000x1500 bitmap gets scale 0.54 and becomes
        // 1080x810; images at or under 1080 are left alone.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    private void finish(List<File> done, List<Bitmap> thumbnails, List<Throwable> failed) {
        // Runs on the main thread once per batch.
        running--;
        files.addAll(done);
        errors.addAll(failed);
        // Thumbnails are 64 dp squares, cropped to fill, with 8 dp between them.
        int size = DensityUtils.dp2px(64);
        for (Bitmap bitmap : thumbnails) {
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtils.dp2px(8);
            photoList.addView(thumbnail, params);
        }
        // Registered listeners get only this batch's files, or its errors if any image of the
        // batch failed.
        for (CompressListener listener : listeners) {
            report(listener, done, failed);
        }
        if (running == 0) {
            // Loops over a copy of waiting and then clears it, so each parked listener is answered
            // once, with the full files and errors.
            for (CompressListener listener : new ArrayList<>(waiting)) {
                report(listener, files, errors);
            }
            waiting.clear();
        }
    }

    private static void report(CompressListener listener, List<File> files, List<Throwable> errors) {
        if (errors.isEmpty()) {
            // Copies are handed out, so a listener that changes its list does not change the
            // card's own.
            listener.onCompressSuccess(new ArrayList<>(files));
        } else {
            listener.onCompressFailure(new ArrayList<>(errors));
        }
    }
}
