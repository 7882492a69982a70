/*
 * Loads ad position configuration from the network through ConfigRequester, falls back to locally
 * held configurations when a request fails, and reports results to callbacks. loadPosition is the
 * entry point: it uses a preloaded holder config when one exists, otherwise it requests
 * asynchronously. Success goes through fetchPosition, which may swap in a stored preset-strategy
 * config. deliverBean then copies product ID, position ID, IP and strategy fields onto each config
 * item before notifying. Failure goes through handleLoadError, which turns the error into a code
 * and message and tries cached configs. The other fetch methods parse high-eCPM, preload and
 * product-mapping JSON with fastjson.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置加载器，负责从网络或缓存加载广告位配置。
 * 支持高eCPM策略、预加载配置、广告产品映射等功能。
 */
public class PositionLoader {
    private static final String DECODED_TEXT = StringDecoder.decode("");
    /**
     * Marked volatile so double-checked locking in getInstance never lets another thread see a
     * partly constructed loader.
     */
    private static volatile PositionLoader instance;
    private final Context appContext;
    private final ConfigRequester configRequester;
    private final ConfigStore configStore;

    private PositionLoader(Context context) {
        // The application context is kept rather than the caller's context, so the long-lived
        // singleton does not hold on to a shorter-lived component.
        appContext = context.getApplicationContext();
        configRequester = new ConfigRequester(appContext);
        this.configStore = new ConfigStore();
    }

    /**
     * Static wrapper around canUseStrategy, called from the anonymous callback in fetchPosition to
     * decide between saving and only caching a config.
     */
    public static boolean isLoadAllowed(PositionLoader positionLoader, AdRequest adRequestBuilder, PositionConfigBean bean) {
        boolean canAddToCache = positionLoader.canUseStrategy(adRequestBuilder, bean);
        return canAddToCache;
    }

