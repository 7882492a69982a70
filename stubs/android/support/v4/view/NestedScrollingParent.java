// Stand-in for the support library's NestedScrollingParent (com.android.support:support-compat), which the served
// SmartRefreshLayout 2.1.0 implements: lets Kotlin resolve SmartRefreshLayout's supertypes. SmartRefreshLayout also
// needs support-compat's helpers at run time (see README); with support-compat on the class path this file goes.
package android.support.v4.view;

import android.view.View;

public interface NestedScrollingParent {
    boolean onStartNestedScroll(View child, View target, int axes);

    void onNestedScrollAccepted(View child, View target, int axes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed);

    boolean onNestedPreFling(View target, float velocityX, float velocityY);

    int getNestedScrollAxes();
}
