/*
 * Supplies the layout and child views that NativeAdBase needs for a single-image ad in a news
 * list. Each getter looks up an id inside rootView, so it returns a view only once rootView holds
 * the layout; findViewById gives null for an id that layout lacks. The description, logo and
 * subtitle getters return null outright, so no view is offered for those slots.
 * setupRoundedCorners reads a corner radius and binds a MediaImagePresenter to the banner
 * container found by getBannerContainer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 资讯列表 单张图广告
 */
public class NewsSingleImageAd extends NativeAdBase {

    /**
     * Both arguments go unchanged to NativeAdBase, which owns rootView.
     */
    public NewsSingleImageAd(Context context, ViewGroup adBody) {
        super(context, adBody);
    }

    @Override
    public int getLayoutResId() {
        long startTime = System.currentTimeMillis();
        // The layout whose ids the getters below look up, including iv_btn, ad_tag,
        // news_single_img and news_title.
        int layoutResId = R.layout.yg_sdk_native_ad_style_25;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutResId;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        // Performs a fresh findViewById on rootView at every call; nothing is cached.
        View closeButton = rootView.findViewById(R.id.iv_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        return closeButton;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView adTagView = rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        return adTagView;
    }

    @Override
    public TextView getDescriptionView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        // Returns null, so no description view is offered for this style.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        // Returns null, so no logo view is offered for this style.
        return null;
    }

    @NonNull
    @Override
    public View getRootView() {
        long startTime = System.currentTimeMillis();
        ViewGroup root = rootView;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        return root;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // setupRoundedCorners also calls this method, so the image presenter is bound to this same
        // container.
        ViewGroup container = rootView.findViewById(R.id.news_single_img);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView titleView = rootView.findViewById(R.id.news_title);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        return titleView;
    }

    @Override
    public TextView getSubtitleView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
        // Returns null, so no subtitle view is offered for this style.
        return null;
    }

    @Override
    public void setupRoundedCorners() {
        long startTime = System.currentTimeMillis();
        // getDimensionPixelSize converts the dimension to whole pixels, rounding, and gives at
        // least 1 for a non-zero size.
        int radius = rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner);
        bindMedia(new MediaImagePresenter(getBannerContainer(), radius));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892448L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
