/*
 * Tracks a single stroke over a 3x3 grid. Touch events go to addCellAt, which marks the cell in
 * selected, appends it to pattern and moves its dot to the finger, and the listener hears each
 * step with a copy of the list. Cell sizes come from onSizeChanged, and centerX and centerY turn a
 * cell into pixels for hit tests, drawing and animation. startPointAnimation drives a dot back to
 * its centre and keeps its animator in PointState so clearPattern can stop it.
 */
package com.tencent.temm.mummodule.login.view.component.graphic;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import app.pattern.PatternAnimEndListener;
import app.pattern.PatternClearTask;
import app.pattern.PatternPointAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock: a 3x3 grid of dots that the user joins with one stroke. A dot joins the stroke
 * where the finger touches it and then springs back to its place; lifting the finger reports the
 * joined cells to the PatternListener.
 */
public class LockPatternView extends View {

    /**
     * Row and column are meant to be 0 to 2, but the constructor does not check them.
     */
    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Where a dot is drawn now; its animator runs while it springs back to its place.
     */
    public static class PointState {
        public float x;
        public float y;
        public Animator animator;
    }

    /**
     * All four calls come from onTouchEvent, which runs on the UI thread. The lists passed are
     * copies, so a listener may keep them.
     */
    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One PointState per cell, made once in the constructor and reused; x and y are pixels.
     */
    public final PointState[][] points = new PointState[3][3];
    /**
     * Kept in step with pattern by addCellAt and clearPattern; it stops a cell from being joined
     * twice.
     */
    public final boolean[][] selected = new boolean[3][3];
    public final List<Cell> pattern = new ArrayList<>();
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PatternListener listener;
    public boolean tactileFeedbackEnabled = true;
    /**
     * When true, onDraw skips the lines and the highlight, so only the moving dots show.
     */
    public boolean inStealthMode;
    /**
     * True from the first joined cell until the finger lifts; onDraw draws the line to the finger
     * only then.
     */
    public boolean inProgress;
    /**
     * -1 until the first touch event; set on every event, even on ones that join nothing.
     */
    public float touchX = -1;
    public float touchY = -1;
    /**
     * Content width or height divided by 3. It is 0 until the first onSizeChanged, which makes
     * addCellAt refuse every touch.
     */
    public float cellWidth;
    public float cellHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                points[row][column] = new PointState();
            }
        }
        dotPaint.setColor(Color.GRAY);
        // pathPaint strokes the lines and also draws joined dots. Because it uses STROKE style,
        // those dots come out as rings, while dotPaint keeps the default fill.
        pathPaint.setColor(Color.rgb(0x00, 0x6e, 0xff));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // 8 dp in pixels, e.g. 24 px at density 3.
        pathPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    /**
     * Empties the grid: no cell joined and every dot back at its place.
     */
    public void clearPattern() {
        pattern.clear();
        inProgress = false;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                selected[row][column] = false;
                PointState point = points[row][column];
                // Cancelled before the reset so no later frame moves the dot off its centre.
                // ValueAnimator.cancel also fires onAnimationEnd, so those end listeners,
                // including a pending endAction, run before the coordinates below are set.
                if (point.animator != null) {
                    point.animator.cancel();
                }
                point.x = centerX(column);
                point.y = centerY(row);
            }
        }
        invalidate();
    }

    /**
     * Moves the dot from (startX, startY) back to its place in duration ms, then runs endAction.
     */
    public void startPointAnimation(float startX, float startY, long duration, TimeInterpolator interpolator,
                                    PointState point, final Runnable endAction) {
        // If point is not one of this grid's states, the end stays at the start and the animation
        // moves nothing.
        float endX = startX;
        float endY = startY;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Identity check, so only the grid's own PointState objects find a target.
                if (points[row][column] == point) {
                    endX = centerX(column);
                    endY = centerY(row);
                }
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The update listener gets the point with both start and end coordinates, while the
        // animator runs its fraction from 0 to 1.
        animator.addUpdateListener(new PatternPointAnimator(this, point, startX, endX, startY, endY));
        animator.addListener(new PatternAnimEndListener(this, point));
        if (endAction != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        // A null interpolator keeps ValueAnimator's default.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(duration);
        // Stored before start so clearPattern can cancel it.
        point.animator = animator;
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a width of 330 with 15 px padding on each side gives 300 / 3 = 100 px per cell.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
        // A size change drops any stroke and re-centres the dots for the new cells.
        clearPattern();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke always starts from an empty grid, and the listener hears
                // onPatternCleared even when nothing was joined.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                // If the finger lands outside every dot, the stroke starts later, in ACTION_MOVE.
                if (addCellAt(touchX, touchY)) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                        // new ArrayList copies the list, so later joins do not change what the
                        // listener holds.
                        listener.onPatternCellAdded(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Read before addCellAt changes it, so onPatternStart fires on the first cell of a
                // stroke that began between dots.
                boolean wasEmpty = pattern.isEmpty();
                if (addCellAt(touchX, touchY)) {
                    if (wasEmpty) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    if (listener != null) {
                        listener.onPatternCellAdded(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The joined cells stay drawn after the finger lifts; only the trailing line
                // stops. They go at the next ACTION_DOWN or clearPattern.
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    /**
     * Joins the cell under (x, y) if it is not joined yet; its dot starts where the finger is.
     */
    public final boolean addCellAt(float x, float y) {
        if (cellWidth <= 0 || cellHeight <= 0) {
            return false;
        }
        // Example: with cellWidth 100 and no padding, x 160 gives column 1. The cast cuts toward
        // zero, so x -50 also gives column 0, but the distance check below rejects it.
        int column = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return false;
        }
        // Only the inner part of a cell counts, so a stroke can pass between two dots.
        float radius = Math.min(cellWidth, cellHeight) * 0.35f;
        // Example: cells of 100 px give a radius of 35. A touch at (160, 40) is about 14 px from
        // the centre (150, 50) and joins; one at (195, 50) is 45 px away and does not. Cells the
        // stroke crosses are joined only if some move event lands inside this circle.
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
            return false;
        }
        selected[row][column] = true;
        pattern.add(new Cell(row, column));
        PointState point = points[row][column];
        // The dot starts at the finger's position, so it is drawn off-centre until something moves
        // it.
        point.x = x;
        point.y = y;
        // Posted to the view's queue, so the task runs after this touch event has been handled.
        post(new PatternClearTask(this, point));
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return true;
    }

    public final float centerX(int column) {
        // Example: padding 15 and cellWidth 100 put column 2 at 15 + 100 * 2.5 = 265.
        return getPaddingLeft() + cellWidth * (column + 0.5f);
    }

    public final float centerY(int row) {
        return getPaddingTop() + cellHeight * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 8% of the smaller cell side, e.g. 8 px for 100 px cells; joined dots use 1.5 times that.
        float dotRadius = Math.min(cellWidth, cellHeight) * 0.08f;
        boolean showPath = !inStealthMode;
        if (showPath && !pattern.isEmpty()) {
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1);
                Cell to = pattern.get(i);
                // Lines join cell centres, not the dots' current positions, so they stay straight
                // while a dot moves back.
                canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
            }
            if (inProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                // The trailing line ends at the last touch point, which onTouchEvent updates
                // before it calls invalidate.
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                PointState point = points[row][column];
                boolean highlighted = showPath && selected[row][column];
                canvas.drawCircle(point.x, point.y, highlighted ? dotRadius * 1.5f : dotRadius,
                        highlighted ? pathPaint : dotPaint);
            }
        }
    }
}
