/*
 * Wraps a Kuaishou SDK full-screen video ad behind the bidding ad base class. loadAd passes
 * loadFullScreenAd to runIfSdkReady, and the load listener keeps the first returned ad in
 * fullScreenAd, records its extra data and eCPM, and reports success or failure to the callback.
 * showAd needs that stored ad: it attaches a listener that maps playback events onto the callback
 * and plays the ad in the given activity. getAdSource returns the stored ad, and getAdInfoData
 * reads its internal template through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KsFullScreenVideoAdAdapter extends KuaiShouBiddingAd {

    /**
     * Set only by a successful load and null until then, which makes showAd return without showing
     * anything.
     */
    private KsFullScreenVideoAd fullScreenAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem, AdCallback2 callback, AdContainer adContainer, String adUnitId) {
        super(context, adContext, configItem, callback, adContainer, adUnitId);
    }

    private void loadFullScreenAd() {
        // The request comes from the base class's scene builder, and the outcome arrives
        // asynchronously in the listener below.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.logError(positionId, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                notifyLoadFailed();
                setErrorMessage(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                Logger.logError(positionId, StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all count as a failed load, so
                // success always leaves a non-null ad; only the first entry is kept.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    notifyLoadFailed();
                    setErrorMessage(StringDecoder.decode(""));
                    return;
                }
                fullScreenAd = list.get(0);
                setExtraData(fullScreenAd.getMediaExtraInfo());
                // The eCPM is stored divided by 100, so 250 becomes 2.5; zero or negative values
                // leave the earlier eCPM untouched.
                if (fullScreenAd.getECPM() > 0) {
                    setEcpm(fullScreenAd.getECPM() / 100.00);
                }
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    public boolean isBidReady() {
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(Activity activity) {
        // Returns silently, with no callback, when nothing has loaded, the SDK reports the ad
        // unusable, or there is no activity.
        if (fullScreenAd == null || !fullScreenAd.isAdEnable() || activity == null) {
            return;
        }
        // Attached right before playback so SDK events reach the callback: start maps to shown,
        // end to complete, and skip and click pass straight through.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    // Dismissing the page reports a verified reward first and then the close, even
                    // when the video was skipped.
                    callback.onRewardVerified();
                    callback.onAdClosed();
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onSkippedVideo();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                // Playback errors are only logged, and the callback hears nothing about them.
                Logger.logInfo(positionId, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
            }

            @Override
            public void onVideoPlayStart() {
                Logger.logInfo(positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdShowed();
                }
            }
        });
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // 0 keeps the SDK default, 1 mutes the video
        if (getMuteFlag() != 0) {
            // A flag of 1 turns sound off, and any other non-zero value, say 2, turns it on
            // explicitly.
            videoPlayConfig.setVideoSoundEnable(getMuteFlag() != 1);
        }
        Logger.logDebug(positionId, StringDecoder.decode("") + adInfo.getExtraInfo());
        fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    @Override
    public void loadAd() {
        runIfSdkReady(this::loadFullScreenAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object getAdInfoData() throws Throwable {
        // reads the SDK's internal ad template by reflection
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(fullScreenAd)
                .field(StringDecoder.decode("")).get();
        // Returns the template's first AdInfo, or null when the template is missing or its list is
        // empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    private Field findField(Class<?> clazz, String fieldName) throws Throwable {
        Class<?> startClass = clazz;
        // Walks up from the given class through each superclass until one declares the field, so
        // inherited private fields are found too; running out of superclasses ends the loop with a
        // NoSuchFieldException that names the starting class.
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(StringDecoder.decode("") + fieldName + StringDecoder.decode("") + startClass.getName());
    }

    @Override
    public Object getAdSource() {
        // The raw SDK ad, which is null before a successful load.
        return fullScreenAd;
    }
}
