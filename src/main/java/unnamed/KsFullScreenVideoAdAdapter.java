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

    private KsFullScreenVideoAd fullScreenAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem, AdCallback2 adCallback, AdContainer adContainer, String adUnitId) {
        super(context, adContext, configItem, adCallback, adContainer, adUnitId);
    }

    private void loadAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.logError(slotId, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                reportLoadError();
                notifyLoadError(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                Logger.logError(slotId, StringDecoder.decode(""));
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    reportLoadError();
                    notifyLoadError(StringDecoder.decode(""));
                    return;
                }
                fullScreenAd = list.get(0);
                setExtraData(fullScreenAd.getMediaExtraInfo());
                if (fullScreenAd.getECPM() > 0) {
                    reportEcpm(fullScreenAd.getECPM() / 100.00);
                }
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    public boolean isBidAvailable() {
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(Activity activity) {
        if (fullScreenAd == null || !fullScreenAd.isAdEnable() || activity == null) {
            return;
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.logInfo(slotId, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.logInfo(slotId, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onRewardVerify();
                    adCallback.onAdClosed();
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.logInfo(slotId, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onSkippedVideo();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.logInfo(slotId, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.logInfo(slotId, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
            }

            @Override
            public void onVideoPlayStart() {
                Logger.logInfo(slotId, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onVideoStart();
                }
            }
        });
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // 0 keeps the SDK default, 1 mutes the video
        if (soundOption != 0) {
            videoPlayConfig.setVideoSoundEnable(soundOption != 1);
        }
        Logger.logDebug(slotId, StringDecoder.decode("") + extraInfo);
        fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    @Override
    protected void startLoad() {
        runIfSdkReady(this::loadAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // reads the SDK's internal ad template by reflection
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(fullScreenAd)
                .field(StringDecoder.decode("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    private Field findField(Class<?> clazz, String fieldName) throws Throwable {
        Class<?> startClass = clazz;
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(StringDecoder.decode("") + fieldName + StringDecoder.decode("") + startClass.getName());
    }
}
