/*
 * Loads a CSJ splash ad, shows it in the host container and reports load, show, click, finish and
 * close events to the shared callback. loadAd builds a slot with createSlot and registers a load
 * listener; only a successful render stores the ad, calls onAdLoaded and attaches the download and
 * show/click/close listeners, while any failure cancels and reports an error. showAd must come
 * after that render, because it needs the stored ad. When the config asks for an icon, showAd also
 * wires ClickEyeHelper and the singleton ClickEyeManager, which move the splash view into a small
 * floating icon after the main splash ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * CSJ Splash Ad Loader
 */
public class CsjSplashAdLoader extends BaseRewardAd {

    /**
     * Read once from the config item; it picks both the slot-building path and whether the
     * floating-icon wiring happens.
     */
    private final boolean useIcon;
    /**
     * Null until onSplashRenderSuccess, so showAd does nothing and getAdSource returns null before
     * a successful render.
     */
    private CSJSplashAd splashAd;
    private ClickEyeHelper clickEyeHelper;
    /**
     * Set only by setupClickEye, so checkClickEye treats it as null unless showAd ran with the
     * icon enabled and a non-null splash view.
     */
    private ClickEyeManager clickEyeManager;

    public CsjSplashAdLoader(Context context, AdContext requestInfo, PositionConfigBean.PositionConfigItem configItem,
                             AdCallback2 callback, AdContainer adContainer, String logTag) {
        super(context, requestInfo, configItem, callback, adContainer, logTag);
        this.useIcon = configItem.isUseIcon();
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = createSlot();
        // The final 5000 is the load timeout argument of the SDK's loadSplashAd.
        getTtAdNative().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                splashAd = csjSplashAd;
                // Lets the base class read extra values from the ad's media extras before
                // listeners learn it is loaded.
                applyLocalExtras(csjSplashAd.getMediaExtraInfo());
                if (callback != null) {
                    callback.onAdLoaded();
                }

                // interaction type 4: app download
                if (csjSplashAd.getInteractionType() == 4) {
                    csjSplashAd.setDownloadListener(new AppDownloadListener(CsjSplashAdLoader.this));
                }

                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Logger.logInfo(positionId, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        Logger.logInfo(positionId, StringDecoder.decode("") + closeType);
                        // Runs the icon check before any close callback, so its log and toast
                        // reflect the icon state at the moment the splash ends.
                        checkClickEye();
                        // Close type 1 and 3 only close; 2 and 4 also report the ad as finished
                        // first; any other value still closes, so every close path ends in
                        // onAdClosed.
                        if (closeType == 1) {
                            Logger.logInfo(positionId, StringDecoder.decode(""));
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            Logger.logInfo(positionId, StringDecoder.decode(""));
                            if (callback != null) {
                                callback.onAdFinished();
                                callback.onAdClosed();
                            }
                        } else if (closeType == 3) {
                            Logger.logInfo(positionId, StringDecoder.decode(""));
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                        } else if (callback != null) {
                            callback.onAdClosed();
                        }
                        // Uses the singleton rather than the field, so this also works when
                        // setupClickEye never ran.
                        ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
                        boolean isShowing = clickEyeManager.isShowing();
                        // With the icon enabled but not currently showing, the manager is
                        // dismissed so no half-prepared icon stays bound to the closed splash.
                        if (useIcon && !isShowing) {
                            ClickEyeManager.getInstance().dismiss();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Logger.logInfo(positionId, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }
                });
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                // Render and load failures take the same path: cancel first, then report the code
                // and SDK message joined into one error string.
                cancel();
                onLoadFailed(error.getCode() + StringDecoder.decode("") + error.getMsg());
                Logger.logInfo(positionId, StringDecoder.decode(""));
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                cancel();
                onLoadFailed(csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg());
                Logger.logInfo(positionId, StringDecoder.decode(""));
            }
        }, 5000);
    }

    /**
     * 检查点睛广告是否显示
     */
    private void checkClickEye() {
        // Three outcomes: icon enabled and wired logs the showing state, enabled but not yet wired
        // does nothing, and icon disabled only writes a debug log.
        if (useIcon && clickEyeManager != null) {
            boolean isShowing = clickEyeManager.isShowing();
            String log = StringDecoder.decode("") + isShowing;
            Logger.logWarn(null, log);
            // The toast appears only when the global config flag is on and the icon is not
            // showing.
            if (AppSdk.isConfigEnabled() && !isShowing) {
                Toast.makeText(context, log, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            Logger.logDebug(null, StringDecoder.decode(""));
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getAdSource() {
        return splashAd;
    }

    @Override
    public void showAd(Activity activity) {
        // Both the wrapper and its view group must exist, since the SDK draws the splash straight
        // into that group.
        if (splashAd != null && container != null && container.getViewGroup() != null) {
            splashAd.showSplashView(container.getViewGroup());
            if (useIcon) {
                Logger.logWarn(positionId, StringDecoder.decode(""));
                // The splash view is fetched after showSplashView, once the SDK has attached it to
                // the container.
                setupClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                Logger.logInfo(positionId, StringDecoder.decode(""));
            }
        }
    }

    private AdSlot createSlot() {
        AdSlot adSlot;
        // Only the icon path builds its own slot; otherwise the base class builds it through
        // buildAdSlot.
        if (useIcon) {
            // 1080x1920 stays as the size when the container wrapper or its view group is null.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setImageAcceptedSize(1080, 1920);
            if (container != null) {
                ViewGroup container = this.container.getViewGroup();
                if (container != null) {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    // For example a laid-out 720x1280 container asks for 720x1280, while a
                    // container not yet measured (0x0) falls back to the app screen size.
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(),
                                ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The bid markup is attached only when present, so a non-bidding load sends a plain
            // slot.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }
            // Lets the base class apply its shared slot settings after the size and bid are set
            // and before build.
            configureSlotBuilder(builder);
            adSlot = builder.build();
        } else {
            adSlot = buildAdSlot();
        }
        return adSlot;
    }

    private void setupClickEye(Activity activity, CSJSplashAd splashAd, View splashView) {
        // Without a splash view there is nothing to float, so no helper or manager binding is
        // created.
        if (splashAd == null || splashView == null) {
            return;
        }
        clickEyeHelper = new ClickEyeHelper(activity, splashAd, container.getViewGroup(), splashView,
                container.isClickEyeEnabled());
        splashAd.setSplashClickEyeListener(clickEyeHelper);
        this.clickEyeManager = ClickEyeManager.getInstance();
        // The manager is bound to the ad, its splash view and the activity's decor view, which
        // gives it the window-level view it works in.
        clickEyeManager.bind(splashAd, splashView, activity.getWindow().getDecorView());
    }

    @Override
    public String getPlacementId() {
        // Returns the SDK's bidding token for a freshly built slot instead of the stored
        // placementId.
        return TTAdSdk.getAdManager().getBiddingToken(createSlot(), true, 3);
    }

    public Object getBiddingData() throws Throwable {
        return buildBidJson();
    }

    public JSONObject buildBidJson() throws Throwable {
        // Bid data is parsed from the stored ad, so it depends on a prior successful render.
        return parseResponseJson(splashAd);
    }

    /**
     * 点睛广告监听
     */
    public static class ClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {

        private static final String TAG = StringDecoder.decode("");

        /**
         * Held softly, so the activity can still be collected; showClickEye and finishActivity
         * check get() for null before using it.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View view;
        /**
         * Copied from the container's click-eye flag; when false the SDK's ready signal only marks
         * the manager ready.
         */
        private boolean enabled = false;

        public ClickEyeHelper(Activity activity, CSJSplashAd splashAd,
                              ViewGroup container, View view, boolean enabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.view = view;
            this.enabled = enabled;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
            Logger.logDebug(TAG, StringDecoder.decode(""));
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            // Marks the shared manager ready before trying to show, so the flag is set even if
            // showClickEye returns early.
            clickEyeManager.setReady(true);
            showClickEye(splashAd);
        }

        @Override
        public void onSplashClickEyeClick() {
            Logger.logDebug(TAG, StringDecoder.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            Logger.logDebug(TAG, StringDecoder.decode(""));
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.isShowing();
            // Closing the floating icon dismisses the shared manager, which ends the icon flow for
            // every user of the singleton.
            clickEyeManager.dismiss();
        }

        private void showClickEye(CSJSplashAd splashAd) {
            // Bails out if the activity was collected or the ad or container is missing, leaving
            // the manager ready but not attached.
            if (activityRef.get() == null || this.splashAd == null || container == null) {
                return;
            }
            if (!enabled) {
                return;
            }
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            // The manager attaches the splash view to the container and reports back through the
            // callback once the icon is in place.
            clickEyeManager.attachClickEye(view, container, new ClickEyeManager.ClickEyeCallback() {
                @Override
                public void onEyeReady() {
                    // When the icon is ready, the SDK draws its click-eye view into the stored
                    // container, then the manager is dismissed.
                    splashAd.showSplashClickEyeView(getContainer());
                    ClickEyeManager.getInstance().dismiss();
                }

                @Override
                public void onAnimationProgress(int progress) {

                }
            });
        }

        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            // Finishes the held activity only when it has not been collected.
            activityRef.get().finish();
        }

        /**
         * Gives the onEyeReady callback the container captured at construction time.
         */
        public ViewGroup getContainer() {
            return container;
        }
    }
}
