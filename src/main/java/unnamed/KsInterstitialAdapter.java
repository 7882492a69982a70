/*
 * Loads and shows one interstitial ad through the KsAdSDK and relays its events to the shared
 * callback. loadAd passes loadInterstitialAd to runIfSdkReady. When a load succeeds, the first
 * returned ad is kept in interstitialAd and its media extra info goes to setExtraData. An
 * interaction listener is then built and attached before callback.onAdLoaded fires. showAd has to
 * follow a successful load, since it does nothing while interstitialAd is null, and it re-attaches
 * the same listener before showing; getAdInfoData and getAdSource read the same stored ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class KsInterstitialAdapter extends KuaiShouBiddingAd {

    private KsInterstitialAd interstitialAd;
    public  String           logTag = StringDecoder.decrypt("");

    public KsInterstitialAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item, AdCallback2 adCallback2, AdContainer adContainer, String positionId) {
        super(context, adContext, item, adCallback2, adContainer, positionId);
    }

    /**
     * 插屏广告的交互回调
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;

    /**
     * Requests ads with the scene from buildSceneBuilder; results arrive asynchronously on the
     * listener below, so interstitialAd is set only once onInterstitialAdLoad runs.
     */
    private void loadInterstitialAd() {
        KsAdSDK.getLoadManager()
               .loadInterstitialAd(buildSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {

                   @Override
                   public void onError(int i, String s) {
                       //接口请求错误时回调
                       Logger.logError(positionId, logTag + StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + s);
                       // The failure is reported first, then the error code and message are stored
                       // joined into one string for reporting.
                       notifyLoadFailed();
                       setErrorMessage(i + StringDecoder.decrypt("") + s);//上报请求错误信息
                   }

                   @Override
                   public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                       Logger.logInfo(positionId, logTag + StringDecoder.decrypt("") + list);
                       // A null or empty list counts as a load failure, so onAdLoaded is never
                       // sent without an ad to show.
                       if (list == null || list.size() == 0) {
                           notifyLoadFailed();
                           setErrorMessage(StringDecoder.decrypt(""));
                           return;
                       }
                       // Only the first ad is used; any further ads in the list are ignored.
                       interstitialAd = list.get(0);
                       setExtraData( interstitialAd.getMediaExtraInfo());

                       // Only skip, page dismiss, show and click reach the callback; the other
                       // events are only logged. Page dismissal, not onAdClosed, is what reports
                       // the ad as closed.
                       adInteractionListener = new KsInterstitialAd.AdInteractionListener() {

                           @Override
                           public void onSkippedAd() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));
                               if (callback != null) {
                                   callback.onSkippedVideo();
                               }
                           }

                           @Override
                           public void onVideoPlayEnd() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));

                           }

                           @Override
                           public void onVideoPlayError(int i, int i1) {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + i1);
                           }

                           @Override
                           public void onVideoPlayStart() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));
                           }

                           @Override
                           public void onPageDismiss() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));
                               if (callback != null) {
                                   callback.onAdClosed();
                               }
                           }

                           @Override
                           public void onAdShow() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));
                               if (callback != null) {
                                   callback.onAdShowed();
                               }
                           }

                           @Override
                           public void onAdClicked() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));
                               if (callback != null) {
                                   callback.onAdClicked();
                               }
                           }

                           @Override
                           public void onAdClosed() {
                               Logger.logInfo(positionId, logTag + StringDecoder.decrypt(""));
                           }

                       };
                       // The listener is attached here and also kept in a field so showAd can
                       // attach it again.
                       interstitialAd.setAdInteractionListener(adInteractionListener);
                       // callback may be null, so each forward checks it first.
                       if (callback != null) {
                           callback.onAdLoaded();
                       }
                   }

                   @Override
                   public void onRequestResult(int i) {
                       Logger.logInfo(positionId, logTag + StringDecoder.decrypt("") + i);

                   }
               });
    }

    @Override
    public void loadAd() {
        runIfSdkReady(this::loadInterstitialAd);
    }

    public boolean isSupported() {
        return true;
    }


    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad or an activity the call does nothing and no callback fires.
        if (interstitialAd != null && activity != null) {
            Logger.logDebug(positionId, StringDecoder.decrypt("") + adInfo.getExtraInfo());
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
            interstitialAd.setAdInteractionListener(adInteractionListener);
            // 0 表示不设置声音，1 表示静音
            if (getMuteFlag() != 0) {
                // Only a non-zero flag changes sound: flag 1 gives setVideoSoundEnable(false), any
                // other non-zero value such as 2 gives true, and 0 keeps the builder's default.
                videoPlayConfig.setVideoSoundEnable(getMuteFlag() == 1 ? false : true);
            }
            interstitialAd.showInterstitialAd(activity, videoPlayConfig);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    /**
     * Reads the ad's template by reflection on a field of the SDK ad object and returns the first
     * AdInfo in its list, or null when the template is missing or its list is empty.
     */
    @Override
    public Object getAdInfoData() throws Throwable {
        // 获取 AdTemplate
        AdTemplate adTemplate = ReflectUtils.reflect(interstitialAd)
                .field(StringDecoder.decrypt(""))
                .get();
        // 获取 AdInfo
        AdInfo adInfo = adTemplate != null && adTemplate.adInfoList.size() > 0
                ? adTemplate.adInfoList.get(0)
                : null;
        return adInfo;
    }

    /**
     * Returns the raw SDK ad object, which stays null until a load succeeds.
     */
    @Override
    public Object getAdSource() {
        return interstitialAd;
    }
}