    /**
     * 单例模式获取 PositionLoader 实例
     *
     * @param context 上下文
     * @return PositionLoader 实例
     */
    public static PositionLoader getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it. Only the first caller's
        // context is ever used; later context arguments are ignored.
        if (instance == null) {
            synchronized (PositionLoader.class) {
                if (instance == null) {
                    instance = new PositionLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Pool entries carry a pool ID and name instead of position IDs, so the pool ID becomes both
     * position IDs and the pool name becomes the position name. The fields are set before
     * applyAdProductID so the items copy them. Items get a null product ID and the pool ID as
     * their position ID.
     */
    private void applyPoolConfigs(List<? extends PositionConfigBean> poolConfigs) {
        if (poolConfigs != null) {
            for (PositionConfigBean bean : poolConfigs) {
                bean.setCpAdPosId(bean.getAdPoolId());
                bean.setVAdPosId(bean.getAdPoolId());
                bean.setAdPosName(bean.getAdPoolName());
                applyAdProductID(null, bean.getAdPoolId(), bean, bean.getAdConfig());
                applyAdProductID(null, bean.getAdPoolId(), bean, bean.getBidConfigs());
            }
        }
    }

    /**
     * 将广告产品ID和位置ID设置到配置项中
     *
     * @param adProductID 广告产品ID
     * @param adPositionId 广告位ID
     * @param bean 广告配置bean
     * @param configItems 配置项列表
     */
    private void applyAdProductID(String adProductID, String adPositionId, PositionConfigBean bean, ArrayList<PositionConfigBean.PositionConfigItem> configItems) {
        // A null item list is a no-op, which lets callers pass getAdConfig or getBidConfigs
        // without checking.
        if (configItems == null) return;
        // Every item receives the bean-level fields, so each item can be used on its own later.
        // Callers must finish setting bean fields, such as the IP in deliverBean, before calling
        // this, or items copy stale values. The bean's show limit becomes each item's max show
        // count.
        for (PositionConfigBean.PositionConfigItem configItem : configItems) {
            configItem.setVAdPosId(bean.getVAdPosId());
            configItem.setVadPosName(bean.getVadPosName());
            configItem.setAdProductID(adProductID);
            configItem.setAdPositionID(adPositionId);
            configItem.setStgId(bean.getStgId());
            configItem.setStgName(bean.getStgName());
            configItem.setCrowdId(bean.getCrowdId());
            configItem.setModuleId(bean.getModuleId());
            configItem.setModuleName(bean.getModuleName());
            configItem.setCpAdPosId(bean.getCpAdPosId());
            configItem.setAdPosName(bean.getAdPosName());
            configItem.setAdPositionType(bean.getAdPositionType());
            configItem.setAdPositionTypeName(bean.getAdPositionTypeName());
            configItem.setMaxShowCount(bean.getShowLimit());
            configItem.setEcpmLimit(bean.getEcpmLimit());
            configItem.setMuted(bean.getMuted());
            configItem.setIp(bean.getIp());
            configItem.setAutoStrategyId(bean.getAutoStrategyId());
            configItem.setAutoStrategyType(bean.getAutoStrategyType());
            configItem.setBidStrategyType(bean.getBidStrategyType());
            configItem.setUsePresetCache(bean.isUsePresetCache());
            configItem.setUseLocalStgReason(bean.getUseLocalStgReason());
        }

    }

    private void callCallbackWithNewBean(ConfigCallback callback, JSONObject jsonObject) {
            // Parsing happens on TaskExecutor.execute; parseHighEcpmBean then hands the result
            // back through TaskExecutor.post.
            TaskExecutor.execute(() -> this.parseHighEcpmBean(jsonObject, callback));

    }

    /**
     * NoConnectionError skips every fallback and goes straight to failure. Cache-only requests
     * only log. Otherwise the stored config from AdConfigManager is tried first, then the holder
     * found with key 0.
     */
    private void handleLoadError(AdRequest adRequestBuilder, VolleyError error) {
        PositionConfigBean bean = null;
        if (!(error instanceof NoConnectionError)) {
            if (adRequestBuilder.isCacheOnly()) {
                Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + error);
            } else {
                bean = AdConfigManager.getPositionConfig(adRequestBuilder.getPositionId());
                if (bean == null) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + error.getClass().getSimpleName());
                    PositionConfigHolder holder = AdFilterManager.getInstance().findHolder(adRequestBuilder.getPositionId(), 0);
                    bean = holder.getPositionConfig();
                    if (bean == null) {
                        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adRequestBuilder.getPositionId() + StringDecoder.decode(""));
                    }
                } else {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }

        // Built even when a fallback config is found, because the code and message become that
        // config's local-strategy reason.
        Pair<Integer, String> errorInfo = this.buildErrorInfo(error);
        if (bean != null) {
            // The fallback is flagged as a local cache config, with the reason written as code,
            // separator, message. It is delivered straight to the request's callback, bypassing
            // fetchPosition's save-or-cache step, and then cached here.
            bean.setLocalCacheConfig(true);
            bean.setUseLocalStgReason(errorInfo.first + StringDecoder.decode("") + errorInfo.second);
            this.deliverBean(adRequestBuilder, adRequestBuilder.getCallback(), bean);
            AdConfigManager.cachePositionConfig(adRequestBuilder.getPositionId(), bean);
        } else if (adRequestBuilder.getCallback() != null) {
            adRequestBuilder.getCallback().onFail(errorInfo.first, errorInfo.second);
        }

    }

    /**
     * Maps errors to a code and message. A YGServerError keeps its server code and gets a prefixed
     * message; a ParseError keeps -500 and appends its stack trace; a TimeoutError gives 500; a
     * NoConnectionError gives -500; anything else gives -1. For example, a TimeoutError yields
     * (500, fixed text), dropping the class name and original message.
     */
    private Pair<Integer, String> buildErrorInfo(VolleyError error) {
        String errorMessage = error.getClass().getSimpleName() + StringDecoder.decode("") + error.getMessage();
        // Default code, kept unchanged for ParseError and YGServerError-free paths that do not
        // override it.
        int errorCode = -500;
        if (error instanceof YGServerError) {
            errorMessage = StringDecoder.decode("") + errorMessage;
            errorCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder stackTrace = new StringBuilder();
            stackTrace.append(StringDecoder.decode(""));
            for (StackTraceElement element : error.getStackTrace()) {
                stackTrace.append(StringDecoder.decode(""));
                stackTrace.append(element.toString());
            }
            errorMessage += stackTrace.toString();
        } else if (error instanceof TimeoutError) {
            errorCode = 500;
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof NoConnectionError) {
            errorCode = -500;
            errorMessage = StringDecoder.decode("");
        } else {
            errorCode = -1;
        }
        return new Pair<>(errorCode, errorMessage);
    }

    /**
     * 判断配置是否可以直接保存：预置策略、无排除列表的竞价策略和预置缓存配置都不保存
     *
     * @param adRequestBuilder  广告请求构建器
     * @param bean 广告配置bean
     * @return 是否可以直接保存
     */
    private boolean canUseStrategy(AdRequest adRequestBuilder, PositionConfigBean bean) {
        boolean canAddToCache = true;
        // A bid strategy blocks saving only when the request has no excluded IDs. For example, a
        // bid config requested with two excluded IDs gives false here. If it also has neither a
        // preset strategy nor a preset cache, it may be saved.
        boolean bidStrategyMode = bean.isBidStrategy() && (adRequestBuilder.getExcludedIds() == null || adRequestBuilder.getExcludedIds().size() == 0);
        boolean prestrategy = bean.isUsePreStg();
        boolean usePreSetCache = bean.isUsePresetCache();
        canAddToCache = !(prestrategy || bidStrategyMode || usePreSetCache);

        // Only the preset-strategy and bid cases are logged; a refusal caused only by the preset
        // cache is not logged.
        if (Logger.isEnabled()) {
            if (!canAddToCache) {
                if (prestrategy) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adRequestBuilder.getPositionId() + StringDecoder.decode(""));
                } else if (bidStrategyMode) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adRequestBuilder.getPositionId() + StringDecoder.decode(""));
                }
            }
        }
        return canAddToCache;
    }

    /**
     * 分发 PositionConfigBean 数据，并补全 IP 和配置项字段
     *
     * @param adRequestBuilder  广告请求构建器
     * @param callback  回调
     * @param bean 广告配置bean
     */
    private void deliverBean(AdRequest adRequestBuilder, AdCallback callback, PositionConfigBean bean) {
        // Counted before the callback null check, so algorithmic-strategy configs are counted even
        // when nobody is notified.
        if (bean != null && bean.isAlgStrategy()) {
            SessionCounter.getInstance().increment();
        }

        if (callback == null) {
            return;
        }

        // A null or empty bean is reported as failure code -1 instead of success.
        if (bean != null && !bean.isEmpty()) {
            // The IP is filled in before items are populated, so applyAdProductID copies the
            // filled value into every item.
            if (TextUtils.isEmpty(bean.getIp())) {
                bean.setIp(NetworkUtils2.getLocalIp(AppSdk.getAppContext()));
            }

            applyAdProductID(adRequestBuilder.getProductId(), adRequestBuilder.getPositionId(), bean, bean.getAdConfig());
            applyAdProductID(adRequestBuilder.getProductId(), adRequestBuilder.getPositionId(), bean, bean.getBidConfigs());

            callback.onSuccess(bean);
        } else {
            callback.onFail(-1, StringDecoder.decode(""));
        }

    }

    /**
     * 解析高eCPM配置数据，并回调通知
     */
    private void parseHighEcpmBean(JSONObject jsonObject, ConfigCallback callback) {
        // The parse result may be null; it is still passed to onSuccess, and pool processing is
        // skipped.
        HighEcpmPositionConfigBean finalBean = JSON.parseObject(jsonObject.toString(), HighEcpmPositionConfigBean.class);
        if (null != finalBean) {
            applyPoolConfigs(finalBean.poolConfigs);
            applyPoolConfigs(finalBean.errorPoolConfigs);
            applyPoolConfigs(finalBean.bottomAdPoolConfigs);
            applyPoolConfigs(finalBean.errorBottomAdPoolConfigs);
        }

        TaskExecutor.post(() -> {
            callback.onSuccess(finalBean);
        });
    }

    private void fetchPosition(AdRequest adRequestBuilder, PositionConfigBean bean) {
        AdConfigManager.addExcludedPosition(adRequestBuilder.getPositionId());
        // Only positive position types are recorded.
        if (bean.getAdPositionType() > 0) {
            ThreadSafeSets.addInt(bean.getAdPositionType());
        }

        PositionConfigBean tempBean = null;
        // A config that arrived from the network is marked as not coming from the local cache.
        bean.setLocalCacheConfig(false);
        // When the server asks for the preset strategy, a config stored for this position replaces
        // the network one if it exists. If nothing is stored, the network bean is used.
        if (bean.isUsePreStg()) {
            Logger.logDebugAtLevel(StringDecoder.decode(""),
                    StringDecoder.decode("") + adRequestBuilder.getPositionId(), 2);
            tempBean = AdConfigManager.getPositionConfig(adRequestBuilder.getPositionId());
            if (tempBean != null) {
                if (AppSdk.isConfigEnabled()) {
                    Logger.logDebugAtLevel(StringDecoder.decode(""),
                            StringDecoder.decode("") + JSON.toJSONString(tempBean), 2);
                }
                tempBean.setUseLocalStgReason(StringDecoder.decode(""));
            }
        }
        // Wraps the request's callback so a successful config is persisted before the request's
        // callback receives it; failures are forwarded unchanged.
        this.deliverBean(adRequestBuilder, new AdCallback() {
            @Override
            public void onFail(int i, String s) {
                if (adRequestBuilder.getCallback() != null) {
                    adRequestBuilder.getCallback().onFail(i, s);
                }
            }

            @Override
            public void onSuccess(PositionConfigBean positionConfigBean) {
                if (positionConfigBean != null) {
                    // Allowed configs are saved with savePositionConfig; refused ones, such as
                    // preset-strategy, unexcluded bid or preset-cache configs, are only cached.
                    if (isLoadAllowed(PositionLoader.this, adRequestBuilder, positionConfigBean)) {
                        Logger.logDebugAtLevel(StringDecoder.decode(""), StringDecoder.decode("")
                                + adRequestBuilder.getPositionId() + StringDecoder.decode(""), 2);
                        AdConfigManager.savePositionConfig(adRequestBuilder.getPositionId(), positionConfigBean);
                    } else {
                        AdConfigManager.cachePositionConfig(adRequestBuilder.getPositionId(), positionConfigBean);
                    }
                }

                if (adRequestBuilder.getCallback() != null) {
                    adRequestBuilder.getCallback().onSuccess(positionConfigBean);
                }
            }
        }, tempBean != null ? tempBean : bean);
    }

    /**
     * 获取广告产品映射配置
     */
    public void fetchAdProdMappings(ConfigCallback<List<AdProdID2PosAdIDBean>> callback) {
        // A response without the expected array and a network error are both reported as
        // onFail(null), so callers cannot tell them apart.
        this.configRequester.postPing((response) -> {
            JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
            if (jsonArray == null) {
                callback.onFail(null);
            } else {
                callback.onSuccess(JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class));
            }

        }, (error) -> {
            callback.onFail(null);
        });
    }

    /**
     * 获取高eCPM广告位配置
     */
    public void fetchHighEcpmConfig(ConfigCallback<HighEcpmPositionConfigBean> callback) {
        this.configRequester.postJsonRequest((jsonObject) -> {
            this.callCallbackWithNewBean(callback, jsonObject);
        }, (error) -> {
            // Only the error's message reaches the callback; the error type is lost.
            callback.onFail(error.getMessage());
        });
    }

    /**
     * 获取预加载配置
     */
    public void fetchPreLoadConfig(ConfigCallback<PreLoadBean> callback) {
        this.configRequester.postStatus((jsonObject) -> {
            // Parsing runs on TaskExecutor.execute and the result is handed back through
            // TaskExecutor.post; a null parse result becomes onFail.
            TaskExecutor.execute(() -> {
                PreLoadBean bean = JSON.parseObject(jsonObject.toString(), PreLoadBean.class);
                TaskExecutor.post(() -> {
                    if (bean != null) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onFail(StringDecoder.decode(""));
                    }

                });
            });
        }, (error) -> {
            callback.onFail(error.getMessage());
        });
    }

    /**
     * 加载广告位配置
     */
    public void loadPosition(AdRequest adRequestBuilder) {
        // Both listeners capture the request, so the success and error paths can reach its IDs and
        // callback.
        CallbackHolder.ResultCallback<PositionConfigBean> listener = (bean) -> {
            this.fetchPosition(adRequestBuilder, bean);
        };
        CallbackHolder.ErrorCallback errorListener = (error) -> {
            this.handleLoadError(adRequestBuilder, error);
        };
        PositionConfigHolder holder = AdFilterManager.getInstance().getHolder(adRequestBuilder.getPositionId(),
                adRequestBuilder.getRequestKey());
        PositionConfigBean configBean = null;
        // A preloaded config is used without a request. Setting usePresetCache makes
        // canUseStrategy return false, so fetchPosition only caches this config and never saves
        // it.
        if (holder.preloaded && (configBean = holder.getPositionConfig()) != null) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adRequestBuilder.getPositionId() + StringDecoder.decode(""));
            configBean.setUseLocalStgReason(StringDecoder.decode(""));
            configBean.setUsePresetCache(true);
            listener.onResponse(configBean);
        } else {
            // Otherwise the request is sent asynchronously, and the result reaches fetchPosition
            // or handleLoadError through the listeners above.
            this.configRequester.loadAdConfigAsync(adRequestBuilder, listener, errorListener);
        }
    }
}
