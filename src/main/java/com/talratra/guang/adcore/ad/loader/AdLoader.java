package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCallback2;
import unnamed.AdContainer;
import unnamed.AdContext;
import unnamed.AppSdk;
import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * One network ad unit of an ad position: loads its ad through the network's SDK and reports to the
 * position's callback; the waterfall compares loaders by price.
 */
public abstract class AdLoader {

    protected static final String LOG_TAG = StringDecoder.decode("");

    /** Loader states; 5 is a bidding loader that won its auction. */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SHOWN = 4;
    public static final int STATUS_BID_WON = 5;

    protected final Context context;
    protected final AdContext adContext;
    protected final PositionConfigBean.PositionConfigItem item;
    protected AdCallback2 callback;
    protected AdContainer container;
    /** The app's ad position this loader fills (also its log tag). */
    protected final String positionId;
    /** The network's id of the ad unit. */
    protected final String placementId;
    protected String configKey;
    protected String errorMessage;
    protected int status = STATUS_IDLE;
    private double ecpm;
    /** What the loaded ad shows (its app, maker and text), read from the network's ad for the reports and filters. */
    protected final AdMaterial adInfo = new AdMaterial();

    public AdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                    AdCallback2 callback, AdContainer container, String positionId) {
        this.context = context;
        this.adContext = adContext;
        this.item = item;
        this.callback = callback;
        this.container = container;
        this.positionId = positionId;
        this.placementId = item != null ? item.getAdId() : null;
        this.configKey = item != null ? item.getAdPlatform() : null;
        this.ecpm = item != null ? item.getEcpm() : 0;
    }

    public abstract void loadAd();

    public abstract void showAd(Activity activity);

    public abstract AdSourceType getAdSourceType();

    /** The network's ad object once loaded. */
    public abstract Object getAdSource();

    public AdMaterial getAdInfo() {
        return adInfo;
    }

    public PositionConfigBean.PositionConfigItem getItem() {
        return item;
    }

    public String getPositionId() {
        return positionId;
    }

    public boolean supportsBidding() {
        return false;
    }

    public boolean isBidding() {
        return supportsBidding();
    }

    public boolean isReady() {
        return status == STATUS_LOADED || status == STATUS_BID_WON;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The network gave no ad: the position hears of it with the reason last set. */
    public void notifyLoadFailed() {
        status = STATUS_FAILED;
        Logger.logError(positionId, StringDecoder.decode("") + errorMessage);
        if (callback != null) {
            callback.onAdFailed(errorMessage);
        }
    }

    /** The network gave no ad, for {@code reason}. */
    public void onLoadFailed(String reason) {
        setErrorMessage(reason);
        notifyLoadFailed();
    }

    /** Parses the bid answer of a bidding network once its ad is loaded. */
    public void processBidResponse() {
    }

    /** This loader won against {@code other}, the best of the losers (null when none). */
    public void reportBidSuccess(AdLoader other) {
        status = STATUS_BID_WON;
    }

    /** This loader lost against {@code other}, the winner. */
    public void reportBidFail(AdLoader other) {
    }

    public void releaseAd() {
        callback = null;
    }

    /** The user the reward of a reward ad is verified for. */
    public String getUserId() {
        return AppSdk.getDeviceId(context);
    }

    /** The extra data a reward ad hands back to the server with its reward: position, unit and user. */
    public String buildExtraInfo(boolean withUser) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode(""), positionId);
            extra.put(StringDecoder.decode(""), placementId);
            if (withUser) {
                extra.put(StringDecoder.decode(""), getUserId());
            }
        } catch (JSONException ignored) {
        }
        return extra.toString();
    }

    /** The loaded ad's app name (its title), maker, package, text and the network's extra info. */
    public static class AdMaterial {
        private String appName;
        private String corporation;
        private String packageName;
        private String description;
        private String extraInfo;

        public String getTitle() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getCorporation() {
            return corporation;
        }

        public void setCorporation(String corporation) {
            this.corporation = corporation;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        /** The strategy (scene) and the chain slot the loader was built for (AdLoaderHub). */
        private String sceneId;
        private int slotIndex;

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public void setSlotIndex(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        /** The channel the ad is shown for (AdPreloader, AdLoaderGroup). */
        private String channel;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    // ---- The loader as the position and the pools hold it (AdLoadManager3, AdLoaderPool). ----

    private static final java.util.concurrent.atomic.AtomicInteger LOADER_IDS = new java.util.concurrent.atomic.AtomicInteger();
    private final String loaderId = String.valueOf(LOADER_IDS.incrementAndGet());
    /** When the ad was loaded (elapsedRealtime); an ad is valid for CACHE_VALIDITY_MS. */
    private final long createdAt = android.os.SystemClock.elapsedRealtime();
    public static final long CACHE_VALIDITY_MS = 30 * 60 * 1000L;
    private int refCount;
    private boolean destroyed;
    private boolean blocked;
    private boolean used;
    private int stateFlags;
    private int sortOrder;
    private int retryLevel;
    private final unnamed.PageState statsRecord = new unnamed.PageState();

    /** How many positions hold the loader; 0: a pool may hand it out or let it go. */
    public int getRefCount() {
        return refCount;
    }

    /** A position lets go of the loader (before it goes back to a pool). */
    public void release() {
        if (refCount > 0) {
            refCount--;
        }
    }

    /** The pool hands the loader out: it is one position's again. */
    public void releaseSlot() {
        refCount++;
    }

    public void destroy() {
        destroyed = true;
        releaseAd();
    }

    public boolean isAlive() {
        return !destroyed;
    }

    /** Kept out of the pools (the ad may not be shown: show limits, filters). */
    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** The ad has been shown or taken for showing. */
    public void markUsed() {
        used = true;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isShown() {
        return status == STATUS_SHOWN || used;
    }

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    /** A loader with an ad in hand (loaded or won its bid). */
    public boolean isFilled() {
        return isReady();
    }

    /** An ad that can no longer be shown: failed, shown, or older than its validity. */
    public boolean isInvalid() {
        return isFailed() || isShown() || isExpired();
    }

    public long getExpireTime() {
        return createdAt + CACHE_VALIDITY_MS;
    }

    public boolean isExpired() {
        return android.os.SystemClock.elapsedRealtime() > getExpireTime();
    }

    /** The loader's state flags (AdLoaderPool: 4 and 8 take it out of a pool, 16 marks a cached ad). */
    public boolean hasState(int flag) {
        return (stateFlags & flag) != 0;
    }

    public void addState(int flag) {
        stateFlags |= flag;
    }

    /** The order of the loaders of a pool: a pool uses the price. */
    public double getPriority() {
        return getEcpm();
    }

    /** Index of the loader in its pool's set. */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setOffset(int index) {
        sortOrder = index;
    }

    /** How often the position asked this loader again after a failure. */
    public int getRetryLevel() {
        return retryLevel;
    }

    public String getLoaderId() {
        return loaderId;
    }

    /** The network of the ad unit (its platform). */
    public String getGroupKey() {
        return configKey;
    }

    public String getLoaderName() {
        return configKey;
    }

    /** The kind of ad (the config item's ad type) a pool request can ask for. */
    public String getChannelKey() {
        return item != null ? String.valueOf(item.getAdType()) : null;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The app's ad position (scene) the loader was loaded for. */
    public String getSceneId() {
        return positionId;
    }

    public String getTag() {
        return positionId;
    }

    public String getPosId() {
        return positionId;
    }

    /** The virtual ad position of the config item the loader was made from. */
    public String getVPosId() {
        return item != null ? item.getPositionId() : null;
    }

    public int getSourceId() {
        return getAdSourceType() != null ? getAdSourceType().ordinal() : -1;
    }

    /** A bidding loader's ads go first in the logs of the pools. */
    public boolean isPrimaryType() {
        return isBidding();
    }

    public boolean isSecondaryType() {
        return !isBidding();
    }

    /** The loader a pool keeps for this one (itself: a loader is kept as it is). */
    public AdLoader getParentLoader() {
        return this;
    }

    /** The position may use this loader again (from a pool). */
    public void activate() {
        used = false;
    }

    /** The position is done with this loader: it is not to be shown again. */
    public void deactivate() {
        used = true;
    }

    /** The report record of this loader (its position, network, price and times for AdReporter). */
    public unnamed.PageState getStatsRecord() {
        return statsRecord;
    }

    /** No position holds the loader: its ad may be let go. */
    public boolean canRelease() {
        return refCount == 0;
    }

    /** The network module the loader belongs to. */
    public AdContext getContext() {
        return adContext;
    }

    /** When the ad was loaded (elapsedRealtime). */
    public long getCreatedTime() {
        return createdAt;
    }

    /** The loaders of one ad chain are linked in order: the one tried after this and the one before. */
    private AdLoader next;
    private AdLoader prev;

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getPrev() {
        return prev;
    }

    public void setPrev(AdLoader prev) {
        this.prev = prev;
    }

    /** The config item's ad type (splash, feed, interstitial, ... code). */
    public int getAdType() {
        return item != null ? item.getAdType() : 0;
    }

    /** The key and id of the request group this loader was bound to (AdCacheBinder). */
    public String cacheKey;
    public int loadTime;

    public String getCacheKey() {
        return cacheKey;
    }

    /** The load is over: the ad came (or won its bid), failed or was shown. */
    public boolean isFinished() {
        return status != STATUS_IDLE && status != STATUS_LOADING;
    }

    /** The position stops waiting for this loader: a load still running counts as failed. */
    public void cancel() {
        if (status == STATUS_LOADING || status == STATUS_IDLE) {
            status = STATUS_FAILED;
        }
    }

    /** 0: a waterfall loader; 1: a bidding one (the view config's pages and the pools' reuse read it). */
    public int getLoadType() {
        return isBidding() ? 1 : 0;
    }

    /** The group started this loader; how often it was started. */
    private boolean started;
    private int loadCount;

    public void markStarted() {
        started = true;
        loadCount++;
    }

    public boolean hasStarted() {
        return started;
    }

    public int getLoadCount() {
        return loadCount;
    }

    // ---- The loader as the waterfall groups and the load helper use it (AdWaterfallController, AdLoadHelper). ----

    private unnamed.AdConfig3 extra;
    private JSONObject sceneParams;

    /** Who hears of the ad (the position's callback). */
    public AdCallback2 getListener() {
        return callback;
    }

    /** The view the ad is shown in. */
    public AdContainer getParams() {
        return container;
    }

    /** The merged config the loader was made with (AdLoaderHub.createLoader). */
    public void setCallback(unnamed.AdConfig3 config) {
        this.extra = config;
    }

    public unnamed.AdConfig3 getExtra() {
        return extra;
    }

    /** Loaded ahead of a show (a preload), not for a show waiting now. */
    public void markPreload() {
        addState(16);
    }

    public JSONObject getSceneParams() {
        return sceneParams;
    }

    public void setSceneParams(JSONObject sceneParams) {
        this.sceneParams = sceneParams;
    }

    /**
     * Loads the ad the ad server chose, from its response; false when this network cannot load from a
     * response (a network that can overrides this).
     */
    public boolean loadWithResponse(JSONObject response) {
        return false;
    }

    /** The response the loader loaded from was accepted for the position (a network that keeps it overrides this). */
    public void handleResponse(JSONObject response) {
    }

    // ---- How AdLoaderHub sets the loader up for a load: its merge config, timeout, request, scene and place. ----

    private long timeout;
    /** The position's load manager (an AdLoadManager3; untyped while that class is out of the build). */
    private Object requestParams;
    private String stgId;
    /** The position's priority of the load (AdLoaderHub; AdLoadManager orders its loaders by it). */
    public int priority;
    private PositionConfigBean positionConfig;
    /** The loader takes part in its load (false: kept out, AdLoaderHub; the groups pass over it). */
    public boolean available = true;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /** How long the position waits for this loader's load (ms). */
    public long getTimeout() {
        return timeout;
    }

    public void setRequestParams(Object requestParams, String stgId) {
        this.requestParams = requestParams;
        this.stgId = stgId;
    }

    public void setSceneId(String stgId) {
        this.stgId = stgId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    /** A strict-fill load takes only loaders that can bid. */
    public boolean isBidReady() {
        return supportsBidding();
    }

    /** False: the loader is kept out of the load. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** A loader of a network's brand ads says so (AdCacheManager keeps brand ads out of the cache unless allowed). */
    public boolean isBrandAd() {
        return false;
    }

    /** A loader that serves brand ads only says so. */
    public boolean isBrandOnly() {
        return false;
    }

    /** The position stopped waiting for this loader's load (AdLoadManager's timeout). */
    private boolean timedOut;

    public void markTimeout() {
        timedOut = true;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /** This loader or the first after it in its chain whose ad can still be shown (null when none). */
    public AdLoader getFirstAvailable() {
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            if (loader.isFilled() && !loader.isExpired()) {
                return loader;
            }
        }
        return null;
    }

    /** The session the loader's load was reported under. */
    public String getSessionId() {
        return statsRecord.getSessionId();
    }

    /** The load is running: the loader still waits for its ad. */
    public boolean isWaitingFill() {
        return status == STATUS_LOADING;
    }

    /** Order of loaders in a group: bidding before waterfall, then earlier in the chain, then the price. */
    public int getRank() {
        return getLoadType();
    }

    public int getSubRank() {
        return -sortOrder;
    }

    /** Equal loaders: the newer ad goes first. */
    public long getTieBreaker() {
        return createdAt;
    }

    /** The config item asks to use the preset cache. */
    public boolean isPreferred() {
        return item != null && item.isUsePresetCache();
    }

    public PositionConfigBean.PositionConfigItem getConfig() {
        return item;
    }

    /** A cached ad (state 16) is bound to the position that shows it before it is shown. */
    public boolean needsWrapping() {
        return isPreload();
    }

    /** A loader loaded ahead of its show, kept in a pool (the cached-ad state 16). */
    public boolean isPreload() {
        return hasState(16);
    }

    /** The price band of the strategy rule the group resolved for this loader's network, kept in its report record. */
    public void applyCandidate(unnamed.RuleResolver.Candidate candidate) {
        statsRecord.setLayout((int) candidate.minValue, (int) candidate.maxValue);
    }

    /** The network's config key (the config item's platform) the loader was made for. */
    public String getSourceConfig() {
        return configKey;
    }

    /** The network's module, as its initializer registered it. */
    public unnamed.AdSourceInfo getSourceInfo() {
        return unnamed.AdSourceManager.getSourceInfo(getGroupKey());
    }

    /** The network module the loader loads through. */
    public unnamed.AdSource getSource() {
        return adContext;
    }

    /** The app's ad position (slot) the loader fills. */
    public String getSlotName() {
        return positionId;
    }

    /** The prices of the last pool choice this loader lost: its own and the chosen loader's. */
    public static class PriceInfo {
        private double ownPrice;
        private double competitorPrice;
        private boolean priced;

        public void setOwnPrice(double ownPrice) {
            this.ownPrice = ownPrice;
            priced = true;
        }

        public void setCompetitorPrice(double competitorPrice) {
            this.competitorPrice = competitorPrice;
            priced = true;
        }

        /** The price that beat this loader. */
        public double getValue() {
            return competitorPrice;
        }
    }

    private final PriceInfo priceInfo = new PriceInfo();

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /** The pool choice this loader lost before it is shown (null when it lost none). */
    public PriceInfo getHolder() {
        return priceInfo.priced ? priceInfo : null;
    }

    /** The loader is shown after losing a pool choice (a network that reports the price that beat its ad overrides this). */
    public void applyHolderValue(double competitorPrice) {
    }

    /** The pool the loader was put into (AdLoaderPool.addLoader). */
    private Object pool;

    public void setPool(Object pool) {
        this.pool = pool;
    }

    public boolean isFromHighEcpmPool() {
        return pool != null && pool == unnamed.AdLoaderPool.getPrimaryFactory();
    }

    public boolean isFromSharedPool() {
        return pool != null && pool == unnamed.AdLoaderPool.getTertiaryFactory();
    }

    /** Shows the loaded ad at once (a position that shows as soon as it is filled): in the loader's activity, if it has one. */
    public void showNow() {
        showAd(context instanceof Activity ? (Activity) context : null);
    }

    /** The config item's price, before a bid changed the loader's. */
    public double getOriginalEcpm() {
        return item != null ? item.getEcpm() : 0;
    }

    /** One line about the loader for the logs: network, ad unit, price and status. */
    public String getDetail() {
        return getLoaderName() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + getEcpm()
                + StringDecoder.decode("") + status;
    }

    /** The position group the loader runs in; the request (its manager) and its strategy id. */
    private unnamed.AdLoaderGroup ownerGroup;
    private unnamed.AdLoadManager3 adRequest;
    private String requestId;

    public void setLoaderGroup(unnamed.AdLoaderGroup group) {
        ownerGroup = group;
    }

    public unnamed.AdLoaderGroup getOwnerGroup() {
        return ownerGroup;
    }

    public void setRequestParams(unnamed.AdLoadManager3 request, String requestId) {
        this.adRequest = request;
        this.requestId = requestId;
    }

    /** The request the loader was made for, else the one of the group it runs in. */
    public unnamed.AdLoadManager3 getAdRequest() {
        if (adRequest != null) {
            return adRequest;
        }
        return ownerGroup != null ? ownerGroup.manager : null;
    }

    public String getRequestId() {
        return requestId;
    }

    /** Binds the loader to the position that shows it: its container, callback and request. */
    public AdLoader wrap(Activity activity, unnamed.AdLoadManager3 request, AdContainer container,
                         String requestId, AdCallback2 callback) {
        this.container = container;
        this.callback = callback;
        setRequestParams(request, requestId);
        return this;
    }

    /** The loader stands in the shared pool, open to the positions of the same source (AdLoadHelper). */
    public boolean shared;

    public boolean isShared() {
        return shared;
    }
}
