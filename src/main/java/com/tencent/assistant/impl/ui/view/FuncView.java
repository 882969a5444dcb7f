/*
 * Builds the bar of a floating window: a drag handle, a horizontally scrolling list fed by a
 * UniversalAdapter, and a close button. Dragging the handle moves the window vertically through
 * WindowManager and, 200 ms after the last move, writes dragStartY to the config preferences.
 * Clicking an item calls the outer OnItemClickListener, stores its answer as that item's selected
 * flag and rebinds the item.
 */
package com.tencent.assistant.impl.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;

import app.vpn.service.LogHub;

import panel.HighAvailService;

import resources.DrawableIds;

import util.ListUtils;

/**
 * 悬浮窗中的横向功能列表视图
 */
public class FuncView extends LinearLayout {

    /**
     * Raw screen Y of the previous touch event; each move shifts the window by the change since
     * then.
     */
    public float dragStartY;

    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    dragStartY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                    float y = layoutParams.y;
                    // The window's y follows the finger by the raw change since the last event and
                    // never goes below 0; e.g. y 100, previous touch 500 and current touch 480
                    // give 80.
                    layoutParams.y = Math.max(0, (int) (event.getRawY() - dragStartY + y));
                    // Any failure from updateViewLayout, such as when the view is no longer
                    // attached, is swallowed and the drag goes on.
                    try {
                        ((WindowManager) ListUtils.context.getSystemService("window")).updateViewLayout(FuncView.this, layoutParams);
                    } catch (Throwable ignored) {
                    }
                    dragStartY = event.getRawY();

                    // Each move cancels the pending save and reschedules it, so the preference is
                    // written once, 200 ms after movement stops.
                    ListUtils.handler.removeCallbacks(savePositionTask);
                    ListUtils.handler.postDelayed(savePositionTask, 200);
                    break;
                }
            }
            // Consumes every event so the handle keeps receiving the gesture through ACTION_MOVE.
            return true;
        }
    };

    public Runnable savePositionTask = new Runnable() {
        @Override
        public void run() {
            // Stores the raw Y of the last touch event under key_internal_drag_y, not the window's
            // layout y.
            LogHub.DeviceHelpers.DeviceInfo.getPdConfigPrefs().edit().putFloat("key_internal_drag_y", dragStartY).apply();
        }
    };

    public UniversalAdapter adapter;

    @SuppressLint("ClickableViewAccessibility")
    public FuncView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setBackgroundResource(DrawableIds.pd_shadow_131124);

        ImageView drag = new ImageView(context);
        RecyclerView recyclerView = new RecyclerView(context);
        ImageView close = new ImageView(context);

        drag.setImageResource(DrawableIds.pd_drag);
        drag.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        drag.setOnTouchListener(dragListener);

        close.setImageResource(DrawableIds.pd_close);
        close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is attempted only while the view is attached to a window.
                if (ViewCompat.isAttachedToWindow(FuncView.this)) {
                    ListUtils.removeFromWindow(FuncView.this);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new UniversalAdapter());

        // The handle and close button get fixed widths of 24 dp and 40 dp; the list gets weight 1
        // and fills the rest.
        addView(drag, new LinearLayout.LayoutParams(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(24), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(recyclerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(close, new LinearLayout.LayoutParams(LogHub.DeviceHelpers.DeviceInfo.dpToPixel(40), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // In portrait the width is capped at 64 dp + 5 × 50 dp + 24 dp, i.e. 338 dp; in landscape
        // only the parent's size applies.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthSize = LogHub.DeviceHelpers.DeviceInfo.dpToPixel(64)
                    + LogHub.DeviceHelpers.DeviceInfo.dpToPixel(50) * 5
                    + LogHub.DeviceHelpers.DeviceInfo.dpToPixel(24);
        }
        // Taking the minimum keeps the view within the size the parent offered, and the original
        // mode is kept.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), widthSize), widthMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener. The returned boolean becomes the binder's selected flag,
        // so every item in this list must be a HighAvailService or the cast throws;
        // notifyItemChanged then rebinds only that row.
        adapter.clickListener = (position, itemBinder) -> {
            boolean selected = listener.onItemClick(position);
            ((HighAvailService) itemBinder).selected = selected;
            adapter.notifyItemChanged(position);
        };
    }

    public interface OnItemClickListener {
        /**
         * Returns the selected state to store for the clicked position.
         */
        boolean onItemClick(int position);
    }
}
