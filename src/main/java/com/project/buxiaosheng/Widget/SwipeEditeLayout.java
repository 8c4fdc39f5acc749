package com.project.buxiaosheng.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to show its buttons. The first child is the row itself, at the full
 * width; the other children (edit, delete ...) sit to its right and come into view as the row is
 * dragged left. A drag past half of the buttons' width opens the row, otherwise it closes again.
 */
public class SwipeEditeLayout extends ViewGroup {

    private final int touchSlop;
    private OnSlideListener onSlideListener;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean open;
    private ValueAnimator slide;

    public SwipeEditeLayout(Context context) {
        this(context, null);
    }

    public SwipeEditeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlide(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Slides the row back over its buttons.
     */
    public void close() {
        open = false;
        smoothTo(0);
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            View button = getChildAt(i);
            button.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, button.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(left, 0, left + width, b - t);
            left += width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = event.getY();
            dragging = false;
        }
        boolean handled = super.dispatchTouchEvent(event);
        // A tap without a drag: on an open row it closes the row (unless it hit a button), on a
        // closed one it is the row's click.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragging
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            if (open) {
                if (event.getX() < getWidth() - menuWidth()) {
                    close();
                }
            } else if (onSlideListener != null) {
                onSlideListener.onClick();
            }
        }
        return handled || dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(event.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                startDrag(event);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event);
                }
                if (dragging) {
                    int x = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    open = getScrollX() > menuWidth() / 2;
                    smoothTo(open ? menuWidth() : 0);
                    if (onSlideListener != null) {
                        onSlideListener.onSlide(open);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getX();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onSlideListener != null) {
            onSlideListener.onSlideStart();
        }
    }

    private void smoothTo(int x) {
        if (slide != null) {
            slide.cancel();
        }
        slide = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        slide.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        slide.start();
    }

    /**
     * onSlide(open) when a drag ends with the row open or closed, onSlideStart() when a drag
     * begins, onClick() on a tap on the closed row.
     */
    public interface OnSlideListener {
        void onSlide(boolean open);

        default void onSlideStart() {
        }

        default void onClick() {
        }
    }
}
