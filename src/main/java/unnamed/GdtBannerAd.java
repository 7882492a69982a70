/*
 * Wraps an ad SDK UnifiedBannerView as a bidding ad adapter. loadAd builds the view and its
 * listener, sets the refresh interval and starts the request. The listener then reports price,
 * extra info and loaded, shown, closed and clicked events to callback. showAd attaches the loaded
 * view to the container, and onBidReady and notifyAdResult pass win or loss results back to the
 * view. bannerView is the shared state: every method that uses it checks for null first, so before
 * loadAd creates it they do nothing, except readExtraInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GdtBannerAd extends RewardVideoAdapter2 {

    /**
     * Counts onADReceive calls. Only the call that raises it to 1 reports price and load; later
     * calls are only logged.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    /**
     * Same first-call-only guard for onADExposure, so onAdShowed fires at most once.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    private UnifiedBannerView bannerView;
    /**
     * Set after the first onNoAD, so the failure path runs at most once per instance.
     */
    private boolean failed;

    public GdtBannerAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item, AdCallback2 callback, AdContainer container, String adName) {
        super(context, adContext, item, callback, container, adName);
    }

    @Override
    public boolean isReady() {
        // Reports ready whether or not a load succeeded; showAd does its own null checks on the
        // view and container.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (bannerView != null && container != null && container.getViewGroup() != null) {
            // A view that already has a parent is not added again; Android's addView throws for a
            // child that already has a parent.
            if (bannerView.getParent() == null) {
                container.getViewGroup().addView(bannerView);
                // Hands destroy to ViewUtils as a method reference together with the container and
                // the banner view.
                ViewUtils.attachView(container.getViewGroup(), bannerView, this::destroy);
            }
        }
    }

    @Override
    public void loadAd() {
        // The banner view needs an activity, so without one the load fails at once: cancel, then
        // onLoadFailed, plus a toast only in debug config.
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            Logger.logInfo(positionId, msg);
            this.cancel();
            onLoadFailed(msg);
            if (AppSdk.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Logger.logInfo(positionId, StringDecoder.decode("") + adError.getErrorCode());
                if (!failed) {
                    updateBidPrice("", 0, 3);
                    cancel();
                    // Failure text is the error code, a decoded separator and the SDK error
                    // message.
                    onLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    failed = true;
                }
            }

            @Override
            public void onADReceive() {
                int count = GdtBannerAd.this.receiveCount.incrementAndGet();
                Logger.logInfo(positionId, StringDecoder.decode("") + count
                        + StringDecoder.decode("") + bannerView.getECPM()
                        + StringDecoder.decode("") + bannerView.getECPMLevel());
                if (count > 1) {
                    // 重复回调只处理第一次
                    return;
                }
                // Price and extra info are stored before onAdLoaded fires.
                onPriceResult(bannerView.getECPM(), bannerView.getECPMLevel());
                setUserData(bannerView.getExtraInfo());
                if (GdtBannerAd.this.callback != null) {
                    GdtBannerAd.this.callback.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                int count = GdtBannerAd.this.exposureCount.incrementAndGet();
                Logger.logInfo(positionId, StringDecoder.decode("") + count);
                if (count > 1) {
                    // 重复回调只处理第一次
                    return;
                }
                if (callback != null) {
                    callback.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        };
        Activity activity = getActivity();
        // A null or empty cachedToken selects the plain constructor; otherwise the token variant
        // is used, with null as its fourth argument.
        if (TextUtils.isEmpty(cachedToken)) {
            bannerView = new UnifiedBannerView(activity, placementId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, placementId, listener, null, cachedToken);
        }
        // Negative intervals clamp to 0 (for example -5 becomes 0 and 30 stays 30); with no config
        // the refresh is 0.
        if (AppSdk.getConfig() != null) {
            int refresh = AppSdk.getConfig().getRefreshInterval();
            Logger.logInfo(positionId, StringDecoder.decode("") + refresh);
            bannerView.setRefresh(Math.max(refresh, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // Results come back only through the listener built above.
        bannerView.loadAD();
    }

    @Override
    public void notifyAdResult(String priceCentString, int lossReason) {
        if (bannerView != null) {
            Logger.logDebug(positionId, StringDecoder.decode("") + getRequestId()
                    + StringDecoder.decode("") + placementId + StringDecoder.decode("") + priceCentString
                    + StringDecoder.decode("") + lossReason);
            // Forwards lossReason, the constant 1 and the price string; with no view the loss
            // report is dropped.
            bannerView.sendLossNotification(lossReason, 1, priceCentString);
        }
    }

    @Override
    public Object getAdExtraInfo() throws Throwable {
        return readExtraInfo();
    }

    @Override
    public void onBidReady() {
        if (bannerView != null) {
            // Reports a win using the cent price from priceCents for this adapter.
            bannerView.sendWinNotification(priceCents(this));
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the SDK view is destroyed if one was created.
        super.destroy();
        Logger.logInfo(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    // 通过反射逐层读取广告视图内部的扩展信息
    public JSONObject readExtraInfo() throws Throwable {
        // Each hop stops with null at the first missing link: an empty or null view array, a null
        // first sub-view, or a null intermediate object.
        View[] subViews = ReflectUtils.reflect(bannerView).field(StringDecoder.decode("")).get();
        if (subViews == null || subViews.length == 0) {
            return null;
        }
        View subView = subViews[0];
        if (subView == null) {
            return null;
        }
        Object obj1 = ReflectUtils.reflect(subView).field(StringDecoder.decode("")).get();
        if (obj1 == null) {
            return null;
        }
        Object obj2 = ReflectUtils.reflect(obj1).field(StringDecoder.decode("")).get();
        if (obj2 == null) {
            return null;
        }
        return ReflectUtils.reflect(obj2).field(StringDecoder.decode("")).get();
    }

    @Override
    public Object getAdSource() {
        // Returns the SDK view, which is null until loadAd has run.
        return bannerView;
    }
}
