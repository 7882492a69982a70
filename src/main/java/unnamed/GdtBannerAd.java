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

    private final AtomicInteger receiveCount = new AtomicInteger(0);
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    private UnifiedBannerView bannerView;
    private boolean failed;

    public GdtBannerAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item, AdCallback2 callback, AdContainer container, String adName) {
        super(context, adContext, item, callback, container, adName);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void attachToContainer(Activity activity) {
        if (bannerView != null && container != null && container.getParentView() != null) {
            if (bannerView.getParent() == null) {
                container.getParentView().addView(bannerView);
                ViewUtils.attachView(container.getParentView(), bannerView, this::destroy);
            }
        }
    }

    @Override
    public void loadAd() {
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            Logger.logInfo(logTag, msg);
            this.clearState();
            reportError(msg);
            if (AppSdk.getConfig().isToastEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + adName + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Logger.logInfo(logTag, StringDecoder.decode("") + adError.getErrorCode());
                if (!failed) {
                    updateBidPrice("", 0, 3);
                    clearState();
                    reportError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    failed = true;
                }
            }

            @Override
            public void onADReceive() {
                int count = GdtBannerAd.this.receiveCount.incrementAndGet();
                Logger.logInfo(logTag, StringDecoder.decode("") + count
                        + StringDecoder.decode("") + bannerView.getECPM()
                        + StringDecoder.decode("") + bannerView.getECPMLevel());
                if (count > 1) {
                    // 重复回调只处理第一次
                    return;
                }
                updateEcpm(bannerView.getECPM(), bannerView.getECPMLevel());
                setExtraInfo(bannerView.getExtraInfo());
                if (GdtBannerAd.this.callback != null) {
                    GdtBannerAd.this.callback.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                int count = GdtBannerAd.this.exposureCount.incrementAndGet();
                Logger.logInfo(logTag, StringDecoder.decode("") + count);
                if (count > 1) {
                    // 重复回调只处理第一次
                    return;
                }
                if (callback != null) {
                    callback.onExposure();
                }
            }

            @Override
            public void onADClosed() {
                Logger.logInfo(logTag, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                Logger.logInfo(logTag, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        };
        Activity activity = getActivity();
        if (TextUtils.isEmpty(posIdExtra)) {
            bannerView = new UnifiedBannerView(activity, posId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, posId, listener, null, posIdExtra);
        }
        if (AppSdk.getConfig() != null) {
            int refresh = AppSdk.getConfig().getRefreshInterval();
            Logger.logInfo(logTag, StringDecoder.decode("") + refresh);
            bannerView.setRefresh(Math.max(refresh, 0));
        } else {
            bannerView.setRefresh(0);
        }
        bannerView.loadAD();
    }

    @Override
    public void notifyAdResult(String priceCentString, int lossReason) {
        if (bannerView != null) {
            Logger.logDebug(logTag, StringDecoder.decode("") + getConfig().getVersionInfo()
                    + StringDecoder.decode("") + posId + StringDecoder.decode("") + priceCentString
                    + StringDecoder.decode("") + lossReason);
            bannerView.sendLossNotification(lossReason, 1, priceCentString);
        }
    }

    @Override
    public Object getExtraData() throws Throwable {
        return readExtraInfo();
    }

    @Override
    public void onBidReady() {
        if (bannerView != null) {
            bannerView.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Logger.logInfo(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    // 通过反射逐层读取广告视图内部的扩展信息
    public JSONObject readExtraInfo() throws Throwable {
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
}
