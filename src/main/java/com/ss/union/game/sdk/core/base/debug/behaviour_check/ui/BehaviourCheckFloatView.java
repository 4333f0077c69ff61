/*
 * Shows a draggable floating overlay that lists behaviour-check log entries and a running error
 * count, docked to the left or right screen edge in a collapsed or expanded form. createView
 * inflates the layout and calls initViews, which wires the clicks and registers a
 * BehaviourCheckManager listener that feeds entries into FloatLogAdapter; onDestroy removes that
 * listener. Drags go through onMove and onUp, and taps and the collapse message change dockState.
 * Each dock method sets the background, panel visibility, slide ability and x, then writes
 * position and dockState into the static sSavedState. applyDockState recomputes the default spot,
 * overlays the saved one and re-applies the saved dock, so the layout survives rotation and
 * re-creation.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.FloatPositionStore;
import com.ss.union.game.sdk.common.ui.floatview.FloatView;
import com.ss.union.game.sdk.common.utils.ClickDebounceListener;
import com.ss.union.game.sdk.common.utils.NotchUtils;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGScreenOrientationFrameLayout;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.LogEntry;

import java.util.ArrayList;
import java.util.List;

public class BehaviourCheckFloatView extends FloatView implements LGScreenOrientationFrameLayout.OrientationListener {

    /**
     * Smaller and larger screen dimensions, captured once in createView;
     * onScreenOrientationChanged assigns them to screenWidth and screenHeight without querying the
     * display again.
     */
    int shortSide;
    int longSide;
    private LGScreenOrientationFrameLayout rootLayout;
    private TextView collapseView;
    private TextView errorCountView;
    private View errorLayout;
    private ListView logListView;
    private FloatLogAdapter logAdapter;
    private BehaviourCheckManager.BehaviourCheckListener logListener;
    private View detailPanel;
    /**
     * Set only by onScreenOrientationChanged, and chooses which Margins set onMove and
     * currentMargin use; it starts false, so portrait margins apply until the first orientation
     * callback.
     */
    private boolean isLandscape;

    /**
     * Counts entries with a detail that arrive after the listener is registered; entries already
     * in the manager when the adapter is built are not counted. onLogsCleared resets it to 0.
     */
    private int errorCount = 0;

    private static final int MSG_COLLAPSE = 99;

    /**
     * Current edge and form, read by the handler, the root click listener, onMove and onUp;
     * restoreFloatState replaces it when a saved position exists.
     */
    private DockState dockState = DockState.RIGHT_EXPEND;


    /**
     * Pixel insets that keep the panel clear of system areas; initWindowParams fills them, and
     * until then every field is 0.
     */
    private Margins landscapeMargins = new Margins();
    private Margins portraitMargins = new Margins();

    /**
     * Bound to the main looper so the collapse runs on the UI thread. MSG_COLLAPSE collapses only
     * an expanded panel and keeps its side; in a collapsed state the message falls to default and
     * changes nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COLLAPSE) {
                switch (dockState) {
                    case LEFT_EXPEND:
                        dockLeftCollapsed();
                        break;
                    case RIGHT_EXPEND:
                        dockRightCollapsed();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Static, so the last position and dock state are shared by every instance in the process and
     * picked up by a newly created view.
     */
    private static FloatState sSavedState = new FloatState();

    @Override
    protected void createView() {
        // Both dimensions are read once; the min/max split gives the right sides whichever
        // orientation the device is in at creation.
        int width = getScreenWidth(this.context);
        int height = getScreenHeight(this.context);
        shortSide = Math.min(width, height);
        longSide = Math.max(width, height);

        // Inflated with attachToRoot false so the layout params match the container type, then
        // added explicitly.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId("lg_bc_float_view"), this.container, false);
        this.container.addView(view);

        initViews();

    }

    @Override
    protected void initWindowParams() {
        super.initWindowParams();

        // Drops the fullscreen flag and lays the window out in screen coordinates, so windowParams
        // x and y count from the screen's top-left corner.
        this.windowParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;


        // The left landscape inset is 44dp only on devices with a notch, so a left-docked panel is
        // not hidden behind it.
        landscapeMargins.left = NotchUtils.hasNotch(context)?DensityUtils.dp2px(44):0;
        landscapeMargins.top = DensityUtils.dp2px(31);
        landscapeMargins.right = 0;
        landscapeMargins.bottom = DensityUtils.dp2px(32);

        portraitMargins.left = 0;
        portraitMargins.top = DensityUtils.dp2px(44);
        portraitMargins.right = 0;
        portraitMargins.bottom = DensityUtils.dp2px(34);

        // 初始化位置
        container.post(new Runnable() {
            @Override
            public void run() {
                applyDockState();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Re-docks on every show, which also restores any saved position.
        applyDockState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BehaviourCheckManager.getInstance().removeListener(logListener);
    }

    /**
     * Copies the current window x, y and dockState into the static store. Every dock method and
     * every drag step calls it, so the next applyDockState restores the latest layout.
     */
    private void saveFloatState() {
        if (sSavedState == null) {
            return;
        }
        sSavedState.setX(windowParams.x);
        sSavedState.setY(windowParams.y);
        sSavedState.setDockState(dockState);
    }

    /**
     * Overrides x, y and dockState only when both saved coordinates are non-negative; otherwise
     * the defaults set just before by applyDockState stay.
     */
    private void restoreFloatState() {
        if (sSavedState == null) {
            return;
        }

        // The saved defaults are -1 for unset; a panel at x = 0 or y = 0, such as docked on the
        // left, is restored.
        if (sSavedState.getX() >= 0 && sSavedState.getY() >= 0) {
            windowParams.x = sSavedState.getX();
            windowParams.y = sSavedState.getY();
            dockState = sSavedState.getDockState();
        }
    }

    /**
     * Starts from the default spot flush with the right edge and a quarter of the way down, lets
     * restoreFloatState override it, then calls the dock method for dockState, which recomputes x
     * for that side. Example: screenHeight 2000 gives a default y of 500. It runs after init, on
     * show and on rotation.
     */
    private void applyDockState() {
        // 初始化位置
        container.measure(0, 0);
        windowParams.x = screenWidth - container.getMeasuredWidth();
        windowParams.y = screenHeight / 4;

        restoreFloatState();

        // 状态还原
        if (dockState == DockState.RIGHT_EXPEND) {
            dockRightExpanded();
        }
        if (dockState == DockState.RIGHT_NORMAL) {
            dockRightCollapsed();
        }
        if (dockState == DockState.LEFT_EXPEND) {
            dockLeftExpanded();
        }
        if (dockState == DockState.LEFT_NORMAL) {
            dockLeftCollapsed();
        }
    }

    /**
     * Looks up views by resource name and wires the collapse button, both error-list openers and
     * the root tap. It builds the adapter from the manager's logs and registers the log listener,
     * which must be in place before onDestroy removes it.
     */
    private void initViews() {
        rootLayout = findViewByName("lg_bc_float_layout_root");

        collapseView = findViewByName("lg_behaviour_check_view_collapse");
        collapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postCollapseMessage();
            }
        });


        detailPanel = findViewByName("lg_detection_float_view_group");
        errorCountView = findViewByName("lg_bc_error_count");
        errorLayout = findViewByName("lg_bc_error_layout");
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openErrorList();
            }
        });

        View detailView = BehaviourCheckFloatView.this.findViewByName("lg_behaviour_check_view_show_detail");
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openErrorList();
            }
        });

        rootLayout.setScreenOrientationListener(this);
        // Debounced so that a rapid double tap is not handled twice. A tap expands only a
        // collapsed panel and keeps its side, and expanded states ignore it.
        rootLayout.setOnClickListener(new ClickDebounceListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (dockState) {
                    case LEFT_NORMAL:
                        dockLeftExpanded();
                        break;
                    case RIGHT_NORMAL:
                        dockRightExpanded();
                        break;
                    default:
                        break;
                }
            }
        }));

        logListView = findViewByName("lg_behaviour_check_float_list_view");
        // The adapter copies the manager's current logs into its own list, and the list then
        // scrolls to the newest row.
        logAdapter = new FloatLogAdapter(BehaviourCheckManager.getInstance().getAllLogs());
        logListView.setAdapter(logAdapter);
        logListView.smoothScrollToPosition(logAdapter.getCount() - 1);

        // Removed again in onDestroy, so a dismissed view is neither kept nor updated.
        BehaviourCheckManager.getInstance().addListener(logListener = new BehaviourCheckManager.BehaviourCheckListener() {
            @Override
            public void onLogAdded(final LogEntry entry) {
                // An entry counts as an error here when it has a detail, whatever its type.
                if (entry.detail != null) {
                    errorCount++;
                    errorCountView.setText(String.valueOf(errorCount));
                }
                logAdapter.addEntry(entry);
                // Follows new rows only while autoScroll is set, so a user reading older rows is
                // not pulled down.
                if (autoScroll) {
                    logListView.smoothScrollToPosition(logAdapter.getCount() - 1);
                }
            }

            @Override
            public void onDataChanged() {
                logAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogsCleared() {
                logAdapter.clearEntries();
                errorCount = 0;
                errorCountView.setText(String.valueOf(errorCount));
            }

            @Override
            public void onLogRemoved(int pos) {
                logAdapter.removeEntry(pos);
            }
        });
        // When scrolling stops, autoScroll is switched on only if the last row is visible. With 10
        // rows it is true when the last visible position is 9 and false when it is 7.
        logListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        autoScroll = true;
                    } else {
                        autoScroll = false;
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Sends MSG_COLLAPSE, which collapses an expanded panel.
     */
    private void postCollapseMessage() {
        handler.sendEmptyMessage(MSG_COLLAPSE);
    }

    /**
     * Starts true so that the list follows new entries until the user scrolls away from the
     * bottom.
     */
    private boolean autoScroll = true;

    /**
     * Applies drag deltas, moving an expanded panel only vertically and a collapsed one on both
     * axes. y is clamped between the top margin and screen height minus bottom margin minus panel
     * height; in landscape the left margin also bounds x. Example in portrait: height 2000, bottom
     * margin 100 and panel height 300 cap y at 1600.
     */
    @Override
    public void onMove(int x, int y, int deltaX, int deltaY) {
        if (!isExpanded()) {
            windowParams.x += deltaX;
        }

        windowParams.y += deltaY;
        if (isLandscape) {
            if (!isExpanded()) {
                windowParams.x = Math.max(landscapeMargins.left, windowParams.x);
            }
            windowParams.y = Math.max(landscapeMargins.top, windowParams.y);
            windowParams.y = Math.min(getScreenHeight(context) - landscapeMargins.bottom - rootLayout.getMeasuredHeight(), windowParams.y);
        } else {
            windowParams.y = Math.max(portraitMargins.top, windowParams.y);
            windowParams.y = Math.min(getScreenHeight(context) - portraitMargins.bottom - rootLayout.getMeasuredHeight(), windowParams.y);
        }
        // Drops any queued MSG_COLLAPSE, so a collapse requested just before the drag does not
        // fire mid-move.
        stopAutoCollapse();

        updatePosition();

        // Saved on every step so the dragged position persists even before a dock method runs on
        // release.
        saveFloatState();
    }

    /**
     * On release the panel snaps to the nearer side by comparing x with half the screen width, and
     * keeps its expanded or collapsed form. With screenWidth 1080, x 600 docks right and x 540
     * docks left.
     */
    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);

        if (windowParams.x > screenWidth / 2) {
            if (isExpanded()) {
                dockRightExpanded();
            } else {
                dockRightCollapsed();
            }
        } else {
            if (isExpanded()) {
                dockLeftExpanded();
            } else {
                dockLeftCollapsed();
            }
        }
    }

    /**
     * Left inset for the current orientation, used as the x of both left dock states; it is 0 in
     * portrait.
     */
    private int currentMargin() {
        if (isLandscape) {
            return landscapeMargins.left;
        } else {
            return portraitMargins.left;
        }
    }

    /**
     * Collapsed forms hide the detail panel and allow sliding; expanded forms show it and block
     * sliding. The container is re-measured after the visibility change so that positioning uses
     * the new width.
     */
    private void dockLeftCollapsed() {
        dockState = DockState.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_left_normal_bg"));
        detailPanel.setVisibility(View.GONE);
        container.measure(0, 0);
        container.setSlideEnabled(true);
        moveToX(currentMargin());
        onCollapsed();
        saveFloatState();

    }

    private void dockLeftExpanded() {
        dockState = DockState.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_behaviour_check_float_bg"));
        detailPanel.setVisibility(View.VISIBLE);
        container.measure(0, 0);
        container.setSlideEnabled(false);

        moveToX(currentMargin());
        onExpanded();
        saveFloatState();
    }


    /**
     * Right-side x is the screen width minus the measured width, which puts the panel's right edge
     * on the screen edge. For example, 1080 minus 200 gives 880.
     */
    private void dockRightCollapsed() {
        dockState = DockState.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_right_normal_bg"));
        detailPanel.setVisibility(View.GONE);
        container.measure(0, 0);
        container.setSlideEnabled(true);

        moveToX(screenWidth - container.getMeasuredWidth());
        onCollapsed();
        saveFloatState();

    }

    private void dockRightExpanded() {
        dockState = DockState.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_behaviour_check_float_bg"));
        detailPanel.setVisibility(View.VISIBLE);
        container.measure(0, 0);
        container.setSlideEnabled(false);

        moveToX(screenWidth - container.getMeasuredWidth());
        onExpanded();
        saveFloatState();
    }


    /**
     * Hides the detail panel only when collapsed, then removes any queued collapse messages.
     */
    private void stopAutoCollapse() {
        if (!isExpanded()) {
            detailPanel.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return dockState == DockState.LEFT_EXPEND || dockState == DockState.RIGHT_EXPEND;
    }

    /**
     * Assigns the stored short and long sides to screenWidth and screenHeight for the new
     * orientation before re-docking, so edge positions and clamps use the rotated size.
     */
    @Override
    public void onScreenOrientationChanged(Configuration newConfig) {
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            screenWidth = longSide;
            screenHeight = shortSide;
        } else {
            screenWidth = shortSide;
            screenHeight = longSide;

        }
        applyDockState();
    }


    /**
     * Resolves the id from its resource name and casts to the caller's type; a mismatched type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findViewByName(String idName) {
        return container.findViewById(ResourceUtils.getId(idName));
    }

    private void openErrorList() {
        BCListFragment.show();
    }


    private void onExpanded() {
    }

    private void onCollapsed() {
    }


    /**
     * No store is handed to the base class; position lives in the static sSavedState instead.
     */
    @Override
    @Nullable
    protected FloatPositionStore createPositionStore() {
        // 不保存位置信息，采用上一次采用的位置
        return null;
    }

    class ItemHolder {

        TextView content;

        public ItemHolder(View itemView) {
            content = itemView.findViewById(ResourceUtils.getId("lg_bc_float_item_content"));
        }
    }

    /**
     * Keeps its own copy of the entries. The listener in initViews appends to it and clears it,
     * and each change calls notifyDataSetChanged.
     */
    class FloatLogAdapter extends BaseAdapter {

        private List<LogEntry> entries = new ArrayList<>();

        public FloatLogAdapter(List<LogEntry> newEntries) {

            // A null initial list leaves the adapter empty.
            if (newEntries != null) {
                entries.addAll(newEntries);
            }

        }

        public void addEntry(LogEntry entry) {
            entries.add(entry);
            notifyDataSetChanged();
        }

        public void clearEntries() {
            entries.clear();
            notifyDataSetChanged();
        }

        public void removeEntry(int position) {
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final LogEntry entry = entries.get(position);
            ItemHolder holder;


            // Inflates a row only when no recycled view is given; a recycled row reuses the
            // ItemHolder stored in its tag.
            if (convertView == null) {
                int layoutId = ResourceUtils.getLayoutId("lg_bc_float_view_item");
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Every row gets the same prefix and a colour by type. Errors show the detail text in
            // red, or an empty string without a detail; guides show the message in green, warnings
            // the detail in yellow, and any other type the message in white.
            if (entry.type == LogEntry.Type.ERROR) {

                String originContents = entry.detail != null ? entry.detail.detail : "";

                holder.content.setText("<!>" + originContents);
                holder.content.setTextColor(Color.RED);

            } else if (entry.type == LogEntry.Type.GUIDE) {
                holder.content.setText("<!>" + entry.message);
                holder.content.setTextColor(Color.GREEN);
            } else if (entry.type == LogEntry.Type.WARNING) {
                // Warning rows read detail.detail with no null check, so every warning entry must
                // carry a detail.
                holder.content.setText("<!>" + entry.detail.detail);
                holder.content.setTextColor(Color.YELLOW);
            } else {
                holder.content.setText("<!>" + entry.message);
                holder.content.setTextColor(Color.WHITE);
            }


            return convertView;
        }
    }

    static class Margins {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * Plain holder for the saved layout; its dockState default matches the view's own initial
     * dockState.
     */
    private static class FloatState implements FloatPositionStore {

        /**
         * -1 marks "never saved"; restoreFloatState ignores negative values.
         */
        int posX = -1;
        int posY = -1;
        DockState dockState = DockState.RIGHT_EXPEND;

        @Override
        public void setX(int x) {
            posX = x;
        }

        @Override
        public void setY(int y) {
            posY = y;
        }

        @Override
        public int getX() {
            return posX;
        }

        @Override
        public int getY() {
            return posY;
        }


        public void setDockState(DockState dockState) {
            this.dockState = dockState;
        }

        public DockState getDockState() {
            return dockState;
        }
    }

    /**
     * The EXPEND values are the expanded forms that isExpanded checks for, and the NORMAL values
     * are the collapsed ones.
     */
    enum DockState {
        LEFT_NORMAL,
        LEFT_EXPEND,
        RIGHT_NORMAL,
        RIGHT_EXPEND
    }


}
