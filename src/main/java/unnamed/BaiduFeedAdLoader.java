/*
 * Loads one Baidu feed ad through a BaiduNativeManager and turns the SDK's callbacks into this
 * loader's failure, loaded and closed events. loadAd issues the request, and onNativeLoad stores
 * the first NativeResponse, records its eCPM and wraps it in a NativeAdDisplay. getAdSource,
 * getRawAd and showAd then work from that stored response and display object. These stay null
 * until a load succeeds, so showAd skips display setup if called first. Most methods wrap their
 * body in the same elapsed-time measurement, which never changes what they return.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度Feed广告加载器
 * <p>
 * 主要负责从百度SDK加载信息流广告，并处理广告加载回调
 */
public class BaiduFeedAdLoader extends BiddingAdLoader {

    // 百度原生广告管理器
    private final BaiduNativeManager nativeManager;
    // 百度原生广告响应对象
    private NativeResponse nativeResponse;

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param adCtx      广告上下文
     * @param item       位置配置项
     * @param listener   广告回调
     * @param container  广告容器
     * @param positionId 广告位置ID
     */
    public BaiduFeedAdLoader(Context context,
                             AdContext adCtx,
                             PositionConfigBean.PositionConfigItem item,
                             AdCallback2 listener,
                             AdContainer container,
                             String positionId) {
        // The manager is built once per loader from the inherited positionId field, which is only
        // read after super(...) has run; each later loadAd reuses it.
        super(context, adCtx, item, listener, container, positionId);
        // 创建百度原生广告管理器
        nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    /**
     * Returns null until onNativeLoad has accepted a non-empty list; after that it returns the
     * first response from the most recent successful load.
     */
    @Override
    public Object getAdSource() {
        long currentTimeMillis = System.currentTimeMillis();
        // 返回百度原生广告响应对象作为广告源
        NativeResponse response = nativeResponse;
        // Elapsed milliseconds are printed only when they exceed the fixed constant; the branch
        // has no effect on the returned value.
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886248L) {
            System.out.println(l + "");
        }
        return response;
    }

