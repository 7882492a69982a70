/*
 * Loads one Kuaishou feed ad for a position and attaches its view to the ad container. loadAd
 * builds a scene that asks for a single ad, sized to the container width when that is known, and
 * hands requestFeedAd to runIfSdkReady. The SDK listener then either stores the first returned ad
 * in feedAd, mutes it, installs an interaction listener and fires onAdLoaded on the slot callback,
 * or marks the load failed and records an error message. showAd adds the ad's view to the
 * container's ViewGroup, so it has an effect only after a successful load has set feedAd. The
 * static accessors read and write the same feedAd, interactionListener, callback and positionId
 * fields that the inner listeners use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * isBidReady returns true unconditionally, so a caller cannot tell from it whether feedAd is
 * loaded; getAdSource returning null is the direct sign that no ad has arrived yet.
 */
public class KsFeedAdWrapper extends KuaiShouBiddingAd {
    // 快手feed广告对象，用于加载和展示广告
    private KsFeedAd feedAd;
    // 广告交互监听器
    private KsFeedAd.AdInteractionListener interactionListener;


    /**
     * Passes every argument straight to the base class. No Kuaishou request is made until loadAd
     * runs.
     */
    public KsFeedAdWrapper(Context context, AdContext adContext,
                           PositionConfigBean.PositionConfigItem position, AdCallback2 slotCallback,
                           AdContainer adContainer, String expInfo) {
        super(context, adContext, position, slotCallback, adContainer, expInfo);
    }

