/*
 * Places an ad's media in a container view and resizes the container or the media to fit.
 * displayMedia takes one of two paths. With no prebuilt media view, it creates an ImageView,
 * rounded according to the constructor settings, adds it to the container and loads the first
 * image URL; when the bitmap arrives, showBitmap sets the container height from the container
 * width and the image shape. With a prebuilt media view, it attaches that view and, depending on
 * videoMode, registers a global-layout listener that resizes once real sizes are known. videoMode
 * is read only inside displayMedia, while imageStyle is read later, when the bitmap or layout
 * arrives.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaImagePresenter extends BaseMediaView {
    public static final String LOG_TAG = StringDecoder.decode("");
    private String imageUrl;
    @ImageStyle
    private int imageStyle = DEFAULT_IMAGE_STYLE;
    public ViewGroup container;
    public static final int DEFAULT_IMAGE_STYLE = 1;
    @VideoMode
    private int videoMode = 0;
    /**
     * Set the first time showBitmap has to wait for layout and never cleared, so that deferral is
     * registered at most once per presenter.
     */
    private boolean layoutListenerAdded = false; // 标记布局监听是否已添加
    /**
     * getAndIncrement returns 0 only for the first layout callback, so the deferred showBitmap
     * call runs only once even if callbacks repeat.
     */
    private final AtomicInteger pendingLayouts = new AtomicInteger(0); // 保证布局完成后只重新显示一次

    // 圆角
    // 自定义四角圆角
    private int cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
    /**
     * The delegating constructors pass -1 here, and createImageView uses this value only when it
     * is positive.
     */
    private int cornerRadius;
    private boolean autoCircle;
    private boolean useCustomCorners; // 是否使用自定义圆角


    public MediaImagePresenter(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
    }

    public MediaImagePresenter(ViewGroup adContainer) {
        this(adContainer, false);
    }

    public MediaImagePresenter(ViewGroup adContainer, int cornerRadius) {
        this(adContainer, false, cornerRadius);
    }

    public MediaImagePresenter(ViewGroup adContainer, boolean autoCircle) {
        this(adContainer, autoCircle, -1);
    }

    /**
     * The parameter order is topLeft, bottomLeft, bottomRight, topRight, which differs from the
     * TL, TR, BL, BR order later passed to setCusCorner; each value is stored in its matching
     * named field.
     */
    public MediaImagePresenter(ViewGroup adContainer, int cornerTopLeft, int cornerBottomLeft, int cornerBottomRight, int cornerTopRight) {
        this.container = adContainer;
        this.autoCircle = false;
        this.useCustomCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * Shape precedence is autoCircle first, then a positive uniform cornerRadius, then the four
     * custom corners, else a plain ImageView; in every case scaling starts as CENTER_CROP, which
     * showBitmap may switch to FIT_XY.
     */
    public ImageView createImageView() {
        ImageView imageView;
        if (autoCircle) {
            RoundImageView riv = new RoundImageView(container.getContext());
            riv.setAutoCircle(true);
            imageView = riv;
        } else if (cornerRadius > 0) {
            RoundImageView customView = new RoundImageView(container.getContext());
            customView.setCusCorner(cornerRadius);
            imageView = customView;
        } else if (useCustomCorners) {
            // 创建支持自定义四角圆角的 ImageView
            RoundImageView roundedView = new RoundImageView(container.getContext());
            roundedView.setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
            imageView = roundedView;
        } else {
            imageView = new ImageView(container.getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void displayMedia(final AdDisplay adDisplay) {
        // Without a container there is nowhere to add a view, so the method does nothing.
        if (container == null || adDisplay == null) {
            return;
        }

        View mediaView = adDisplay.getMediaView();
        if (mediaView == null) {
            // A null or empty list leaves the container untouched; when there are several URLs,
            // only the first is loaded.
            List<String> imageList = adDisplay.getImageUrls();
            if (imageList == null || imageList.size() == 0) {
                return;
            }
            final ImageView imageView = createImageView();
            imageUrl = imageList.get(0);
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + imageUrl);
            loadImageFor(new ImageLoadListener() {
                private void showBitmapOnMainThread(Bitmap bitmap, ImageView imageView) {
                    showBitmap(bitmap, imageView);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // 通过容器切换到主线程处理
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Posting through the container moves showBitmap onto the UI thread, where
                    // view sizes and layout params may be changed.
                    container.post(() -> showBitmapOnMainThread(bitmap, imageView));

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // This retry passes through loadImageFor's depth check, which has already been
                    // passed once, so the retry returns without loading.
                    loadImageFor(this);
                }
            });
            // The view is added before loading finishes, so the container may still report width 0
            // when the bitmap arrives; showBitmap handles that by waiting for layout.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // A View can have only one parent, so it is detached first; addView would otherwise
            // throw.
            DisplayUtils.removeFromParent(mediaView);
            container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // videoMode 0 resizes the container, 1 resizes the media view inside it, and any other
            // value leaves sizes as they are.
            if (videoMode == 0) {
                adjustContainerHeight(mediaView);
            } else if (videoMode == 1) {
                fitContainerAspectRatio(mediaView);
            }
        }
    }

    /**
     * Counts every loadImageFor call on this presenter and is not decremented in this class.
     */
    private int callDepth = 0; // 调用深度计数器

    private void loadImageFor(ImageLoadListener imageLoadListener) {
        callDepth++;
        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + callDepth);
        // Only the first call passes; each later call just logs and returns.
        if (callDepth > 1) {
            // 达到最大深度，中断递归
            Logger.logError(LOG_TAG, StringDecoder.decode(""));
            return; // 中断递归
        }

        // 执行加载任务
        Logger.logInfo(LOG_TAG, StringDecoder.decode(""));
        loadImageTask(imageLoadListener);
    }

    private void loadImageTask(ImageLoadRequest imageLoadRequest) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getInstance().loadImage(imageUrl, DisplayOptions.create(), imageLoadRequest);
        }
    }

    /**
     * 按容器宽度调整媒体视图的宽高（竖向内容按16:9计算）
     */
    public void fitContainerAspectRatio(final View contentView) {
        // The listener stays attached across layout passes until it actually applies a new size,
        // because sizes are zero before the first layout.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View dstView = contentView;
                // For a MediaViewLayout the inner view returned by getMediaViewLayout is measured
                // and resized instead of the wrapper.
                if (contentView instanceof MediaViewLayout) {
                    dstView = ((MediaViewLayout) contentView).getMediaViewLayout();
                }
                int width = dstView.getWidth();  // 元素真实宽度
                int height = dstView.getHeight(); // 元素真实高度
                if (width == 0 || height == 0) {
                    return; // 布局未完成
                }
                double ratio = (double) width / height;
                boolean portrait;
                double fitRatio;
                // Landscape content keeps its own ratio. Portrait or square content is fitted into
                // a 16:9 box, so for a container 1080 wide and content 540x960, the height becomes
                // 1080/1.778 = 607 and the width 607*0.5625 = 341.
                if (height < width) {
                    portrait = false;
                    fitRatio = ratio;
                } else {
                    fitRatio = 16f / 9f;
                    portrait = true;
                }
                int containerWidth = container.getWidth();  // 大框真实宽度
                int containerHeight = container.getHeight(); // 大框真实高度

                // 根据宽高比计算新的高度和宽度
                int newContainerHeight = (int) ((float) containerWidth / fitRatio);
                // For landscape this gives roughly the container width again, and for portrait it
                // gives a narrower width that keeps the content's shape.
                int newWidth = (int) ((float) newContainerHeight * ratio);
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height);
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + containerWidth + StringDecoder.decode("") + containerHeight);

                // The listener is removed only when a size changes; if the computed size already
                // matches, it stays and checks again on the next layout.
                if (newContainerHeight != containerHeight || newWidth != containerWidth) {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + containerHeight + StringDecoder.decode("") + newContainerHeight);
                    // The new size goes on the media view's layout params, not the container's;
                    // requestLayout on the container then applies it.
                    dstView.getLayoutParams().height = newContainerHeight;
                    if (newWidth != 0) {
                        dstView.getLayoutParams().width = newWidth;
                    }
                    if (portrait) {
                        // 竖向内容设置背景色
                        contentView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    }
                    container.requestLayout();
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 动态调整容器高度（根据视频原始宽高比）
     */
    public void adjustContainerHeight(final View contentView) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before anything else, so this resize runs exactly once, on the first
                // layout pass.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = contentView.getWidth();  // 元素真实宽度
                int height = contentView.getHeight(); // 元素真实高度
                double ratio = (double) width / height;
                // Style 1 forces portrait content to 16:9 and keeps landscape content's own ratio;
                // any other style keeps portrait ratios and forces landscape content to 9:16.
                boolean intelligent = getImageStyle(MediaImagePresenter.this) == 1;
                if (height < width) {
                    if (!intelligent) {
                        ratio = 9.0 / 16.0;
                    }
                } else {
                    if (intelligent) {
                        ratio = 16f / 9f;
                    }
                }
                int containerWidth = container.getWidth();  // 大框真实宽度
                int containerHeight = container.getHeight(); // 大框真实高度

                // With a container 1080 wide: a 1920x1080 video with style 1 gives 1080/1.778 =
                // 607; the same video with another style gives 1080/0.5625 = 1920.
                int newHeight = (int) ((float) containerWidth / ratio);
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + width + StringDecoder.decode("") + height);
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + containerWidth + StringDecoder.decode("") + containerHeight);

                // Only the container height changes; its width stays as laid out.
                if (newHeight != containerHeight) {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + containerHeight + StringDecoder.decode("") + newHeight);
                    container.getLayoutParams().height = newHeight;
                    container.requestLayout();
                }
            }
        });
    }

    /**
     * Must run on the UI thread. It sizes the container from its width and the bitmap shape, and
     * it always sets the bitmap on imageView, even when sizing has to wait for layout.
     */
    public void showBitmap(Bitmap bitmap, final ImageView imageView) {
        Logger.logInfo(LOG_TAG, StringDecoder.decode(""));

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int maxWidth = container.getWidth();
        // A width of 0 means the container has not been laid out yet, so the else branch waits for
        // a layout change and calls this method again.
        if (maxWidth != 0) {
            // 通栏展示高度 = 父宽度 / (16/9比例)
            int currentHeight = (int) (maxWidth / (16f / 9f));
            // With maxWidth 1080 the banner height is 607. An 800x1200 image (ratio 0.67) with
            // style 1 keeps 607 and CENTER_CROP. A 1200x800 image (ratio 1.5) stretches to
            // 1080/1.5 = 720 with FIT_XY.
            double ratio = (double) imageWidth / imageHeight;
            int imageStretchHeight = currentHeight;
            // 当图片样式为1且图片偏竖向时，使用16:9的通栏高度
            // 否则，按图片比例拉伸显示
            if (imageStyle == 1 && ratio <= 0.80) {
                Logger.logInfo(LOG_TAG, StringDecoder.decode("") + currentHeight);
            } else {
                imageStretchHeight = (int) (maxWidth / ratio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Logger.logInfo(LOG_TAG, StringDecoder.decode("") + imageStretchHeight);
            }
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + imageWidth + StringDecoder.decode("") + imageHeight + StringDecoder.decode("") + maxWidth + StringDecoder.decode("") + imageStretchHeight);

            ViewGroup.LayoutParams params = container.getLayoutParams();
            // The height is written in both cases, but a relayout is requested only when it
            // differs from the 16:9 banner height.
            params.height = imageStretchHeight;
            if (currentHeight != imageStretchHeight) {
                Logger.logInfo(LOG_TAG, StringDecoder.decode("") + currentHeight + StringDecoder.decode("") + imageStretchHeight);
                container.requestLayout();
            }
        } else {
            if (!layoutListenerAdded) {
                Logger.logInfo(LOG_TAG, StringDecoder.decode(""));
                layoutListenerAdded = true; // 标记已添加监听
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + left + StringDecoder.decode("") + top + StringDecoder.decode("") + right + StringDecoder.decode("") + bottom);
                        // 移除监听
                        imageView.removeOnLayoutChangeListener(this);

                        // Re-entering with the same bitmap should now find a non-zero container
                        // width and take the sizing branch.
                        if (pendingLayouts.getAndIncrement() == 0) {
                            showBitmap(bitmap, imageView);
                        }
                    }
                });
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Static accessors that reach private state through a presenter instance; the anonymous
     * listener in adjustContainerHeight reads imageStyle this way.
     */
    public static int getImageStyle(MediaImagePresenter mediaImagePresenter) {
        return mediaImagePresenter.imageStyle;
    }

    public static void loadImageFor(MediaImagePresenter mediaImagePresenter, ImageLoadListener  imageLoadListener) {
        mediaImagePresenter.loadImageFor(imageLoadListener);
    }

    public static AtomicInteger getPendingLayouts(MediaImagePresenter mediaImagePresenter) {
        return mediaImagePresenter.pendingLayouts;
    }
}
