/*
 * Requests one template banner through TTAdNative, renders it, and later places its view into the
 * ad container. loadAd builds the request with buildAdSlot2, which also feeds the bidding token in
 * getPlacementId. The load callback keeps only the first result, wires the download and
 * interaction listeners and calls render. Render success reports onAdLoaded, the first onAdShow
 * marks the ad shown, and showAd attaches the view. The static accessors read or write this
 * object's fields for the anonymous callbacks, and every method wraps its body in a
 * currentTimeMillis pair that prints the elapsed milliseconds only above a fixed long threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 穿山甲模板 Banner 广告
 */
public class ExpressBannerAd extends BaseRewardAd {

    //穿山甲所需的广告交互回调接口对象
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    //穿山甲的模板广告对象
    private TTNativeExpressAd expressAd;

    //模板广告 的高度，单位为dp
    public int expressHeight = 0;

    //保存 模板广告对象 已加载的次数
    private final AtomicInteger loadCount = new AtomicInteger(0);

    //保存 模板广告对象 已show的次数
    private final AtomicInteger showCount = new AtomicInteger(0);

    //context = 容器上下文
    //adContext = 广告上下文
    //positionConfigItem = 广告位上的广告源配置
    //callback = 广告事件监听器
    //adContainer = 广告容器
    public ExpressBannerAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem,
                           AdCallback2 callback, AdContainer adContainer, String codeId) {
        // Stores nothing itself. expressHeight keeps its 0 default unless a caller assigns it
        // before loadAd, because buildAdSlot2 reads it each time a slot is built.
        super(context, adContext, positionConfigItem, callback, adContainer, codeId);
    }

    //以下静态方法供内部回调类访问本类及父类的成员
    public static void releaseAfterRenderFail(ExpressBannerAd ad) {
        // Calls the inherited release() for the render-failure path. The timing pair around it
        // follows the same pattern as every other method in the class, so only the middle lines
        // carry behaviour.
        long s = System.currentTimeMillis();
        ad.release();
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
    }

    /**
     * Each getter whose name ends in Tag reads the same positionId field, so every log line
     * written by the callbacks shares one tag whatever event it reports.
     */
    public static String getClickTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    /**
     * Each callback getter in this group reads the single callback field. A null check made
     * through one getter therefore guards a call made through another.
     */
    public static AdCallback2 getClickListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static String getShowTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    public static AdCallback2 getLoadListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static AdCallback2 getCloseListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static AdCallback2 getDismissListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static AdCallback2 getRenderListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static String getSelectTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    /**
     * Writes the inherited rendering flag and returns the argument unchanged, so the call can also
     * be used as an expression.
     */
    public static boolean setRendering(ExpressBannerAd ad, boolean b) {
        long s = System.currentTimeMillis();
        ad.rendering = b;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return b;
    }

    public static String getRenderTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    public static String getAdShowTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    /**
     * Returns null before a load has succeeded and after destroy, which is why the dislike
     * callback checks it before touching the view.
     */
    public static TTNativeExpressAd getExpressAd(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        TTNativeExpressAd e = ad.expressAd;
        long e2 = System.currentTimeMillis();
        if (e2 - s > 1766138892647L) {
            System.out.println((e2 - s) + "");
        }
        return e;
    }

    /**
     * Used by onError after the failure has been reported, so release runs only once the callback
     * has been told.
     */
    public static void releaseAfterError(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        ad.release();
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
    }

    /**
     * Keeps the listener on the field as well as handing it to the ad, so showAd can attach the
     * same instance again later.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(ExpressBannerAd ad,
            TTNativeExpressAd.ExpressAdInteractionListener i) {
        long s = System.currentTimeMillis();
        ad.interactionListener = i;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return i;
    }

    /**
     * Sets the inherited shown flag. In this class only the first onAdShow calls it.
     */
    public static boolean setShown(ExpressBannerAd ad, boolean b) {
        long s = System.currentTimeMillis();
        ad.shown = b;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return b;
    }

    public static String getErrorTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    public static AdCallback2 getShownListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    /**
     * Replaces the held ad without destroying the previous one. The load counter stops a second
     * load callback from reaching this.
     */
    public static TTNativeExpressAd setExpressAd(ExpressBannerAd ad, TTNativeExpressAd n) {
        long s = System.currentTimeMillis();
        ad.expressAd = n;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return n;
    }

    /**
     * The counter is never reset here, so onAdShow reacts only once over the whole life of this
     * object, even after destroy.
     */
    public static AtomicInteger getShowCounter(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AtomicInteger a = ad.showCount;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return a;
    }

    public static AdCallback2 getAdEventListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static String getRenderErrorTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    public static String getLoadTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    /**
     * Routes a load failure message to the inherited onLoadFailed. The name says set, but the call
     * forwards the message rather than storing it.
     */
    public static void setErrorMessage(ExpressBannerAd ad, String s) {
        long s2 = System.currentTimeMillis();
        ad.onLoadFailed(s);
        long e = System.currentTimeMillis();
        if (e - s2 > 1766138892647L) {
            System.out.println((e - s2) + "");
        }
    }

    public static AdCallback2 getFailListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AdCallback2 c = ad.callback;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return c;
    }

    public static String getCancelTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    /**
     * Never reset in this class. After the first non-empty load callback, every later one for the
     * same instance returns early.
     */
    public static AtomicInteger getLoadCounter(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        AtomicInteger a = ad.loadCount;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return a;
    }

    public static String getFailTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    public static String getRenderSuccessTag(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        String t = ad.positionId;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return t;
    }

    /**
     * 构建穿山甲广告 入参对象
     *
     * @return 构建好的穿山甲广告 入参对象
     */
    private AdSlot buildAdSlot2() {
        // Width example: a container 1080 px wide with 48 px padding on each side leaves 984 px,
        // which px2dp turns into 328 at a density of 3. When there is no container, or the view
        // has not been laid out yet and reports 0, the slot uses the 320 dp default.
        long s = System.currentTimeMillis();
        //广告容器不可用时的默认宽度，单位dp
        int width = 320;

        // Both the AdContainer and its ViewGroup must be present before the width can be measured.
        // Otherwise the default width is kept.
        if (null != container && null != container.getViewGroup()) {//存在 广告容器
            ViewGroup containerView = container.getViewGroup();
            //拿到 广告容器的实际宽度，再减去 左右内边距
            int w = containerView.getWidth() - containerView.getPaddingStart() - containerView.getPaddingEnd();
            // A non-positive result, from an unmeasured view or padding wider than the view, falls
            // back to 320 rather than sending a zero or negative size.
            if (w > 0) {//广告容器有效宽度
                //转换为 单位为dp的 值
                width = com.blankj.utilcode.util.SizeUtils.px2dp(w);
            }
        }

        // The request asks for one ad, with the accepted view size in dp made of the measured
        // width and expressHeight. The load callback reads only the first element anyway.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(placementId)
                //是否支持 deeplink 跳转
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望模板广告 view的大小，单位是dp
                .setExpressViewAcceptedSize(width, expressHeight)
                .setImageAcceptedSize(640, 320);

        //竞价参数
        if (!TextUtils.isEmpty(bidAdm)) {
            // Attached only when bidAdm has text. Null or empty leaves a plain, non-bid request.
            builder.withBid(bidAdm);
        }
        //在基础参数上面 添加参数
        configureSlotBuilder(builder);

        // Built only after configureSlotBuilder has had the builder, so its settings are applied
        // after the base values above.
        AdSlot adSlot2 = builder.build();

        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return adSlot2;
    }

    /**
     * Null until the load callback has created the listener. showAd passes whatever this field
     * holds to the ad.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(ExpressBannerAd ad) {
        long s = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener l = ad.interactionListener;
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return l;
    }

    /**
     * 获取广告源信息json
     *
     * @return 广告源信息json
     */
    public JSONObject getExtraJson() throws Throwable {
        // Delegates to the inherited parseResponseJson with the held ad, which is null before a
        // load or after destroy.
        long s = System.currentTimeMillis();
        JSONObject j = parseResponseJson(expressAd);
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return j;
    }

    @Override
    public void showAd(final Activity activity) {
        // All three conditions must hold: an ad is loaded, its view has no parent yet, and a
        // container exists. A second showAd after the view is attached does nothing, which
        // prevents adding the same view twice.
        long s = System.currentTimeMillis();
        //广告已加载、广告view尚未添加到父容器、且广告容器存在时才添加
        if (null != expressAd
                && null == expressAd.getExpressAdView().getParent()
                && null != container && null != container.getViewGroup()) {
            // The listeners are set again at show time, and the dislike callback is set only here,
            // because it needs the Activity, which only this method receives.
            expressAd.setDownloadListener(new AppDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                    long s = System.currentTimeMillis();
                    // Cancelling the dislike dialog only logs. The ad view stays in place.
                    Logger.logInfo(getCancelTag(ExpressBannerAd.this), StringDecoder.decode(""));
                    long e = System.currentTimeMillis();
                    if (e - s > 1766138892647L) {
                        System.out.println((e - s) + "");
                    }
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    long s = System.currentTimeMillis();
                    // Choosing a dislike reason removes the ad view from its parent and then tells
                    // the callback the ad was closed.
                    Logger.logInfo(getSelectTag(ExpressBannerAd.this), StringDecoder.decode(""));
                    //选择不喜欢后 移除广告view
                    if (null != getExpressAd(ExpressBannerAd.this)) {
                        DisplayUtils.removeFromParent(getExpressAd(ExpressBannerAd.this).getExpressAdView());
                    }
                    // The null check and the call use different getters, but both read the same
                    // callback field, so the call is guarded.
                    if (null != getCloseListener(ExpressBannerAd.this)) {
                        getFailListener(ExpressBannerAd.this).onAdClosed();
                    }
                    long e = System.currentTimeMillis();
                    if (e - s > 1766138892647L) {
                        System.out.println((e - s) + "");
                    }
                }

                @Override
                public void onShow() {
                    long s = System.currentTimeMillis();
                    // Logs only. Show accounting happens in the interaction listener's onAdShow,
                    // not here.
                    Logger.logInfo(getRenderTag(ExpressBannerAd.this), StringDecoder.decode(""));
                    long e = System.currentTimeMillis();
                    if (e - s > 1766138892647L) {
                        System.out.println((e - s) + "");
                    }
                }
            });
            //广告view 添加到 广告容器
            container.getViewGroup().addView(expressAd.getExpressAdView());
        }
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
    }

    @Override
    public void loadAd() {
        // The slot is built at call time, so the container width is measured now. Calling this
        // before the container is laid out yields the 320 dp default.
        long s = System.currentTimeMillis();
        AdSlot adSlot2 = buildAdSlot2();
        TTAdNative ttAdNative = getTtAdNative();
        // Results arrive asynchronously through this listener, and everything below runs in its
        // callbacks rather than before loadAd returns.
        ttAdNative.loadBannerExpressAd(adSlot2, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                //请求失败
                long s = System.currentTimeMillis();
                // The log line includes the numeric code and the message, which the next line also
                // joins into the failure text.
                Logger.logInfo(getErrorTag(ExpressBannerAd.this), StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // The failure is reported to onLoadFailed before release runs, so the callback
                // learns of the error before the resources are freed.
                setErrorMessage(ExpressBannerAd.this, code + StringDecoder.decode("") + message);
                releaseAfterError(ExpressBannerAd.this);
                long e = System.currentTimeMillis();
                if (e - s > 1766138892647L) {
                    System.out.println((e - s) + "");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long loadCallbackBegin = System.currentTimeMillis();
                // A null or empty list returns at once without touching the counter, the held ad
                // or the callback.
                if (ads == null || ads.size() == 0) {//未获取到有效的 模板广告
                    long loadCallbackEnd = System.currentTimeMillis();
                    if (loadCallbackEnd - loadCallbackBegin > 1766138892647L) {
                        System.out.println((loadCallbackEnd - loadCallbackBegin) + "");
                    }
                    return;
                }

                //已拉取到了模板广告，判断是否 重复拉取
                int count = getLoadCounter(ExpressBannerAd.this).incrementAndGet();
                // The count is logged before the duplicate check, so repeated load callbacks still
                // show up in the log.
                Logger.logInfo(getLoadTag(ExpressBannerAd.this), StringDecoder.decode("") + count);
                // Example: the first non-empty callback gets 1 and continues, and a second gets 2
                // and returns, so the first ad stays the one kept and rendered.
                if (count > 1) {
                    long loadCallbackEnd = System.currentTimeMillis();
                    if (loadCallbackEnd - loadCallbackBegin > 1766138892647L) {
                        System.out.println((loadCallbackEnd - loadCallbackBegin) + "");
                    }
                    return;
                }
                // Only element 0 is kept. The request asked for one ad, and any further elements
                // are ignored.
                setExpressAd(ExpressBannerAd.this, ads.get(0));
                // Passes the ad's media extra info to the inherited applyLocalExtras before any
                // listener is attached.
                applyLocalExtras(getExpressAd(ExpressBannerAd.this).getMediaExtraInfo());
                //轮播间隔时长，配置单位是s
                if (AppSdk.getConfig() != null && AppSdk.getConfig().getRefreshInterval() > 0) {
                    // The config value is in seconds and the ad expects milliseconds. A value of
                    // 30 becomes 30000. Without a config, or with 0 or less, the ad keeps its own
                    // rotation setting.
                    int interval = AppSdk.getConfig().getRefreshInterval();
                    Logger.logInfo(getRenderErrorTag(ExpressBannerAd.this), StringDecoder.decode("") + interval);
                    if (interval > 0) {
                        getExpressAd(ExpressBannerAd.this).setSlideIntervalTime(interval * 1000);
                    }
                }
                // The download listener is set here and again in showAd, each time with a new
                // AppDownloadListener bound to this object.
                getExpressAd(ExpressBannerAd.this).setDownloadListener(new AppDownloadListener(ExpressBannerAd.this));
                // The listener is stored on the field so showAd can reattach it, and on the next
                // line it is also set on the ad before render.
                setInteractionListener(ExpressBannerAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        long s = System.currentTimeMillis();
                        // Clicks are forwarded to the callback only when it is set, and then
                        // logged.
                        if (null != getAdEventListener(ExpressBannerAd.this)) {
                            getClickListener(ExpressBannerAd.this).onAdClicked();
                        }
                        Logger.logInfo(getClickTag(ExpressBannerAd.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        if (e - s > 1766138892646L) {
                            System.out.println((e - s) + "");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        long s = System.currentTimeMillis();
                        //显示回调可能重复调用，因此只处理第一次
                        int count = getShowCounter(ExpressBannerAd.this).incrementAndGet();
                        // The count is logged before the repeat check, so duplicate show events
                        // remain visible in the log.
                        Logger.logInfo(getAdShowTag(ExpressBannerAd.this), StringDecoder.decode("") + count);
                        // A count of 2 or more means the ad already reported a show, and repeats
                        // return without changing flags or calling the callback again.
                        if (count > 1) {
                            long e = System.currentTimeMillis();
                            if (e - s > 1766138892646L) {
                                System.out.println((e - s) + "");
                            }
                            return;
                        }
                        // On the first show, rendering is cleared before shown is set, and only
                        // then is onAdShowed sent to the callback.
                        setRendering(ExpressBannerAd.this, false);
                        setShown(ExpressBannerAd.this, true);
                        if (null != getShownListener(ExpressBannerAd.this)) {
                            getDismissListener(ExpressBannerAd.this).onAdShowed();
                        }
                        Logger.logInfo(getShowTag(ExpressBannerAd.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        if (e - s > 1766138892646L) {
                            System.out.println((e - s) + "");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        long s = System.currentTimeMillis();
                        // A render failure releases this ad and logs an error. No callback method
                        // is called from this path.
                        releaseAfterRenderFail(ExpressBannerAd.this);
                        Logger.logError(getFailTag(ExpressBannerAd.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        if (e - s > 1766138892646L) {
                            System.out.println((e - s) + "");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long s = System.currentTimeMillis();
                        //渲染成功即通知上层 广告加载成功
                        if (null != getRenderListener(ExpressBannerAd.this)) {
                            // onAdLoaded is sent on render success, not when the network load
                            // returns, so the caller hears of a loaded ad only once a view has
                            // been rendered.
                            getLoadListener(ExpressBannerAd.this).onAdLoaded();
                        }
                        Logger.logInfo(getRenderSuccessTag(ExpressBannerAd.this), StringDecoder.decode(""));
                        long e = System.currentTimeMillis();
                        if (e - s > 1766138892646L) {
                            System.out.println((e - s) + "");
                        }
                    }
                });
                // The listener must be on the ad before render is called, because render success
                // and failure are delivered through it. Attaching it later could miss those
                // results.
                getExpressAd(ExpressBannerAd.this).setExpressInteractionListener(getInteractionListener(ExpressBannerAd.this));
                //穿山甲特有的渲染流程：会回调 渲染成功/失败
                getExpressAd(ExpressBannerAd.this).render();
                long loadCallbackEnd = System.currentTimeMillis();
                if (loadCallbackEnd - loadCallbackBegin > 1766138892647L) {
                    System.out.println((loadCallbackEnd - loadCallbackBegin) + "");
                }
            }
        });
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
    }

    //获取穿山甲竞价 token
    @Override
    public String getPlacementId() {
        // Returns a bidding token from the ad manager instead of a stored id. It builds a fresh
        // slot, so the result depends on the container width and bidAdm at the moment of the call.
        long s = System.currentTimeMillis();
        String request_id = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 1);
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return request_id;
    }

    public Object getAdExtra() throws Throwable {
        // Returns getExtraJson typed as Object. Any Throwable from parsing reaches the caller
        // unchanged.
        long s = System.currentTimeMillis();
        JSONObject j = getExtraJson();
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
        return j;
    }

    //销毁模板广告
    @Override
    public void destroy() {
        // The base destroy runs first, then the held ad is destroyed and cleared. After this,
        // showAd does nothing and getExpressAd returns null, while both counters keep their
        // values.
        long s = System.currentTimeMillis();
        super.destroy();
        Logger.logInfo(this.positionId, StringDecoder.decode(""));
        if (null != expressAd) {
            expressAd.destroy();
            expressAd = null;
        }
        long e = System.currentTimeMillis();
        if (e - s > 1766138892647L) {
            System.out.println((e - s) + "");
        }
    }
}
