/*
 * Wraps one full-screen video ad from KsAdSDK in the app's bidding-ad base class. loadAd hands
 * loadFullScreenAd to runIfSdkReady, and loadFullScreenAd requests an ad from the SDK load
 * manager. The first returned ad is kept in ksAd and announced through callback.onAdLoaded, while
 * errors and empty results go to notifyLoadFailed and setErrorMessage. showAd uses that stored ad:
 * it attaches a listener that forwards play, skip, click and close events to callback, then shows
 * the ad in portrait. getAdSource and getAdInfoData read the same ksAd, so they only return data
 * after a load has succeeded.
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

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KsFullScreenVideoAdImpl extends KuaiShouBiddingAd {

    /**
     * 快手广告-传递过来的广告对象
     */
    private KsFullScreenVideoAd ksAd;

    /**
     * 快手广告-广告交互监听
     */
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * 构造函数
     *
     * @param context         Context实例
     * @param adContext       广告上下文
     * @param positionConfig  广告位配置信息
     * @param adCallback      广告回调接口
     * @param viewAdAdapter   广告容器适配器
     * @param adDestroyAction 广告销毁动作
     */
    public KsFullScreenVideoAdImpl(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfig, AdCallback2 adCallback, AdContainer viewAdAdapter, String adDestroyAction) {
        super(context, adContext, positionConfig, adCallback, viewAdAdapter, adDestroyAction);
    }

    /**
     * 广告是否有效
     *
     * @return 广告是否有效
     */
    @Override
    public boolean isBidReady() {
        // Always reports ready without checking anything; showAd does its own check and skips the
        // show when ksAd is missing, no longer enabled, or the activity is null.
        return true;
    }

    /**
     * 展示广告
     *
     * @param activity 上下文资源
     */
    @Override
    public void showAd(Activity activity) {
        //如果有缓存广告
        if (ksAd != null && ksAd.isAdEnable() && activity != null) {
            //快手广告-播放设置
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();

            //输出调试日志
            Logger.logDebug(positionId, StringDecoder.decode("") + adInfo.getExtraInfo());
            //快手广告-广告交互监听
            ksAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                /**
                 * 广告播放开始
                 */
                @Override
                public void onVideoPlayStart() {
                    //输出日志
                    Logger.logInfo(positionId, StringDecoder.decode(""));
                    //回调广告播放开始
                    if (callback != null) callback.onAdShowed();
                }

                /**
                 * 广告播放结束
                 */
                @Override
                public void onVideoPlayEnd() {
                    //输出日志
                    Logger.logInfo(positionId, StringDecoder.decode(""));
                    //回调广告播放结束
                    if (callback != null) callback.onVideoComplete();
                }

                /**
                 * 广告播放错误
                 *
                 * @param code  错误码
                 * @param extra 扩展错误码
                 */
                @Override
                public void onVideoPlayError(int code, int extra) {
                    //输出日志
                    Logger.logInfo(positionId, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                }

                /**
                 * 广告页面关闭
                 */
                @Override
                public void onPageDismiss() {
                    //输出日志
                    Logger.logInfo(positionId, StringDecoder.decode(""));
                    //回调广告页面关闭
                    if (callback != null) {
                        // A page close reports both finish and close, in that order; a play error
                        // is only logged and reaches the callback through neither of them.
                        callback.onAdFinished();
                        callback.onAdClosed();
                    }
                }

                /**
                 * 广告视频跳过
                 */
                @Override
                public void onSkippedVideo() {
                    //输出日志
                    Logger.logInfo(positionId, StringDecoder.decode(""));
                    //回调广告视频跳过
                    if (callback != null) callback.onSkippedVideo();
                }


                /**
                 * 广告点击事件
                 */
                @Override
                public void onAdClicked() {
                    //输出日志
                    Logger.logInfo(positionId, StringDecoder.decode(""));
                    //回调广告点击信息
                    if (callback != null) {
                        // Each forwarding method checks callback first, so events that arrive
                        // while no callback is set are only logged.
                        callback.onAdClicked();
                    }

                }
            });
            //快手广告-展示全屏视频广告
            ksAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }

    /**
     * 广告是否可以预加载
     *
     * @return true:可以预加载；false-不可以预加载
     */
    public boolean isPreloadable() {
        // Unconditionally permits preloading; a loaded ad waits in ksAd until showAd uses it.
        return true;
    }

    /**
     * 广告加载
     */
    @Override
    public void loadAd() {
        // The SDK request is not made directly here but through runIfSdkReady, which receives the
        // load as a method reference.
        runIfSdkReady(this::loadFullScreenAd);
    }

    /**
     * 快手广告-加载广告
     */
    private void loadFullScreenAd() {
        // The request is built from buildSceneBuilder, and the SDK answers through this listener:
        // onError on failure, the empty onFullScreenVideoResult, or onFullScreenVideoAdLoad with
        // the ads.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            /**
             * 错误回调
             *
             * @param code      错误码
             * @param errorText 错误描述
             */
            @Override
            public void onError(int code, String errorText) {
                //输出错误日志
                Logger.logError(positionId, StringDecoder.decode("") + code + StringDecoder.decode("") + errorText);
                //通知加载失败
                notifyLoadFailed();
                //加载失败上报
                setErrorMessage(code + StringDecoder.decode("") + errorText);
            }

            /**
             * 不要关注此回调
             *
             * @param ksFullScreenVideoAds 列表广告
             */
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {

            }

            /**
             * 全屏视频广告加载成功后回调，请在此获取广告素材信息并展示。
             *
             * @param ksFullScreenVideoAds 列表广告
             */
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {
                // A null list, an empty list and a null first entry are all treated as a failure
                // and reported like onError. The method then returns without assigning ksAd, so
                // any earlier ad stays in place.
                Logger.logError(positionId, StringDecoder.decode(""));
                if (ksFullScreenVideoAds == null || ksFullScreenVideoAds.size() <= 0 || ksFullScreenVideoAds.get(0) == null) {
                    //加载回调为空，通知加载失败
                    notifyLoadFailed();
                    //广告加载失败上报
                    setErrorMessage(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept, and any later entries are ignored; it replaces any
                // earlier ad. Its media extra info goes to setExtraData before onAdLoaded fires.
                ksAd = ksFullScreenVideoAds.get(0);
                //广告返回额外信息
                setExtraData(ksAd.getMediaExtraInfo());

                //通知广告加载完毕
                if (callback != null) callback.onAdLoaded();
            }
        });
    }

    /**
     * 沿类继承链查找字段
     *
     * @param clazz 起始类
     * @param name  字段名
     * @return 找到的字段
     */
    private Field findField(Class<?> clazz, String name) throws Throwable {
        // The starting class is saved because clazz is reassigned while walking up, and the error
        // message needs the original name.
        Class<?> startClass = clazz;
        while (clazz != null) {
            try {
                // getDeclaredField only sees fields declared by this one class, so a miss moves
                // the search to the superclass. The loop ends when the superclass of Object, which
                // is null, is reached. For a field declared in the parent, the first lookup throws
                // and the second returns the field.
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the field; the message carries both the
        // field name and the starting class name.
        throw new NoSuchFieldException(StringDecoder.decode("") + name + StringDecoder.decode("") + startClass.getName());
    }

    /**
     * 获取广告info数据
     *
     * @return 广告info数据
     */
    @Override
    public Object getAdInfoData() throws Throwable {
        // Reads a field of the SDK ad object through ReflectUtils, whose field name comes from
        // StringDecoder, and uses it as the ad template.
        AdTemplate adTemplate = ReflectUtils.reflect(ksAd).field(StringDecoder.decode("")).get();
        // Returns the first AdInfo of the template, or null when the template is null or its list
        // is empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    public Object getAdSource() {
        // Returns the raw SDK ad object, which stays null until onFullScreenVideoAdLoad has stored
        // one.
        return ksAd;
    }
}
