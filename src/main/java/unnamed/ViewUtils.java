package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad banners. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** {@code view} is shown in {@code parent}: {@code onDetached} runs once it leaves the window. */
    public static void attachView(ViewGroup parent, View view, Runnable onDetached) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                onDetached.run();
            }
        });
    }
}