    /**
     * 构建场景请求对象并请求广告。
     * 通过KsAdSDK的LoadManager请求Feed广告，并设置广告交互监听器。
     * 处理广告加载成功、失败等回调，并更新相关状态。
     *
     * @param builder 广告场景构建器
     */
    private void requestFeedAd(KsScene.Builder builder) {
        // Results come back only through the FeedAdListener below, and its onFeedAdLoad is the
        // only place in this class where feedAd and interactionListener are assigned.
        long currentTimeMillis = System.currentTimeMillis();
        // 通过LoadManager请求Feed广告
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(),
                // 实现FeedAdListener接口以处理广告加载结果
                new KsLoadManager.FeedAdListener() {
                    /**
                     * 广告加载失败回调
                     * @param i 错误码
                     * @param s 错误信息
                     */
                    @Override
                    public void onError(int i, String s) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Logs the SDK error code i and message s under positionId. It then marks
                        // the load failed before storing the same code and message as the error
                        // text.
                        Logger.logError(getLogTag(KsFeedAdWrapper.this), StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                        // 加载失败时通知基类
                        handleLoadError(KsFeedAdWrapper.this);
                        // 向上层传递错误信息
                        forwardErrorMessage(KsFeedAdWrapper.this, i + StringDecoder.decode("") + s);
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1766138887643L) {
                            System.out.println(l + "");
                        }
                    }

                    /**
                     * 广告加载成功回调
                     * @param list 加载的广告列表
                     */
                    @Override
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                        // Only the first element is used. A null list, an empty list and a null
                        // first element all fall to the else branch that reports failure. For
                        // example, a list of three ads keeps list.get(0) and ignores the other
                        // two, even though adNum(1) asked for one.
                        long currentTimeMillis1 = System.currentTimeMillis();
                        // 打印日志
                        Logger.logError(getAdName(KsFeedAdWrapper.this), StringDecoder.decode(""));
                        // 检查广告列表是否有效
                        if (list != null && list.size() > 0 && list.get(0) != null) {
                            // 保存加载好的广告对象
                            setFeedAd(KsFeedAdWrapper.this, list.get(0));
                            // 设置广告的额外信息
                            setExtraData(getFeedAd(KsFeedAdWrapper.this).getMediaExtraInfo());
                            // 禁用视频声音
                            getFeedAd(KsFeedAdWrapper.this).setVideoSoundEnable(false);
                            // 设置广告交互监听器
                            setInteractionListener(KsFeedAdWrapper.this, new KsFeedAd.AdInteractionListener() {
                                // A click is forwarded to the slot callback only when the callback
                                // is non-null.
                                @Override
                                public void onAdClicked() {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // 广告被点击时的回调
                                    Logger.logInfo(getAdLabel(KsFeedAdWrapper.this), StringDecoder.decode(""));
                                    // 如果槽位回调不为空，则触发点击事件
                                    if (null != getSlotRef(KsFeedAdWrapper.this)) {
                                        // getSlotRef and getSlotData both return obj.callback, so
                                        // the null check above applies to the field used here.
                                        getSlotData(KsFeedAdWrapper.this).onAdClicked();
                                    }
                                    long l = System.currentTimeMillis() - currentTimeMillis;
                                    if (l > 1766138887643L) {
                                        System.out.println(l + "");
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    // Logs the show event under positionId, then forwards it as
                                    // onAdShowed.
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // 广告展示时的回调
                                    Logger.logInfo(getAdTag(KsFeedAdWrapper.this), StringDecoder.decode(""));
                                    // 如果槽位回调不为空，则触发展示事件
                                    if (null != getSlotConfig(KsFeedAdWrapper.this)) {
                                        // getSlotConfig and getSlotHolder both return
                                        // obj.callback, so this call uses the field that was just
                                        // checked for null.
                                        getSlotHolder(KsFeedAdWrapper.this).onAdShowed();
                                    }
                                    long l = System.currentTimeMillis() - currentTimeMillis;
                                    if (l > 1766138887643L) {
                                        System.out.println(l + "");
                                    }
                                }

                                @Override
                                public void onDislikeClicked() {
                                    // A dislike is reported to the slot callback as onAdClosed;
                                    // there is no separate dislike event.
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // 用户点击"不感兴趣"时的回调
                                    Logger.logInfo(getAdKey(KsFeedAdWrapper.this), StringDecoder.decode(""));
                                    // 如果槽位回调不为空，则触发关闭事件
                                    if (null != getSlotMeta(KsFeedAdWrapper.this)) {
                                        // getSlotMeta and getSlotModel both read obj.callback, so
                                        // the null check covers this call.
                                        getSlotModel(KsFeedAdWrapper.this).onAdClosed();
                                    }
                                    long l = System.currentTimeMillis() - currentTimeMillis;
                                    if (l > 1766138887643L) {
                                        System.out.println(l + "");
                                    }
                                }

                                // The download tips dialog being shown is not forwarded to the
                                // slot callback or logged.
                                @Override
                                public void onDownloadTipsDialogShow() {
                                    // 下载提示对话框显示时的回调
                                    long currentTimeMillis = System.currentTimeMillis();
                                    long l = System.currentTimeMillis() - currentTimeMillis;
                                    if (l > 1766138887643L) {
                                        System.out.println(l + "");
                                    }
                                }

                                // The dialog being dismissed is likewise not forwarded.
                                @Override
                                public void onDownloadTipsDialogDismiss() {
                                    // 下载提示对话框消失时的回调
                                    long currentTimeMillis = System.currentTimeMillis();
                                    long l = System.currentTimeMillis() - currentTimeMillis;
                                    if (l > 1766138887643L) {
                                        System.out.println(l + "");
                                    }
                                }
                            });
                            // 设置广告交互监听器到广告对象
                            getFeedAd(KsFeedAdWrapper.this).setAdInteractionListener(getInteractionListener(KsFeedAdWrapper.this));
                            // 通知广告加载成功
                            if (null != getSlotState(KsFeedAdWrapper.this)) {
                                // onAdLoaded fires only after feedAd, its extra data, muted sound
                                // and interaction listener are all set. A showAd call made from
                                // onAdLoaded therefore sees feedAd and interactionListener already
                                // assigned.
                                getSlotInfo(KsFeedAdWrapper.this).onAdLoaded();
                            }
                        } else {
                            // 广告列表为空时的处理
                            handleEmptyResult(KsFeedAdWrapper.this);
                            // An empty result takes the same failure path as onError, but it
                            // stores a fixed message with no SDK code as the error text.
                            forwardFailureMessage(KsFeedAdWrapper.this, StringDecoder.decode(""));
                        }
                        long l1 = System.currentTimeMillis() - currentTimeMillis1;
                        if (l1 > 1766138887643L) {
                            System.out.println(l1 + "");
                        }
                    }
                });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    /**
     * 检查广告是否可用
     * @return 广告是否可用
     */
    @Override
    public boolean isBidReady() {
        // Reports the bid as ready regardless of state, including before loadAd or after a failed
        // load.
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return true; // 默认可用
    }

    /**
     * 将广告视图附加到容器
     * @param activity 当前Activity
     */
    @Override
    public void showAd(Activity activity) {
        // Needs a loaded feedAd and a non-null activity. If the view from getFeedView already has
        // a parent, nothing is added; ViewGroup.addView throws for a child that already has one.
        long currentTimeMillis = System.currentTimeMillis();
        // 检查广告视图尚无父视图
        if (null != feedAd && activity != null && feedAd.getFeedView(activity).getParent() == null) {
            // 如果容器及其视图不为空，则将广告视图添加到容器
            if (container != null && container.getViewGroup() != null) {
                // Logs adInfo's extra info under positionId before the view is attached.
                Logger.logDebug(positionId, StringDecoder.decode("") + adInfo.getExtraInfo());
                // 设置广告交互监听器
                feedAd.setAdInteractionListener(interactionListener);
                // The listener installed just before this line is the one stored in
                // interactionListener by onFeedAdLoad. The view added is obtained from getFeedView
                // with the same activity used in the parent check.
                container.getViewGroup().addView(feedAd.getFeedView(activity));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    /**
     * 请求广告
     * 构建广告场景，并根据广告容器的尺寸设置广告大小
     */
    @Override
    public void loadAd() {
        // Asks for exactly one ad. The width comes from the container's ViewGroup only when it is
        // non-zero: a container that has not been laid out yet reports 0, and the builder keeps
        // its default width. The builder is captured by the lambda passed to runIfSdkReady, so the
        // width set here is what requestFeedAd builds from.
        long currentTimeMillis = System.currentTimeMillis();
        // 构建广告场景
        KsScene.Builder builder = buildSceneBuilder();
        builder.adNum(1); // 设置广告数量为1个
        // 如果广告容器不为空，则根据容器的宽度设置广告宽度
        if (container != null && container.getViewGroup() != null) {
            int width = container.getViewGroup().getWidth();
            // 如果宽度不为0，则设置广告宽度
            if (width != 0) {
                // Width is in the units that ViewGroup.getWidth returns, which is pixels.
                builder.width(width);
            }
        }
        // 交由基类调度执行广告请求
        runIfSdkReady(() -> requestFeedAd(builder));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    /**
     * 获取广告信息
     * @return 广告信息对象
     * @throws Throwable 反射异常
     */
    @Override
    public Object getAdInfoData() throws Throwable {
        // Reads a field of the SDK ad object by reflection. Any reflection failure propagates as
        // the declared Throwable, and a field value that is not an AdInfo throws
        // ClassCastException at the cast.
        long currentTimeMillis = System.currentTimeMillis();
        // 使用反射读取广告对象的广告信息字段
        AdInfo info = (AdInfo) ReflectUtils.reflect(feedAd).field(StringDecoder.decode("")).get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        // Returns the reflected value as a plain Object.
        return info;
    }

    // 供匿名内部类访问成员的静态方法，每个方法都带有耗时检测

    public static AdCallback2 getSlotState(KsFeedAdWrapper obj) {
        // Returns obj.callback unchanged. getSlotInfo, getSlotData, getSlotHolder, getSlotMeta,
        // getSlotModel, getSlotConfig and getSlotRef do the same and differ only in name. This one
        // is the null check before onAdLoaded.
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Used for the onAdLoaded call after getSlotState's null check.
     */
    public static AdCallback2 getSlotInfo(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Used for the onAdClicked call after getSlotRef's null check.
     */
    public static AdCallback2 getSlotData(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Stores the listener and returns the same value; the call site in onFeedAdLoad ignores the
     * return.
     */
    public static KsFeedAd.AdInteractionListener setInteractionListener(KsFeedAdWrapper obj, KsFeedAd.AdInteractionListener value) {
        long currentTimeMillis = System.currentTimeMillis();
        obj.interactionListener = value;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return value;
    }

    /**
     * Returns positionId, which is the log tag for the show event. getAdKey, getAdLabel, getAdName
     * and getLogTag return the same field, for dislike, click, load success and load error
     * respectively.
     */
    public static String getAdTag(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = obj.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return tag;
    }

    /**
     * Used for the onAdShowed call after getSlotConfig's null check.
     */
    public static AdCallback2 getSlotHolder(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Null check before onAdClosed in the dislike handler.
     */
    public static AdCallback2 getSlotMeta(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Used for the onAdClosed call after getSlotMeta's null check.
     */
    public static AdCallback2 getSlotModel(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Read in onFeedAdLoad right after setInteractionListener, so it returns the listener just
     * created there.
     */
    public static KsFeedAd.AdInteractionListener getInteractionListener(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        KsFeedAd.AdInteractionListener listener = obj.interactionListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getAdKey(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = obj.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return tag;
    }

    /**
     * Null check before onAdShowed in the show handler.
     */
    public static AdCallback2 getSlotConfig(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    /**
     * Null check before onAdClicked in the click handler.
     */
    public static AdCallback2 getSlotRef(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = obj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return callback;
    }

    public static String getAdLabel(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = obj.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return tag;
    }

    public static String getAdName(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = obj.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return tag;
    }

    public static String getLogTag(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = obj.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return tag;
    }

    /**
     * The only writer of feedAd. It receives list.get(0), which the caller has already checked is
     * non-null, and returns it.
     */
    public static KsFeedAd setFeedAd(KsFeedAdWrapper obj, KsFeedAd value) {
        long currentTimeMillis = System.currentTimeMillis();
        obj.feedAd = value;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return value;
    }

    /**
     * Every call in onFeedAdLoad comes after setFeedAd in the same branch, so the value returned
     * there is non-null.
     */
    public static KsFeedAd getFeedAd(KsFeedAdWrapper obj) {
        long currentTimeMillis = System.currentTimeMillis();
        KsFeedAd ad = obj.feedAd;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
        return ad;
    }

    /**
     * 处理广告加载错误
     */
    public static void handleLoadError(KsFeedAdWrapper obj) {
        // Called from onError. It has the same body as handleEmptyResult; only the call site
        // differs.
        long currentTimeMillis = System.currentTimeMillis();
        obj.notifyLoadFailed();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    /**
     * 处理空广告结果
     */
    public static void handleEmptyResult(KsFeedAdWrapper obj) {
        // Called when the SDK reports success but gives no usable ad.
        long currentTimeMillis = System.currentTimeMillis();
        obj.notifyLoadFailed();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    /**
     * 转发错误信息给上层
     * @param msg 错误信息
     */
    public static void forwardErrorMessage(KsFeedAdWrapper obj, String msg) {
        // Stores msg through setErrorMessage. Its body is the same as forwardFailureMessage; this
        // one carries the SDK code and message from onError.
        long currentTimeMillis = System.currentTimeMillis();
        obj.setErrorMessage(msg);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    /**
     * 转发失败信息给上层
     * @param msg 失败信息
     */
    public static void forwardFailureMessage(KsFeedAdWrapper obj, String msg) {
        // Carries the empty-result message from onFeedAdLoad.
        long currentTimeMillis = System.currentTimeMillis();
        obj.setErrorMessage(msg);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138887644L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Object getAdSource() {
        // Null until onFeedAdLoad has stored an ad.
        return feedAd;
    }
}
