/*
 * Moves a CoordinatorLayout child up and down by changing its translationY, keeping it between 0
 * and collapsedOffset, which canScrollBy treats as the lowest allowed value. Nested scrolling from
 * a scrolling sibling drives it. In onNestedPreScroll the header takes upward scrolling (dy > 0)
 * first, until it reaches collapsedOffset. In onNestedScroll, downward scrolling the target did
 * not use pulls the header back toward 0. Fast upward flings from a NestedLinearLayout go to a
 * lazily built FlingHelper. Every offset change goes through updateOffset, which reports to the
 * HeaderScrollListener. layoutChild must run before the public header methods, because it stores
 * the weak references they read.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.ChannelConfig;
import unnamed.FlingHelper;
import unnamed.StringDecoder;

public class HeaderBehavior extends ViewOffsetBehavior {

    public static final int MAX_OFFSET = 600;

    public static final int SNAP_DURATION = 300;

    //-----------------------------------------------------
    /**Debug log*/
    private static final String TAG = StringDecoder.decode("");

    /** Translation at or below which the header counts as scrolled up. */
    private int collapsedOffset;

    //-----------------------------------------------------

    private float downRawY;//触摸点初始位置

    /**
     * Set by initTouchConfig. With the no-arg constructor it stays 0 until the first layoutChild.
     */
    private int touchSlop;

    /**
     * Lower speed limit for onNestedPreFling to pass a fling to flingHelper. It is 0 until
     * initTouchConfig runs.
     */
    private int minFlingVelocity;

    private Context context;

    /**
     * Is the view scrolling up?
     */
    private boolean isScrollingUp;

    /**
     * Is the view in mSettling
     * 是否正在惯性滚动
     */
    private boolean isSettling;

    /** Vertical distance dragged since the last touch down. */
    private int dragDeltaY;
    /**
     * Last known scrolled-up state. onStopNestedScroll uses it to report onExpanded only on the
     * change from false to true.
     */
    private boolean wasFullyShown;
    /**
     * Held weakly so the behavior does not keep the view or parent alive. Both references are null
     * until layoutChild runs.
     */
    private WeakReference<View> viewRef;
    private WeakReference<CoordinatorLayout> parentRef;
    public FlingHelper.FlingListener dragListener;
    private HeaderScrollListener scrollListener;
    /** 自由滑动 */
    private FlingHelper flingHelper;

    private boolean nestedScrollEnabled = true;

    /**
     * Last offset passed to the listener. It starts at 0, so a first report of offset 0 is
     * suppressed.
     */
    private int lastOffset;
    /**
     * Taken from SystemClock.currentThreadTimeMillis, which counts the running time of the calling
     * thread, not wall-clock time.
     */
    private long touchDownTime;


    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initTouchConfig();
    }

    private void initTouchConfig() {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    private boolean isViewScrolledUp(View view) {
        return view.getTranslationY() <= getCollapsedOffset();
    }

    private void logDebug(String tag, String message) {
        if (ChannelConfig.INSTANCE.isDebug()){
            Log.d(tag, message);
        }
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // With the no-arg constructor, context is null until the first layout. This takes it from
        // the parent and fills touchSlop and minFlingVelocity once.
        if (context == null) { context = parent.getContext(); initTouchConfig(); }
        parentRef = new WeakReference<>(parent);
        viewRef = new WeakReference<>(child);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean isScrolledUp = isHeaderScrolledUp();
        logDebug(TAG, StringDecoder.decode("") + isScrolledUp);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                logDebug(TAG,StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_DOWN:
                // Paired with the ACTION_UP check below, which skips the rest of the method when
                // the press lasted under 10 ms of thread time.
                touchDownTime = SystemClock.currentThreadTimeMillis();
                downRawY = ev.getRawY();
                logDebug(TAG,StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative when the finger has moved up from where it went down. For example, down
                // at rawY 800 and now at 750 gives -50, so isScrollingUp becomes true.
                dragDeltaY = (int) (ev.getRawY() - downRawY);
                logDebug(TAG,StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_UP:
                logDebug(TAG,StringDecoder.decode(""));
                long tag = SystemClock.currentThreadTimeMillis() - touchDownTime;
                logDebug(TAG,StringDecoder.decode("") + tag);
                if (tag < 10) {
                    // Returns before isScrollingUp is updated, so a very short tap leaves the
                    // direction from the previous gesture in place.
                    return false;
                }
                break;
        }
        isScrollingUp = dragDeltaY < 0;
        logDebug(TAG, StringDecoder.decode("") + dragDeltaY + StringDecoder.decode("") + isScrollingUp);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Math.abs(dragDeltaY);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child, @NonNull View directTargetChild, @NonNull View target,
            int nestedScrollAxes, int type) {

        //判断是否有垂直方向的焦点
        boolean isVerticalNestedScroll = (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        logDebug(TAG, StringDecoder.decode("") + isVerticalNestedScroll);
        // Accepts only vertical nested scrolls, and none while a fling started by flingHelper is
        // still running.
        return isVerticalNestedScroll && !isSettling;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        logDebug(TAG, StringDecoder.decode("") + child.getTranslationY());
        // Reports the final translation. If it is at or below collapsedOffset, updateOffset
        // already calls onExpanded and sets wasFullyShown, so the check below then sees no change
        // and does not call onExpanded a second time.
        updateOffset(type, (int) child.getTranslationY());

        final boolean newFullyShownState = isHeaderScrolledUp();

        if(!wasFullyShown && newFullyShownState) {
            // Notify only when the state changes into scrolled up
            if (scrollListener != null) {
                scrollListener.onExpanded();
            }
        }
        wasFullyShown = newFullyShownState;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        logDebug(TAG, StringDecoder.decode("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child, @NonNull View target,
            float velocityX, float velocityY) {
        boolean shouldSnap = !isViewScrolledUp(child);
        logDebug(TAG, StringDecoder.decode("") + shouldSnap + StringDecoder.decode("") + isScrollingUp + StringDecoder.decode("") + velocityY + StringDecoder.decode("") + minFlingVelocity);
        // The fling is consumed only when the last drag moved up, the speed exceeds
        // minFlingVelocity, and the scrolling view is a NestedLinearLayout. Otherwise it returns
        // false, leaving the fling to the target.
        if (isScrollingUp &&
                Math.abs(velocityY) > minFlingVelocity && isNestedLinearLayout(target)) {
            ensureFlingHelper(coordinatorLayout, child);
            flingHelper.setTarget(target);
            // Fling the header to the collapsed point
            flingHelper.fling((int) (getCollapsedOffset() - child.getTranslationY()), velocityX, velocityY);
            return true;
        }
        if (isScrollingUp) {
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed,
            int type) {
        logDebug(TAG, StringDecoder.decode("") + child + StringDecoder.decode("") + target);
        // Downward scrolling is not taken before the target. It reaches the header only as
        // unconsumed scroll in onNestedScroll.
        if (dy < 0) {
            return;
        }
        logDebug(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY());
        // For example, with collapsedOffset -600 and translation -100, a dy of 50 gives -150,
        // which is in range. The header moves and all of dy is consumed, so the target does not
        // scroll.
        if (canScrollBy(child, dy)) {
            float translationY = child.getTranslationY();
            float newOffset = translationY - dy;
            child.setTranslationY(newOffset);
            updateOffset(type, (int) newOffset);
            consumed[1] = dy;
            logDebug(TAG, StringDecoder.decode("") + translationY + StringDecoder.decode("") + dy + StringDecoder.decode("") + newOffset);
        } else
            //If the header cannot move by dy, snap it directly to the collapsed offset
            if (getCollapsedOffset() != child.getTranslationY()) {
                logDebug(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY() + StringDecoder.decode("") + getCollapsedOffset());
                child.setTranslationY(getCollapsedOffset());
                updateOffset(type, getCollapsedOffset());
            }
    }

    @Override
    public void onNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type) {
        // When nested scrolling is disabled and the header is already at or past collapsedOffset,
        // leftover scrolling does not pull it back down.
        if (!nestedScrollEnabled && isViewScrolledUp(child))return;

        if(!isSettling && dyUnconsumed <= 0) {
            logDebug(TAG, StringDecoder.decode("") + dyConsumed + StringDecoder.decode("") + dyUnconsumed + StringDecoder.decode("") + isSettling);

            // dyUnconsumed is 0 or negative here, so the header only moves toward 0. For example,
            // -300 - (-40) = -260. The line below keeps it from passing 0.
            float newOffset = child.getTranslationY() - dyUnconsumed;
            if (newOffset > 0) newOffset = 0;
            logDebug(TAG, StringDecoder.decode("") + newOffset);
            if (child.getTranslationY() != newOffset) {
                updateOffset(type, (int) newOffset);
                child.setTranslationY(newOffset);
            }
        }
    }

    private boolean isNestedLinearLayout(@NonNull  View view) {
        if (view instanceof NestedLinearLayout) {
            return true;
        } else {
            return false;
        }
    }

    public HeaderScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Creates flingHelper once on first use. Its listener keeps isSettling up to date and forwards
     * each event to dragListener. onExpanded and onCollapsed are also forwarded to scrollListener.
     */
    private void ensureFlingHelper(@NonNull final CoordinatorLayout parent, @NonNull final View child) {
        if (flingHelper == null) {
            // Initialize flingHelper instance.
            flingHelper = new FlingHelper(parent, child);

            // Set FlingListener.
            flingHelper.setFlingListener(new FlingHelper.FlingListener() {
                @Override
                public void onExpanded() {
                    if (dragListener != null) {
                        dragListener.onExpanded();
                    }
                    if (HeaderBehavior.this.getScrollListener() != null) {
                        HeaderBehavior.this.getScrollListener().onExpanded();
                    }
                }

                @Override
                public void onFlingFinished() {
                    isSettling = false;
                    if (dragListener != null) {
                        dragListener.onFlingFinished();
                    }
                }

                @Override
                public void onFlingStarted(@NonNull View target, @NonNull View viewTarget,
                                        float velocityX, float velocityY) {
                    isSettling = true;
                    if (dragListener != null) {
                        dragListener.onFlingStarted(target, viewTarget, velocityX, velocityY);
                    }
                }

                @Override
                public void onCollapsed() {
                    if (dragListener != null) {
                        dragListener.onCollapsed();
                    }
                    if (HeaderBehavior.this.getScrollListener() != null) {
                        HeaderBehavior.this.getScrollListener().onCollapsed();
                    }
                }
            });
        }
    }

    public int getCollapsedOffset() {
        return collapsedOffset;
    }

    public void setCollapsedOffset(int collapsedOffset) {
        this.collapsedOffset = collapsedOffset;
    }

    /**
     * Returns early without a listener, so lastOffset is not updated then. The callback order is:
     * onCollapsed at offset 0, then onOffsetChanged, then onExpanded when the offset is at or
     * below collapsedOffset.
     */
    private void updateOffset(int type, int pendingOffset) {
        if (scrollListener == null) {
            return;
        }
        if (lastOffset == pendingOffset) {
            return;
        }
        logDebug(TAG, StringDecoder.decode("") + pendingOffset + StringDecoder.decode("") + lastOffset);
        if (pendingOffset == 0) {
            scrollListener.onCollapsed();
        }
        scrollListener.onOffsetChanged(isScrollingUp, pendingOffset, type);
        lastOffset = pendingOffset;
        if (pendingOffset <= collapsedOffset) {
            scrollListener.onExpanded();
            wasFullyShown = true;
        }
    }

    public boolean isHeaderScrolledUp() {
        // Throws a NullPointerException if called before layoutChild has stored viewRef.
        return isViewScrolledUp(viewRef.get());
    }

    public void expandHeader() {
        // Depends on layoutChild having stored both references. A null target tells flingHelper
        // that the move is not tied to a scrolling view.
        ensureFlingHelper(parentRef.get(), viewRef.get());
        flingHelper.setTarget(null);
        flingHelper.expand();
    }

    public void collapseHeader() {
        ensureFlingHelper(parentRef.get(), viewRef.get());
        flingHelper.setTarget(null);
        flingHelper.collapseTo(collapsedOffset);
    }

    /**
     * Set whether consecutive rolling is allowed when HeaderView is collapsed.
     *
     * @param enabled True for allow nestedScroll, false for give up this chance.
     */
    public void setNestedScrollEnabled(boolean enabled) {
        nestedScrollEnabled = enabled;
    }

    /**
     * Set gestures dragging to the view
     *
     * @param dragListener view dragging listener
     */
    public void setDragListener(FlingHelper.FlingListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setScrollListener(HeaderScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private boolean canScrollBy(View target, float dy) {
        // Checks the translation that would follow a move by dy against both ends of the allowed
        // range, collapsedOffset and 0. The result is cast to int before comparing.
        int newOffset = (int) (target.getTranslationY() - dy);
        return newOffset>= getCollapsedOffset() && newOffset <= 0;
    }

    /**
     * offset 0 leads to onCollapsed, and an offset at or below collapsedOffset leads to
     * onExpanded, as reported by updateOffset and the fling listener.
     */
    public interface HeaderScrollListener {
        void onOffsetChanged(boolean scrollingUp, int pendingOffset, int type);

        void onExpanded();

        void onCollapsed();
    }
}
