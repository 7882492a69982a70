/*
 * Adapts a full-screen video ad from the Baidu mobile ads SDK to the BiddingAdLoader contract.
 * loadAd builds the SDK ad object with a listener, applies request parameters and the app sid,
 * then starts loading. The listener turns SDK events into log entries and calls on the optional
 * callback, records the price through updateEcpm once the video has downloaded, and reports both
 * failure events through setErrorMessage followed by notifyLoadFailed. The fullScreenAd field is
 * the shared state: getAdSource, showAd and getRawAd all read it, so loadAd must run before showAd
 * or getRawAd, which would otherwise dereference null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdapter2 extends BiddingAdLoader {

    /**
     * Assigned only in loadAd; each load replaces any earlier instance, so later reads see the
     * most recent request.
     */
    private FullScreenVideoAd fullScreenAd;

    /**
     * Hands every argument to BiddingAdLoader unchanged; no SDK object exists until loadAd runs.
     */
    public FullScreenVideoAdapter2(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem adSource, AdCallback2 callback, AdContainer adContainer, String positionId) {
        super(context, adContext, adSource, callback, adContainer, positionId);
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
        // The anonymous listener reads this adapter's callback, positionId and fullScreenAd, so
        // events are tied to the instance being assigned on this line.
        fullScreenAd = new FullScreenVideoAd(context, placementId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                // The callback is optional; with none, events are still logged but go no further.
                if (callback != null) {
                    callback.onAdShowed();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdClick() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClicked();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdClose(float playScale) {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClosed();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdFailed(String reason) {
                long callbackStart = System.currentTimeMillis();
                Logger.logError(positionId, StringDecoder.decode("") + reason);
                // The SDK's reason is stored before notifyLoadFailed so the message is already set
                // when failure is reported.
                setErrorMessage(reason);
                notifyLoadFailed();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                // Success is signalled here rather than in onAdLoaded: the price and level are
                // read from the SDK object and recorded first, so the callback's onAdLoaded sees
                // an updated ECPM.
                updateEcpm(fullScreenAd.getPECPM(), fullScreenAd.getECPMLevel());
                if (callback != null) {
                    callback.onAdLoaded();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadFailed() {
                long callbackStart = System.currentTimeMillis();
                Logger.logError(positionId, StringDecoder.decode(""));
                // This event carries no reason, so a fixed message is stored before the failure is
                // reported.
                setErrorMessage(StringDecoder.decode(""));
                notifyLoadFailed();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void playCompletion() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onVideoComplete();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdLoaded() {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onAdSkip(float playScale) {
                long callbackStart = System.currentTimeMillis();
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onSkippedVideo();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1766138886249L) System.out.println(callbackElapsed + "");
            }
        }, false);
        // Request parameters and app sid are set after construction but before load() so the
        // request carries them.
        fullScreenAd.setRequestParameters(buildRequestParameters().build());
        fullScreenAd.setAppSid(AppSdk.getConfig().getAppSid());
        fullScreenAd.load();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Always reports FULL_VIDEO, whatever the placement or load state.
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886249L) System.out.println(elapsed + "");
        return type;
    }
}
