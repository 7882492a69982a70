package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdapter2 extends BiddingAdLoader {

    private FullScreenVideoAd fullScreenAd;

    public FullScreenVideoAdapter2(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem adSource, AdCallback2 adCallback, AdContainer adContainer, String adCode) {
        super(context, adContext, adSource, adCallback, adContainer, adCode);
    }

    @Override
    public Object getAdSource() {
        long startTime = System.currentTimeMillis();
        FullScreenVideoAd ad = fullScreenAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
        return ad;
    }

    @Override
    public boolean supportsBidding() {
        long startTime = System.currentTimeMillis();
        boolean result = super.supportsBidding();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        fullScreenAd.show();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
    }

    @Override
    public Object getRawAd() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads the SDK's inner ad object through two levels of private fields
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        fullScreenAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onAdShow();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdClick() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdClose(float playScale) {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdFailed(String reason) {
                long callbackStart = System.currentTimeMillis();
                Logger.logError(adCode, StringDecoder.decode("") + reason);
                recordError(reason);
                reloadAd();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                updateEcpm(fullScreenAd.getPECPM(), fullScreenAd.getECPMLevel());
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadFailed() {
                long callbackStart = System.currentTimeMillis();
                Logger.logError(adCode, StringDecoder.decode(""));
                recordError(StringDecoder.decode(""));
                reloadAd();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void playCompletion() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onAdComplete();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdLoaded() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdSkip(float playScale) {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(adCode, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onSkippedVideo();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }
        }, false);
        fullScreenAd.setRequestParameters(buildRequestParameters().build());
        fullScreenAd.setAppSid(AppSdk.getConfig().getAppSid());
        fullScreenAd.load();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
        return type;
    }
}
