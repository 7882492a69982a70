/*
 * Wraps a Kuaishou SDK splash ad in the app's bidding ad base class. loadAd runs loadSplashAd
 * through runIfSdkReady. A successful load stores the KsSplashScreenAd in splashAd, passes its
 * media extra info to setExtraData and fires callback.onAdLoaded. A failed load calls
 * notifyLoadFailed and records an error message. showAd later builds the ad view with a listener
 * that forwards click, show, close and error events to the callback, then adds the view to the
 * container; getAdInfoData and getAdSource also read the stored splashAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 快手开屏广告，使用 KsLoadManager#loadSplashScreenAd 方法加载广告，
 * 通过 KsSplashScreenAd#getView 获取广告视图。
 */
public class KsSplashAd extends KuaiShouBiddingAd {

    /**
     * Stays null until onSplashScreenAdLoad receives a non-null ad; getAdSource returns it as it
     * stands, so it yields null before a successful load.
     */
    private KsSplashScreenAd splashAd; // 快手开屏广告实例

    public KsSplashAd(
            Context context,
            AdContext adContext,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdCallback2 callback,
            AdContainer container,
            String positionId
    ) {
        super(context, adContext, positionConfigItem, callback, container, positionId);
    }

    /**
     * 加载快手开屏广告
     * <p>流程：构建开屏广告场景 -> 调用 loadSplashScreenAd 加载</p>
     */
    private void loadSplashAd() {
        // 构建开屏广告场景并加载广告
        KsAdSDK.getLoadManager().loadSplashScreenAd(
                buildSceneBuilder().build(),
                new KsLoadManager.SplashScreenAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        // The error is logged, reported through notifyLoadFailed, and then kept as
                        // text that joins the numeric code and the SDK message around decoded
                        // text.
                        Logger.logError(positionId, StringDecoder.decode("") + code
                                + StringDecoder.decode("") + msg);
                        notifyLoadFailed();
                        // 记录错误信息
                        setErrorMessage(code + StringDecoder.decode("") + msg);
                    }

                    // The reported ad count is not used.
                    @Override
                    public void onRequestResult(int adNumber) {
                        // 广告数量回传
                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
                        Logger.logInfo(positionId, StringDecoder.decode("") + splashScreenAd);
                        // 广告加载成功时的回调
                        // 防护检查
                        if (splashScreenAd == null) {
                            // A null ad is treated like onError, but its message has no code;
                            // returning here leaves splashAd holding whatever it held before.
                            notifyLoadFailed();
                            setErrorMessage(StringDecoder.decode(""));
                            return;
                        }

                        // 获取并存储广告信息
                        splashAd = splashScreenAd;
                        // The extra info is set before onAdLoaded fires, so code reacting to that
                        // callback can already read it.
                        setExtraData(splashAd.getMediaExtraInfo());

                        // 调用广告加载回调
                        if (callback != null) {
                            // The callback may be null, so every forward in this class is guarded.
                            callback.onAdLoaded();
                        }
                    }
                }
        );
    }

    /**
     * 将广告视图添加到容器中
     *
     * @param activity 上下文
     * @param container 广告容器
     */
    private void attachSplashView(Activity activity, ViewGroup container) {
        // 获取快手提供的广告视图
        View view = splashAd.getView(
                activity,
                new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                    // Both onAdShowEnd and onSkippedAd map to callback.onAdClosed, and
                    // onAdShowError maps to onAdShowFailed.
                    @Override
                    public void onAdClicked() {
                        // 广告被点击时的回调
                        Logger.logInfo(positionId, StringDecoder.decode(""));
                        // 调用广告点击回调
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShowStart() {
                        // 广告展示开始时的回调
                        Logger.logInfo(positionId, StringDecoder.decode(""));
                        // 调用广告展示回调
                        if (callback != null) {
                            callback.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        // 广告展示结束时的回调
                        Logger.logInfo(positionId, StringDecoder.decode(""));
                        // 调用广告关闭回调
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        // 广告展示错误时的回调
                        Logger.logInfo(positionId, StringDecoder.decode("") + code
                                + StringDecoder.decode("") + extra);
                        // 调用广告展示失败回调
                        if (callback != null) {
                            callback.onAdShowFailed();
                        }
                    }

                    // The three download tips dialog events are not forwarded to the callback.
                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public void onSkippedAd() {
                        // 跳过广告时的回调
                        Logger.logInfo(positionId, StringDecoder.decode(""));
                        // 调用广告关闭回调
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }
                }
        );
        // If the SDK returns no view, nothing is added and the callback hears nothing about it.
        if (view != null) {
            container.addView(view);
        }
    }

    @Override
    public boolean isBidReady() {
        // Always reports ready, whether or not a splash ad has been loaded.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // 检查广告实例是否可用
        if (splashAd != null && container != null && container.getViewGroup() != null) {
            // Reached only when a loaded ad and a container view group both exist; otherwise
            // showAd returns silently without any callback.
            Logger.logDebug(positionId, StringDecoder.decode("") + adInfo.getExtraInfo());
            // 将广告视图添加到容器中
            attachSplashView(activity, container.getViewGroup());
        }
    }

    @Override
    public void loadAd() {
        // 加载快手开屏广告
        runIfSdkReady(() -> {
            // Loading starts only through runIfSdkReady, so loadSplashAd never calls the SDK
            // loader directly from loadAd.
            loadSplashAd();
        });
    }

    @Override
    public Object getAdInfoData() throws Throwable {
        // 通过反射读取广告模板，取第一条广告信息
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(splashAd)
                .field(StringDecoder.decode("")).get();
        // Returns the first AdInfo in the template, or null when the template is null or its list
        // is empty.
        AdInfo adInfo = adTemplate != null && adTemplate.adInfoList.size() > 0
                ? adTemplate.adInfoList.get(0) : null;
        return adInfo;
    }

    @Override
    public Object getAdSource() {
        // Exposes the raw SDK splash ad object to callers.
        return splashAd;
    }
}
