// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served by any registry).
// A row whose last child (the main view) lies over its first child (the secondary view). Dragging the
// main view to the left, or open(), uncovers the secondary view at the right edge; dragging it back,
// or close(), covers it again. Other children are laid out as in a FrameLayout.
package com.chauthai.swipereveallayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset runs from 0 (closed) to 1 (opened). */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private final int touchSlop;
    private final int minFlingVelocity;
    private SwipeListener swipeListener;
    /** ViewBinderHelper's listener, kept apart from the app's. */
    SwipeListener binderListener;
    private boolean lockDrag;
    /** The state it rests in; while moving, the last one it rested in. */
    private boolean open;
    /** True while dragged or sliding. */
    private boolean moving;
    private boolean dragging;
    /** How far the main view is shifted to the left, from 0 to the secondary view's width. */
    private int offset;
    private float downX;
    private float downY;
    private int downOffset;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    /**
     * In this stub the attributes are passed only to FrameLayout: the library's own attributes,
     * such as its drag edge and mode, are not read, so the secondary view always sits at the right
     * edge. The library also offers a constructor taking just a Context, which this stub lacks.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return !moving && open;
    }

    public boolean isClosed() {
        return !moving && !open;
    }

    public void open(boolean animation) {
        slideTo(true, animation);
    }

    public void close(boolean animation) {
        slideTo(false, animation);
    }

    private int secondaryWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View secondary = getChildAt(0);
        int end = getWidth() - getPaddingRight();
        secondary.layout(end - secondary.getMeasuredWidth(), secondary.getTop(), end, secondary.getBottom());
        if (!moving) {
            offset = open ? secondary.getWidth() : 0;
        }
        offset = Math.min(offset, secondary.getWidth());
        getChildAt(getChildCount() - 1).offsetLeftAndRight(-offset);
    }

    private void setOffset(int value) {
        value = Math.max(0, Math.min(value, secondaryWidth()));
        if (value == offset) {
            return;
        }
        getChildAt(getChildCount() - 1).offsetLeftAndRight(offset - value);
        offset = value;
        float slide = offset / (float) secondaryWidth();
        if (swipeListener != null) {
            swipeListener.onSlide(this, slide);
        }
    }

    private void slideTo(final boolean toOpen, boolean animation) {
        stopAnimation();
        int target = toOpen ? secondaryWidth() : 0;
        if (!animation || getChildCount() < 2 || !isLaidOut() || offset == target) {
            if (getChildCount() >= 2) {
                setOffset(target);
            }
            rest(toOpen);
            return;
        }
        moving = true;
        final ValueAnimator slide = ValueAnimator.ofInt(offset, target);
        slide.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == slide) {
                    animator = null;
                    rest(toOpen);
                }
            }
        });
        animator = slide;
        slide.start();
    }

    private void stopAnimation() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private void rest(boolean toOpen) {
        moving = false;
        if (open == toOpen) {
            return;
        }
        open = toOpen;
        for (SwipeListener listener : new SwipeListener[]{binderListener, swipeListener}) {
            if (listener == null) {
                continue;
            }
            if (open) {
                listener.onOpened(this);
            } else {
                listener.onClosed(this);
            }
        }
    }

    private boolean canDrag() {
        return !lockDrag && getChildCount() >= 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging;
        trackTouch(ev);
        if (dragging || wasDragging) {
            if (!wasDragging) {
                // The touch became a drag: it is no longer a press or click on this view.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev) || canDrag();
    }

    private void trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                float dx = ev.getX() - downX;
                if (!dragging && canDrag() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    moving = true;
                    stopAnimation();
                    downX = ev.getX();
                    downOffset = offset;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    setOffset(downOffset - (int) (ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    boolean toOpen = velocity < -minFlingVelocity
                            || (velocity <= minFlingVelocity && offset > secondaryWidth() / 2);
                    dragging = false;
                    slideTo(toOpen, true);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
    }
}
