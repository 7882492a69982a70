package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Moves a CoordinatorLayout header (its translationY) to a point with a short deceleration: a fling
 * by a distance, back to 0 ({@link #expand}) or to an offset ({@link #collapseTo}). The listener hears
 * the start and the end, then {@code onCollapsed} when the header is back at 0 and {@code onExpanded}
 * when it stopped scrolled up.
 */
public class FlingHelper {

    private static final int MIN_DURATION = 100;
    private static final int MAX_DURATION = 300;

    private final CoordinatorLayout parent;
    private final View child;
    private View target;
    private FlingListener flingListener;
    private ValueAnimator animator;

    public FlingHelper(CoordinatorLayout parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    /** The scrolling view that started the fling, or null for a move asked by code. */
    public void setTarget(View target) {
        this.target = target;
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /** Moves the header by {@code dy}, as fast as the fling's vertical speed allows. */
    public void fling(int dy, float velocityX, float velocityY) {
        int duration = velocityY == 0 ? MAX_DURATION : (int) (Math.abs(dy) * 1000f / Math.abs(velocityY));
        animateTo(child.getTranslationY() + dy, Math.max(MIN_DURATION, Math.min(MAX_DURATION, duration)), velocityX, velocityY);
    }

    public void expand() {
        animateTo(0f, MAX_DURATION, 0f, 0f);
    }

    public void collapseTo(int offset) {
        animateTo(offset, MAX_DURATION, 0f, 0f);
    }

    private void animateTo(float translationY, int duration, float velocityX, float velocityY) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(child.getTranslationY(), translationY);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            child.setTranslationY((float) animation.getAnimatedValue());
            parent.dispatchDependentViewsChanged(child);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (flingListener == null) return;
                flingListener.onFlingFinished();
                if (cancelled) return;
                if (child.getTranslationY() == 0f) flingListener.onCollapsed();
                else flingListener.onExpanded();
            }
        });
        if (flingListener != null) {
            flingListener.onFlingStarted(target != null ? target : child, child, velocityX, velocityY);
        }
        animator.start();
    }

    public interface FlingListener {
        void onExpanded();

        void onFlingFinished();

        void onFlingStarted(View target, View viewTarget, float velocityX, float velocityY);

        void onCollapsed();
    }
}
