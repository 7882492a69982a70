package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.WeakReference;

/**
 * The splash's click-eye: once the splash closes, its view stays on the screen as a small window in the corner of
 * the app's window until the SDK closes it.
 */
public final class ClickEyeManager {

    /** Told when the small window is in place. */
    public interface ClickEyeCallback {
        void onEyeReady();

        void onAnimationProgress(int progress);
    }

    private static final ClickEyeManager INSTANCE = new ClickEyeManager();

    private WeakReference<View> decorView;
    private WeakReference<View> eyeView;
    private boolean ready;

    private ClickEyeManager() {
    }

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    /** The splash shown now, its view and the window it may stay in. */
    public void bind(CSJSplashAd splashAd, View splashView, View decorView) {
        this.decorView = new WeakReference<>(decorView);
    }

    /** The SDK says the splash may turn into its small window. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isShowing() {
        View view = eyeView != null ? eyeView.get() : null;
        return view != null && view.getParent() != null;
    }

    /** Moves {@code view} out of the splash's {@code container} into a corner of the bound window. */
    public void attachClickEye(View view, ViewGroup container, ClickEyeCallback callback) {
        View decor = decorView != null ? decorView.get() : null;
        if (!ready || view == null || !(decor instanceof ViewGroup)) {
            return;
        }
        DisplayUtils.removeFromParent(view);
        int size = decor.getWidth() / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size * 16 / 9,
                android.view.Gravity.END | android.view.Gravity.BOTTOM);
        ((ViewGroup) decor).addView(view, params);
        eyeView = new WeakReference<>(view);
        callback.onAnimationProgress(100);
        callback.onEyeReady();
    }

    /** Takes the small window off the screen and lets the splash go. */
    public void dismiss() {
        View view = eyeView != null ? eyeView.get() : null;
        if (view != null) {
            DisplayUtils.removeFromParent(view);
        }
        eyeView = null;
        ready = false;
    }
}
