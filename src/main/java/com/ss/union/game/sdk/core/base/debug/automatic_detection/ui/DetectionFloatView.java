/*
 * Builds the float window text from the detection API: a header with the pass count, then each
 * failed checkpoint's text on its own line. createView inflates the layout into the container,
 * looks up the text view, renders once, then registers a listener on the detection API. Each later
 * report re-renders the whole text from the API's current count and fail list instead of appending
 * to what is shown.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.FloatView;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;

/**
 * The automatic detection's float window: how many of the SDK's checkpoints passed, and the text
 * of each one that failed, in red. It follows the reports as they come.
 */
public class DetectionFloatView extends FloatView {

    private TextView textView;

    @Override
    protected void createView() {
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("lg_automatic_detection_float_view"), container, true);
        textView = container.findViewById(ResourceUtils.getId("lg_automatic_detection_text"));
        render();
        // The listener is registered only after textView is found and the first render is done, so
        // a report that arrives at once already has a view to write to.
        LGDetectionManager.getDetectionApi().addListener(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    private void render() {
        LGDetectionManager.DetectionApi api = LGDetectionManager.getDetectionApi();
        SpannableStringBuilder text = new SpannableStringBuilder("自检：通过 " + api.getPassCount() + " 项");
        for (String failText : api.getFailTexts()) {
            text.append('\n');
            // start is taken after the newline, so the red span covers only the fail text and not
            // the line break; e.g. with pass count 3 and one failure "X", the text is the header,
            // a newline and X, and only X is red.
            int start = text.length();
            text.append(failText);
            text.setSpan(new ForegroundColorSpan(Color.RED), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Each render replaces the whole text, so a checkpoint no longer in the fail list
        // disappears on the next report.
        textView.setText(text);
    }
}