    /**
     * Adds nothing to the parent's bidding decision; only the timing wrapper differs.
     */
    @Override
    public boolean supportsBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = super.supportsBidding();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886248L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * State becomes 2 and onAdShown fires even when adDisplay is null. Only the activity binding
     * and the exposure task depend on a prior successful load.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // 如果广告管理对象不为空，通过广告管理对象显示广告
        if (adDisplay != null) {
            // 如果是原生广告显示对象，需要绑定Activity
            if (adDisplay instanceof NativeAdDisplay) {
                ((NativeAdDisplay) adDisplay).attachActivity(activity);
            }
            // Registers an exposure task carrying the listener. Its override only calls the
            // parent's onExposed, so exposure reporting behaves as in AdExposureTask.
            adDisplay.addExposureTask(new AdExposureTask(listener, null) {
                @Override
                public void onExposed() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.onExposed();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1766138886248L) {
                        System.out.println(l + "");
                    }
                }
            });
        }
        // 更新广告状态为已展示
        state = 2;
        // 通知广告已展示
        onAdShown();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886248L) {
            System.out.println(l + "");
        }
    }

    /**
     * The type is fixed at FEED for every instance, whatever was loaded.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // 百度信息流广告类型
        AdSourceType type = AdSourceType.FEED;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886248L) {
            System.out.println(l + "");
        }
        return type;
    }

    /**
     * Reads an internal field of the stored response by reflection, using a decoded field name.
     * Any reflection failure propagates through the declared Throwable.
     */
    @Override
    public Object getRawAd() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // 通过反射读取响应对象的内部字段
        Object o = ReflectUtils.reflect(nativeResponse)
                .field(StringDecoder.decode(""))
                .get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886248L) {
            System.out.println(l + "");
        }
        return o;
    }

    /**
     * Sets the app sid from global config on the manager before requesting, so the request carries
     * the current value. The result reaches this loader only through the listener callbacks below.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // 构建请求参数
        RequestParameters requestParameters = buildRequestParameters().build();
        // 设置广告系统ID
        nativeManager.setAppSid(AppSdk.getConfig().getAppSid());
        // 加载原生广告
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            // Only logs; a finished video download does not change load state.
            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(logTag, StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1766138886248L) {
                    System.out.println(l + "");
                }
            }

            // Only logs, so a failed video download does not turn an already loaded ad into a
            // failure.
            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logError(logTag, StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1766138886248L) {
                    System.out.println(l + "");
                }
            }

            /**
             * 广告加载失败回调
             *
             * @param errorCode 错误码
             * @param message   错误信息
             */
            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse bdBaseResponse) {
                // For errorCode 3 and message "x" the text is "3", then the decoded separator,
                // then "x". It is reported before onLoadFailure runs, so the failure record exists
                // when failure handling starts.
                long currentTimeMillis = System.currentTimeMillis();
                // 拼接错误信息
                String error = errorCode + StringDecoder.decode("") + message;
                // 记录错误日志
                Logger.logError(logTag, StringDecoder.decode("") + error);
                // 报告广告失败
                reportFailure(error);
                // 处理加载失败
                onLoadFailure();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1766138886248L) {
                    System.out.println(l + "");
                }
            }

            /**
             * 广告加载空结果回调
             *
             * @param errorCode 错误码
             * @param message   错误信息
             */
            @Override
            public void onNoAd(int errorCode, String message, NativeResponse bdBaseResponse) {
                // Handled exactly like onNativeFail, so an empty fill and an error look the same
                // to reportFailure and onLoadFailure.
                long currentTimeMillis = System.currentTimeMillis();
                // 拼接错误信息
                String error = errorCode + StringDecoder.decode("") + message;
                // 记录错误日志
                Logger.logError(logTag, StringDecoder.decode("") + error);
                // 报告广告失败
                reportFailure(error);
                // 处理加载失败
                onLoadFailure();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1766138886248L) {
                    System.out.println(l + "");
                }
            }

            /**
             * 落地页广告关闭回调
             */
            @Override
            public void onLpClosed() {
                // A closed landing page is forwarded as onAdClosed; a null listener simply drops
                // the event.
                long currentTimeMillis = System.currentTimeMillis();
                // 记录日志
                Logger.logInfo(logTag, StringDecoder.decode(""));
                // 如果回调不为空，通知广告已关闭
                if (listener != null) {
                    listener.onAdClosed();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1766138886248L) {
                    System.out.println(l + "");
                }
            }

            /**
             * 广告加载成功回调
             *
             * @param list 原生广告响应列表
             */
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list counts as a load failure. Otherwise only the first response
                // is used and any further ones are ignored.
                long currentTimeMillis = System.currentTimeMillis();
                // 记录日志
                Logger.logInfo(logTag, StringDecoder.decode(""));
                // 检查广告列表是否为空
                if (list == null || list.size() == 0) {
                    // 报告广告失败
                    reportFailure(StringDecoder.decode(""));
                    // 处理加载失败
                    onLoadFailure();
                    // Returning here leaves nativeResponse and adDisplay as they were before this
                    // callback.
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1766138886248L) {
                        System.out.println(l + "");
                    }
                    return;
                }
                // 获取第一个广告
                nativeResponse = list.get(0);
                // 更新ECPM信息
                updateEcpm(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                // 创建广告显示管理器
                adDisplay = new NativeAdDisplay(context, nativeResponse, listener);
                // 如果回调不为空，通知广告已加载
                if (listener != null) {
                    // Called last, so by the time the listener hears of the load, getAdSource, the
                    // eCPM values and showAd already see the new response.
                    listener.onAdLoaded();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1766138886248L) {
                    System.out.println(l + "");
                }
            }
        });
        // Times only the issuing of the request, not the callbacks, which measure themselves.
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886248L) {
            System.out.println(l + "");
        }
    }
}
