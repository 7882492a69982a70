/*
 * Holds the settings for one ad placement and answers the ad loading code's questions about it.
 * Most values are fixed once built, apart from seven setters and a write-back in getStrategyLevel.
 * Instances come from AdConfigBuilder: callers chain setters, then build() fills each flagged
 * field that was never set from the matching public defaultX method, which delegates to a private
 * computeDefaultX. The getResolved*, getAppId, getAppKey and getAppSecret methods all go through
 * resolveCredential. It first looks for a non-empty credential in AdConfigManager's per-source map
 * and falls back to a given default when none exists. toBuilder copies every field back into a
 * builder, so a derived config can be made from an existing one.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告配置信息类
 */
public class AdConfig {

    /**
     * Neither STRATEGY_SEQUENTIAL nor STRATEGY_PARALLEL is read anywhere in this class; both are
     * plain int codes for other code to compare against.
     */
    public static final int STRATEGY_SEQUENTIAL = 1;
    /**
     * Differs from STRATEGY_SEQUENTIAL, so an int strategy code can tell the two modes apart.
     */
    public static final int STRATEGY_PARALLEL = 2;
    /**
     * Has the same value as STRATEGY_SEQUENTIAL, so an int holding 1 matches both constants; only
     * the context of the comparison tells which meaning is intended.
     */
    public static final int STRATEGY_NON_NULL = 1;
    /**
     * Equals the value getStrategyLevel returns for any non-positive level and the value
     * computeDefaultStrategyLevel supplies, so comparing getStrategyLevel() with this constant
     * detects "no level".
     */
    public static final int STRATEGY_LEVEL_NONE = 0;

    /**
     * Ad type code; build() puts 1 here when setAdType was never called, so a config only has type
     * 0 if setAdType(0) was called explicitly.
     */
    private int adType;
    /**
     * Has no flag in the builder, so it is false unless setEnabled(true) was called.
     */
    private boolean enabled;
    private boolean showOnLaunch;
    private String placementId;
    /**
     * Fallback for getResolvedFirstAppId; the numbered app ID fields below follow the same
     * pattern, each being the default handed to resolveCredential by its own getResolved getter.
     */
    private String firstAppId;
    private String secondAppId;
    private String thirdAppId;
    private String fourthAppId;
    /**
     * Fallback for getResolvedFirstAppKey; like the other numbered keys it is used only when no
     * non-empty appKey is configured for the looked-up source.
     */
    private String firstAppKey;
    private String slotId;
    private String label;
    private String subtitle;
    /**
     * One of the few fields that can change after construction, through setCacheSize; it is stored
     * as a String, and nothing in this class parses it.
     */
    private String cacheSize;
    /**
     * Also mutable after construction, through setCacheTime; kept as an unparsed String like
     * cacheSize.
     */
    private String cacheTime;
    private String channel;
    private String versionName;
    private String packageName;
    /**
     * Stored as given with no range check; no method here reads it apart from getWeight and
     * toBuilder.
     */
    private int weight;
    private int priority;
    private String landingPage;
    private String downloadUrl;
    /**
     * Callback object passed through unchanged; this class never invokes it.
     */
    private AppSdk.Callback2 completeCallback;
    private String fifthAppId;
    private String secondAppKey;
    private String sixthAppId;
    private String seventhAppId;
    private String thirdAppKey;
    private String appName;
    private String eighthAppId;
    private String fourthAppKey;
    private String ninthAppId;
    private String tenthAppId;
    private String fifthAppKey;
    /**
     * Returned as is by getSignature; no method here checks or computes it.
     */
    private String signature;
    /**
     * Defaults to true through build() when setReportable was not called. It is one of two
     * booleans, with autoLoad, whose unset default is not false.
     */
    private boolean reportable;
    private String skipText;
    private String closeText;
    /**
     * The list reference is shared with whoever passed it to the builder and with any builder made
     * by toBuilder; changes to the list are visible through getKeywords.
     */
    private List<String> keywords;
    private boolean loadOnStart;
    private boolean retainOnDestroy;
    private String refreshInterval;
    private String cacheKey;
    private String eleventhAppId;
    private String twelfthAppId;
    private String cachePath;
    private String thirteenthAppId;
    private String fourteenthAppId;
    private String fifteenthAppId;
    private String sixteenthAppId;
    /**
     * Fallback for getResolvedAppSecret. resolveCredential masks it as *** in its log output,
     * unlike appIds and appKeys.
     */
    private String appSecret;
    private boolean showCloseButton;
    private boolean fullScreen;
    /**
     * Comes from computeDefaultLegacyFlag, which gives false, unless the deprecated builder setter
     * was called.
     */
    @Deprecated
    private boolean legacyFlag;
    /**
     * Read only through getMediaType, which replaces a null or empty value with a decoded fallback
     * instead of returning it.
     */
    private String mediaType;
    private String orientation;
    private String densityLevel;
    private String seventeenthAppId;
    private String sixthAppKey;
    private boolean muted;
    private boolean hasVideo;
    /**
     * Defaults to -1 through build() when unset, rather than Java's 0. A reader can therefore tell
     * "never configured" (-1) from an explicit 0.
     */
    private int maxRetry;
    private boolean rewardEnabled;
    private boolean loaded;
    private String footerText;
    private boolean testMode;
    /**
     * A Class object rather than an instance; this class only stores and returns it.
     */
    private Class<? extends InterstitialAdSpec> adSpecClass;
    private Class<? extends RewardAdSpec> rewardSpecClass;
    /**
     * Replaceable after construction through setAdCallback, so a getAdCallback result can become
     * stale once another caller swaps it.
     */
    private AdCallback3 adCallback;
    /**
     * Replaceable after construction through setAdLoader, in the same way as adCallback.
     */
    private AdLoader2 adLoader;
    private Class<? extends Activity> activityClass;
    private AdEventListener eventListener;
    private String eventTag;
    private String eventName;
    private boolean persistent;
    private boolean secure;
    /**
     * Null unless setLogConfigs was called, because computeDefaultLogConfigs returns null; readers
     * of getLogConfigs must expect null.
     */
    private LogConfigE[] logConfigs;
    /**
     * Defaults to 1 through build() when setSourceCount was not called.
     */
    private int sourceCount;
    private boolean ready;
    /**
     * Defaults to 0 through build() when unset; it is stored with no bounds check against
     * sourceCount or sourceIds.
     */
    private int sourceIndex;
    private List<String> sourceIds;
    /**
     * Defaults to 0 through build() when unset; stored as a raw int with no conversion or range
     * check here.
     */
    private int loadTimeoutRaw;
    private AdContainer requestInfo;
    private boolean autoLoad;
    /**
     * When setAdSources was not called, build() supplies a fresh empty ArrayList, so this is
     * non-null unless null was set explicitly.
     */
    private List<AdSource> adSources;
    /**
     * Mutable after construction through setForceRefresh.
     */
    private boolean forceRefresh;
    private boolean debugMode;
    private AdStrategy strategy;
    /**
     * May hold any int until getStrategyLevel is called, which clamps it in place;
     * setStrategyLevel can put an unclamped value back.
     */
    private int strategyLevel;
    /**
     * Replaceable after construction through setSourceNames; the array reference is stored, so
     * writes to the caller's array show through getSourceNames.
     */
    private String[] sourceNames;
    private String extraText;
    /**
     * A fresh empty HashMap when the builder's setSourceMap was not called; getSourceIdsForKey
     * reads from it directly.
     */
    private Map<String, List<String>> sourceMap;

    /**
     * Takes every field positionally and assigns each one unchanged, with no defaults or checks;
     * build() is the shown caller, so any new field must be added at the same position in both
     * this list and build's argument list.
     */
    public AdConfig(int adType, boolean enabled, boolean showOnLaunch, String placementId, String firstAppId,
                    String secondAppId, String thirdAppId, String fourthAppId, String firstAppKey, String slotId,
                    String label, String subtitle, String cacheSize, String cacheTime, String channel,
                    String versionName, String packageName, int weight, int priority, String landingPage,
                    String downloadUrl, AppSdk.Callback2 completeCallback, String fifthAppId, String secondAppKey,
                    String sixthAppId, String seventhAppId, String thirdAppKey, String appName, String eighthAppId,
                    String fourthAppKey, String ninthAppId, String tenthAppId, String fifthAppKey, String signature,
                    boolean reportable, String skipText, String closeText, List<String> keywords,
                    boolean loadOnStart, boolean retainOnDestroy, String refreshInterval, String cacheKey,
                    String eleventhAppId, String twelfthAppId, String cachePath, String thirteenthAppId,
                    String fourteenthAppId, String fifteenthAppId, String sixteenthAppId, String appSecret,
                    boolean showCloseButton, boolean fullScreen, boolean legacyFlag, String mediaType,
                    String orientation, String densityLevel, String seventeenthAppId, String sixthAppKey,
                    boolean muted, boolean hasVideo, int maxRetry, boolean rewardEnabled, boolean loaded,
                    String footerText, boolean testMode, Class<? extends InterstitialAdSpec> adSpecClass,
                    Class<? extends RewardAdSpec> rewardSpecClass, AdCallback3 adCallback, AdLoader2 adLoader,
                    Class<? extends Activity> activityClass, AdEventListener eventListener, String eventTag,
                    String eventName, boolean persistent, boolean secure, LogConfigE[] logConfigs,
                    int sourceCount, boolean ready, int sourceIndex, List<String> sourceIds, int loadTimeoutRaw,
                    AdContainer requestInfo, boolean autoLoad, List<AdSource> adSources, boolean forceRefresh,
                    boolean debugMode, AdStrategy strategy, int strategyLevel, String[] sourceNames,
                    String extraText, Map<String, List<String>> sourceMap) {
        this.adType = adType;
        this.enabled = enabled;
        this.showOnLaunch = showOnLaunch;
        this.placementId = placementId;
        this.firstAppId = firstAppId;
        this.secondAppId = secondAppId;
        this.thirdAppId = thirdAppId;
        this.fourthAppId = fourthAppId;
        this.firstAppKey = firstAppKey;
        this.slotId = slotId;
        this.label = label;
        this.subtitle = subtitle;
        this.cacheSize = cacheSize;
        this.cacheTime = cacheTime;
        this.channel = channel;
        this.versionName = versionName;
        this.packageName = packageName;
        this.weight = weight;
        this.priority = priority;
        this.landingPage = landingPage;
        this.downloadUrl = downloadUrl;
        this.completeCallback = completeCallback;
        this.fifthAppId = fifthAppId;
        this.secondAppKey = secondAppKey;
        this.sixthAppId = sixthAppId;
        this.seventhAppId = seventhAppId;
        this.thirdAppKey = thirdAppKey;
        this.appName = appName;
        this.eighthAppId = eighthAppId;
        this.fourthAppKey = fourthAppKey;
        this.ninthAppId = ninthAppId;
        this.tenthAppId = tenthAppId;
        this.fifthAppKey = fifthAppKey;
        this.signature = signature;
        this.reportable = reportable;
        this.skipText = skipText;
        this.closeText = closeText;
        this.keywords = keywords;
        this.loadOnStart = loadOnStart;
        this.retainOnDestroy = retainOnDestroy;
        this.refreshInterval = refreshInterval;
        this.cacheKey = cacheKey;
        this.eleventhAppId = eleventhAppId;
        this.twelfthAppId = twelfthAppId;
        this.cachePath = cachePath;
        this.thirteenthAppId = thirteenthAppId;
        this.fourteenthAppId = fourteenthAppId;
        this.fifteenthAppId = fifteenthAppId;
        this.sixteenthAppId = sixteenthAppId;
        this.appSecret = appSecret;
        this.showCloseButton = showCloseButton;
        this.fullScreen = fullScreen;
        this.legacyFlag = legacyFlag;
        this.mediaType = mediaType;
        this.orientation = orientation;
        this.densityLevel = densityLevel;
        this.seventeenthAppId = seventeenthAppId;
        this.sixthAppKey = sixthAppKey;
        this.muted = muted;
        this.hasVideo = hasVideo;
        this.maxRetry = maxRetry;
        this.rewardEnabled = rewardEnabled;
        this.loaded = loaded;
        this.footerText = footerText;
        this.testMode = testMode;
        this.adSpecClass = adSpecClass;
        this.rewardSpecClass = rewardSpecClass;
        this.adCallback = adCallback;
        this.adLoader = adLoader;
        this.activityClass = activityClass;
        this.eventListener = eventListener;
        this.eventTag = eventTag;
        this.eventName = eventName;
        this.persistent = persistent;
        this.secure = secure;
        this.logConfigs = logConfigs;
        this.sourceCount = sourceCount;
        this.ready = ready;
        this.sourceIndex = sourceIndex;
        this.sourceIds = sourceIds;
        this.loadTimeoutRaw = loadTimeoutRaw;
        this.requestInfo = requestInfo;
        this.autoLoad = autoLoad;
        this.adSources = adSources;
        this.forceRefresh = forceRefresh;
        this.debugMode = debugMode;
        this.strategy = strategy;
        this.strategyLevel = strategyLevel;
        this.sourceNames = sourceNames;
        this.extraText = extraText;
        this.sourceMap = sourceMap;
    }

    /**
     * Supplies false for legacyFlag through defaultLegacyFlag when the builder's flag is unset.
     */
    private static boolean computeDefaultLegacyFlag() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Supplies 0, equal to STRATEGY_LEVEL_NONE, which getStrategyLevel leaves at 0 because only
     * positive values are clamped.
     */
    private static int computeDefaultStrategyLevel() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return 0;
    }

    /**
     * Public entry build() uses for sourceCount; it returns computeDefaultSourceCount's 1.
     */
    public static int defaultSourceCount() {
        ; long isd=System.currentTimeMillis();
        int r=computeDefaultSourceCount();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the loaded default; delegates to computeDefaultLoaded, which gives false.
     */
    public static boolean defaultLoaded() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultLoaded();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the persistent default; delegates to computeDefaultPersistent, which gives
     * false.
     */
    public static boolean defaultPersistent() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultPersistent();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the rewardEnabled default; computeDefaultRewardEnabled gives false.
     */
    public static boolean defaultRewardEnabled() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultRewardEnabled();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the sourceIndex default; computeDefaultSourceIndex gives 0, the first
     * position.
     */
    public static int defaultSourceIndex() {
        ; long isd=System.currentTimeMillis();
        int r=computeDefaultSourceIndex();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry build() uses when setSkipText was not called; the text comes from
     * computeDefaultSkipText.
     */
    public static String defaultSkipText() {
        ; long isd=System.currentTimeMillis();
        String r=computeDefaultSkipText();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Supplies false, so a config is not marked loaded unless the builder's setLoaded(true) was
     * called.
     */
    private static boolean computeDefaultLoaded() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Public entry for the testMode default; computeDefaultTestMode gives false.
     */
    public static boolean defaultTestMode() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultTestMode();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the reportable default; computeDefaultReportable gives true.
     */
    public static boolean defaultReportable() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultReportable();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Supplies false for testMode when the builder flag is unset.
     */
    private static boolean computeDefaultTestMode() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Supplies false for fullScreen when setFullScreen was not called.
     */
    private static boolean computeDefaultFullScreen() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Gives true, which is why the builder needs reportableSet: without the flag, an unset field
     * would read as Java's false instead.
     */
    private static boolean computeDefaultReportable() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return true;
    }

    /**
     * Gives 0 for sourceIndex when setSourceIndex was not called.
     */
    private static int computeDefaultSourceIndex() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return 0;
    }

    /**
     * Gives 1 for sourceCount, so a config built with no source settings counts one source.
     */
    private static int computeDefaultSourceCount() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return 1;
    }

    /**
     * Gives -1 for maxRetry, a value an int field would never hold by Java default, so unset and
     * explicit 0 stay distinct.
     */
    private static int computeDefaultMaxRetry() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return -1;
    }

    /**
     * Public entry for the forceRefresh default; computeDefaultForceRefresh gives false.
     */
    public static boolean defaultForceRefresh() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultForceRefresh();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Creates a new empty ArrayList on every call, so configs built without setAdSources never
     * share one list.
     */
    private static List<AdSource> computeDefaultAdSources() {
        ; long isd=System.currentTimeMillis();
        ArrayList<AdSource> r=new ArrayList<>();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns a raw List; build() assigns it to a raw List and passes it to the constructor, so
     * the element type is not checked at compile time here.
     */
    public static List defaultAdSources() {
        ; long isd=System.currentTimeMillis();
        List<AdSource> r=computeDefaultAdSources();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the fullScreen default; computeDefaultFullScreen gives false.
     */
    public static boolean defaultFullScreen() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultFullScreen();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the strategyLevel default; computeDefaultStrategyLevel gives 0.
     */
    public static int defaultStrategyLevel() {
        ; long isd=System.currentTimeMillis();
        int r=computeDefaultStrategyLevel();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Supplies false for persistent when setPersistent was not called.
     */
    private static boolean computeDefaultPersistent() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Calls StringDecoder.decode afresh on every build() that lacks setCloseText; nothing is
     * cached here.
     */
    private static String computeDefaultCloseText() {
        ; long isd=System.currentTimeMillis();
        String r=StringDecoder.decode("");
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Gives null rather than an empty array, so getLogConfigs can return null and
     * Arrays.deepToString in the builder's toString prints it as "null".
     */
    private static LogConfigE[] computeDefaultLogConfigs() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return null;
    }

    /**
     * Decodes the default skip text on each call, in the same way as computeDefaultCloseText.
     */
    private static String computeDefaultSkipText() {
        ; long isd=System.currentTimeMillis();
        String r=StringDecoder.decode("");
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns a new builder with every flag false, so each flagged field falls back to its
     * defaultX value at build() unless its setter is called first.
     */
    public static AdConfigBuilder builder() {
        ; long isd=System.currentTimeMillis();
        AdConfigBuilder r=new AdConfigBuilder();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Gives true, the second boolean default that is not false; the builder's autoLoadSet flag is
     * what lets setAutoLoad(false) survive build().
     */
    private static boolean computeDefaultAutoLoad() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return true;
    }

    /**
     * Public entry for the logConfigs default; delegates to computeDefaultLogConfigs and so
     * returns null.
     */
    public static LogConfigE[] defaultLogConfigs() {
        ; long isd=System.currentTimeMillis();
        LogConfigE[] r=computeDefaultLogConfigs();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns a raw Map backed by a fresh HashMap from computeDefaultSourceMap; build() passes it
     * on as a raw Map.
     */
    public static Map defaultSourceMap() {
        ; long isd=System.currentTimeMillis();
        Map<String, List<String>> r=computeDefaultSourceMap();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Supplies false for hasVideo when the builder flag is unset.
     */
    private static boolean computeDefaultHasVideo() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Public entry for the autoLoad default; computeDefaultAutoLoad gives true.
     */
    public static boolean defaultAutoLoad() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultAutoLoad();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the adType default; computeDefaultAdType gives 1.
     */
    public static int defaultAdType() {
        ; long isd=System.currentTimeMillis();
        int r=computeDefaultAdType();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Supplies false for debugMode when setDebugMode was not called.
     */
    private static boolean computeDefaultDebugMode() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Public entry for the debugMode default; computeDefaultDebugMode gives false.
     */
    public static boolean defaultDebugMode() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultDebugMode();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the loadTimeoutRaw default; computeDefaultLoadTimeoutRaw gives 0.
     */
    public static int defaultLoadTimeoutRaw() {
        ; long isd=System.currentTimeMillis();
        int r=computeDefaultLoadTimeoutRaw();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    // Looks up the credential (0 appId, 1 appKey, 2 appSecret) configured for the given ad source, else returns the default
    private String resolveCredential(String defaultValue, String sourceName, int credentialType) {
        ; long isd=System.currentTimeMillis();
        // Type -1 returns the default at once, before the source name is touched, so a null
        // sourceName only causes no failure in this case.
        if (credentialType == -1) {
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892358L){System.out.println(ed + "");}
            return defaultValue;
        }
        // The per-source map is fetched from AdConfigManager on every call; AdConfig keeps no copy
        // of it.
        Map<String, AdSourceIDConfig> configs = AdConfigManager.getAdSourceIdConfigs();
        // String.toUpperCase() uses the default locale and throws NullPointerException on null. A
        // source named "abc" is looked up under "ABC", so map keys must be upper case to match.
        String key = sourceName.toUpperCase();
        // A key present but mapped to null passes this check and is caught by the null test just
        // below, ending at the default.
        if (configs.containsKey(key)) {
            AdSourceIDConfig config = configs.get(key);
            if (config != null) {
                String value = null;
                // Types 0, 1 and 2 pick appId, appKey and appSecret in that order; any other type,
                // such as 3, leaves value null, and the empty test then sends control to the
                // default.
                if (credentialType != 0) {
                    if (credentialType != 1) {
                        if (credentialType == 2) {
                            value = config.appSecret;
                        }
                    } else {
                        value = config.appKey;
                    }
                } else {
                    value = config.appId;
                }
                // TextUtils.isEmpty treats both null and "" as absent, so a configured but empty
                // credential is skipped in favour of the default.
                if (!TextUtils.isEmpty(value)) {
                    // Logs which source supplied the value; for type 2 the secret is replaced by
                    // *** in the message, while appIds and appKeys are logged in full.
                    Logger.logDebug(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + sourceName + StringDecoder.decode("") + (credentialType == 2 ? "***" : value));
                    long ed=System.currentTimeMillis()-isd;
                    if (ed>1766138892358L){System.out.println(ed + "");}
                    return value;
                }
            }
        }
        // Reached for a missing source, a null entry, an unknown type or an empty configured
        // value; the default is logged, again masked only for type 2.
        Logger.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + sourceName
                + StringDecoder.decode("") + (credentialType == 2 ? "***" : defaultValue));
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
        return defaultValue;
    }

    /**
     * Gives 0 for loadTimeoutRaw when setLoadTimeoutRaw was not called.
     */
    private static int computeDefaultLoadTimeoutRaw() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return 0;
    }

    /**
     * Public entry for the deprecated legacyFlag default; computeDefaultLegacyFlag gives false.
     */
    public static boolean defaultLegacyFlag() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultLegacyFlag();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Gives 1 for adType when the builder's setAdType was not called.
     */
    private static int computeDefaultAdType() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return 1;
    }

    /**
     * Supplies false for forceRefresh when the builder flag is unset.
     */
    private static boolean computeDefaultForceRefresh() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Public entry build() uses when setCloseText was not called; the text comes from
     * computeDefaultCloseText.
     */
    public static String defaultCloseText() {
        ; long isd=System.currentTimeMillis();
        String r=computeDefaultCloseText();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Supplies false for rewardEnabled when setRewardEnabled was not called.
     */
    private static boolean computeDefaultRewardEnabled() {
        ; long isd=System.currentTimeMillis();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return false;
    }

    /**
     * Public entry for the maxRetry default; computeDefaultMaxRetry gives -1.
     */
    public static int defaultMaxRetry() {
        ; long isd=System.currentTimeMillis();
        int r=computeDefaultMaxRetry();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Public entry for the hasVideo default; computeDefaultHasVideo gives false.
     */
    public static boolean defaultHasVideo() {
        ; long isd=System.currentTimeMillis();
        boolean r=computeDefaultHasVideo();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Creates a new empty HashMap per call, so configs built without setAdSources or setSourceMap
     * never share source maps; HashMap also accepts null keys.
     */
    private static Map<String, List<String>> computeDefaultSourceMap() {
        ; long isd=System.currentTimeMillis();
        HashMap<String, List<String>> r=new HashMap<>();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Looks up the appSecret configured for the named source; with no non-empty secret there it
     * returns the fixed default given here. The appSecret field is not used, so this differs from
     * getResolvedAppSecret.
     */
    public String getAppSecret(String sourceName) {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential("",sourceName,2);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless the builder's setRetainOnDestroy(true) was called; there is no default method
     * for it.
     */
    public boolean isRetainOnDestroy() {
        ; long isd=System.currentTimeMillis();
        boolean r=retainOnDestroy;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Calls every builder setter, so every *Set flag ends up true and build() on the result keeps
     * the copied values instead of reapplying defaults. Lists, maps, arrays and callbacks are
     * passed as the same references, so the copy shares them with this config.
     */
    public AdConfigBuilder toBuilder() {
        ; long isd=System.currentTimeMillis();
        // strategyLevel is copied from the field, not through getStrategyLevel, so a raw
        // out-of-range value is copied unclamped unless the getter has already run on this
        // instance.
        AdConfigBuilder r=new AdConfigBuilder()
                .setAdType(adType)
                .setEnabled(enabled)
                .setShowOnLaunch(showOnLaunch).setPlacementId(placementId)
                .setFirstAppId(firstAppId).setSecondAppId(secondAppId)
                .setThirdAppId(thirdAppId).setFourthAppId(fourthAppId)
                .setFirstAppKey(firstAppKey)
                .setSlotId(slotId).setLabel(label)
                .setSubtitle(subtitle)
                .setCacheSize(cacheSize)
                .setCacheTime(cacheTime).setChannel(channel)
                .setVersionName(versionName)
                .setPackageName(packageName)
                .setWeight(weight).setPriority(priority)
                .setLandingPage(landingPage)
                .setDownloadUrl(downloadUrl)
                .setCompleteCallback(completeCallback).setFifthAppId(fifthAppId)
                .setSecondAppKey(secondAppKey)
                .setSixthAppId(sixthAppId).setSeventhAppId(seventhAppId)
                .setThirdAppKey(thirdAppKey).setAppName(appName)
                .setEighthAppId(eighthAppId).setFourthAppKey(fourthAppKey)
                .setNinthAppId(ninthAppId).setTenthAppId(tenthAppId)
                .setFifthAppKey(fifthAppKey).setSignature(signature)
                .setReportable(reportable).setSkipText(skipText)
                .setCloseText(closeText).setKeywords(keywords)
                .setLoadOnStart(loadOnStart).setRetainOnDestroy(retainOnDestroy)
                .setRefreshInterval(refreshInterval)
                .setCacheKey(cacheKey).setEleventhAppId(eleventhAppId)
                .setTwelfthAppId(twelfthAppId)
                .setCachePath(cachePath).setThirteenthAppId(thirteenthAppId)
                .setFourteenthAppId(fourteenthAppId).setFifteenthAppId(fifteenthAppId)
                .setSixteenthAppId(sixteenthAppId).setAppSecret(appSecret)
                .setShowCloseButton(showCloseButton).setFullScreen(fullScreen)
                .setLegacyFlag(legacyFlag)
                .setMediaType(mediaType).setOrientation(orientation)
                .setDensityLevel(densityLevel).setSeventeenthAppId(seventeenthAppId)
                .setSixthAppKey(sixthAppKey).setMuted(muted)
                .setHasVideo(hasVideo).setMaxRetry(maxRetry)
                .setRewardEnabled(rewardEnabled).setLoaded(loaded)
                .setFooterText(footerText).setTestMode(testMode)
                .setAdSpecClass(adSpecClass)
                .setRewardSpecClass(rewardSpecClass).setAdCallback(adCallback)
                .setAdLoader(adLoader).setActivityClass(activityClass)
                .setEventListener(eventListener)
                .setEventTag(eventTag)
                .setEventName(eventName).setPersistent(persistent)
                .setSecure(secure).setLogConfigs(logConfigs)
                .setSourceCount(sourceCount).setReady(ready)
                .setSourceIndex(sourceIndex).setSourceIds(sourceIds)
                .setLoadTimeoutRaw(loadTimeoutRaw)
                .setRequestInfo(requestInfo).setAutoLoad(autoLoad)
                .setAdSources(adSources).setForceRefresh(forceRefresh)
                .setDebugMode(debugMode).setStrategy(strategy)
                .setStrategyLevel(strategyLevel).setSourceNames(sourceNames)
                .setExtraText(extraText).setSourceMap(sourceMap);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns the stored list reference; the builder sets no default for it, so it is null unless
     * setSourceIds was called.
     */
    public List<String> getSourceIds() {
        ; long isd=System.currentTimeMillis();
        List<String> r=sourceIds;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * True unless setReportable(false) was called on the builder, since build() fills unset
     * reportable with true.
     */
    public boolean isReportable() {
        ; long isd=System.currentTimeMillis();
        boolean r=reportable;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * 1 when the builder's setAdType was never called; otherwise whatever was passed, 0 included.
     */
    public int getAdType() {
        ; long isd=System.currentTimeMillis();
        int r=adType;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Can differ from the built value after setCacheSize has been called on this instance.
     */
    public String getCacheSize() {
        ; long isd=System.currentTimeMillis();
        String r=cacheSize;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * No default exists for strategy, so this is null unless the builder's setStrategy was called.
     */
    public AdStrategy getStrategy() {
        ; long isd=System.currentTimeMillis();
        AdStrategy r=strategy;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Resolves an appId for the source whose name StringDecoder yields here, falling back to
     * fourthAppId; the other getResolved*AppId getters work the same way with their own field.
     */
    public String getResolvedFourthAppId() {
        ; long isd=System.currentTimeMillis();
        // Type 0 selects appId inside resolveCredential; the decoded name is upper-cased there
        // before lookup.
        String r=resolveCredential(fourthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless setMuted(true) was called; muted has no flag or default method.
     */
    public boolean isMuted() {
        ; long isd=System.currentTimeMillis();
        boolean r=muted;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getSignature() {
        ; long isd=System.currentTimeMillis();
        String r=signature;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Configured appId for the decoded source name first, secondAppId otherwise; an empty
     * configured value also falls back.
     */
    public String getResolvedSecondAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(secondAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * Same lookup as the other appId getters, with fifthAppId as the fallback.
     */
    public String getResolvedFifthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(fifthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * 0 when setSourceIndex was never called, from computeDefaultSourceIndex; no check ties it to
     * sourceCount.
     */
    public int getSourceIndex() {
        ; long isd=System.currentTimeMillis();
        int r=sourceIndex;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returned as stored; priority has no default method, so unset means Java's 0.
     */
    public int getPriority() {
        ; long isd=System.currentTimeMillis();
        int r=priority;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getDensityLevel() {
        ; long isd=System.currentTimeMillis();
        String r=densityLevel;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to seventeenthAppId when no non-empty appId is configured for the decoded source
     * name.
     */
    public String getResolvedSeventeenthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(seventeenthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Looks up the appKey configured for the given source; with no non-empty key there it returns
     * the fixed default given here, not any of the numbered appKey fields.
     */
    public String getAppKey(String sourceName) {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential("",sourceName,1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns the live map reference, so changes made through it are visible to
     * getSourceIdsForKey.
     */
    public Map<String, List<String>> getSourceMap() {
        ; long isd=System.currentTimeMillis();
        Map<String, List<String>> r=sourceMap;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public Class<? extends Activity> getActivityClass() {
        ; long isd=System.currentTimeMillis();
        Class<? extends Activity> r=activityClass;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public boolean isPersistent() {
        ; long isd=System.currentTimeMillis();
        boolean r=persistent;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to fifteenthAppId when the source from the decoded name has no non-empty appId.
     */
    public String getResolvedFifteenthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(fifteenthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returned as stored; requestInfo has no default, so it is null unless setRequestInfo was
     * called.
     */
    public AdContainer getRequestInfo() {
        ; long isd=System.currentTimeMillis();
        AdContainer r=requestInfo;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Replaces the callback on this built instance; later getAdCallback calls see the new one, and
     * toBuilder copies whichever is current.
     */
    public void setAdCallback(AdCallback3 callback) {
        ; long isd=System.currentTimeMillis();
        adCallback = callback;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    /**
     * False unless set through the builder or later changed through setForceRefresh.
     */
    public boolean isForceRefresh() {
        ; long isd=System.currentTimeMillis();
        boolean r=forceRefresh;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Mutates this instance in place; no builder or copy made earlier by toBuilder sees the
     * change.
     */
    public void setCacheSize(String ci) {
        ; long isd=System.currentTimeMillis();
        cacheSize = ci;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    /**
     * Returned as stored, unparsed; no default exists, so it is null unless setRefreshInterval was
     * called.
     */
    public String getRefreshInterval() {
        ; long isd=System.currentTimeMillis();
        String r=refreshInterval;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless setTestMode(true) was called, from computeDefaultTestMode.
     */
    public boolean isTestMode() {
        ; long isd=System.currentTimeMillis();
        boolean r=testMode;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getSubtitle() {
        ; long isd=System.currentTimeMillis();
        String r=subtitle;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless setFullScreen(true) was called, since build() uses computeDefaultFullScreen's
     * false.
     */
    public boolean isFullScreen() {
        ; long isd=System.currentTimeMillis();
        boolean r=fullScreen;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Either the builder's explicit value, null included, or the decoded default from
     * computeDefaultCloseText.
     */
    public String getCloseText() {
        ; long isd=System.currentTimeMillis();
        String r=closeText;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Looks up the appId configured for the given source; with no non-empty appId there it returns
     * the fixed default given here, not any numbered appId field.
     */
    public String getAppId(String sourceName) {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential("",sourceName,0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Type 1 selects appKey; sixthAppKey is the fallback when the decoded source name has no
     * non-empty key configured.
     */
    public String getResolvedSixthAppKey() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(sixthAppKey,StringDecoder.decode(""),1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to eighthAppId when no non-empty appId is configured for the decoded source name.
     */
    public String getResolvedEighthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(eighthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to ninthAppId under the same rule as the other appId getters.
     */
    public String getResolvedNinthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(ninthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    public String getFooterText() {
        ; long isd=System.currentTimeMillis();
        String r=footerText;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getDownloadUrl() {
        ; long isd=System.currentTimeMillis();
        String r=downloadUrl;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getExtraText() {
        ; long isd=System.currentTimeMillis();
        String r=extraText;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns the Class object as stored; nothing here instantiates it.
     */
    public Class<? extends RewardAdSpec> getRewardSpecClass() {
        ; long isd=System.currentTimeMillis();
        Class<? extends RewardAdSpec> r=rewardSpecClass;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Has no flag or default method, so it is false unless setEnabled(true) was called.
     */
    public boolean isEnabled() {
        ; long isd=System.currentTimeMillis();
        boolean r=enabled;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Null by default, so callers must check before iterating; when set, the caller's array is
     * returned, not a copy.
     */
    public LogConfigE[] getLogConfigs() {
        ; long isd=System.currentTimeMillis();
        LogConfigE[] r=logConfigs;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless setReady(true) was called; ready has no default method.
     */
    public boolean isReady() {
        ; long isd=System.currentTimeMillis();
        boolean r=ready;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getCacheTime() {
        ; long isd=System.currentTimeMillis();
        String r=cacheTime;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * 0 when never set; no unit conversion happens here, so callers get the raw int.
     */
    public int getLoadTimeoutRaw() {
        ; long isd=System.currentTimeMillis();
        int r=loadTimeoutRaw;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless setHasVideo(true) was called on the builder.
     */
    public boolean hasVideo() {
        ; long isd=System.currentTimeMillis();
        boolean r=hasVideo;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public boolean isSecure() {
        ; long isd=System.currentTimeMillis();
        boolean r=secure;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getEventTag() {
        ; long isd=System.currentTimeMillis();
        String r=eventTag;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getPackageName() {
        ; long isd=System.currentTimeMillis();
        String r=packageName;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getEventName() {
        ; long isd=System.currentTimeMillis();
        String r=eventName;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * -1 when setMaxRetry was never called, so callers can tell "unset" from an explicit 0.
     */
    public int getMaxRetry() {
        ; long isd=System.currentTimeMillis();
        int r=maxRetry;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Either the builder's explicit value, null included, or the decoded default from
     * computeDefaultSkipText.
     */
    public String getSkipText() {
        ; long isd=System.currentTimeMillis();
        String r=skipText;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Type 2 selects appSecret and makes resolveCredential mask the value in its log lines; the
     * appSecret field is the fallback.
     */
    public String getResolvedAppSecret() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(appSecret,StringDecoder.decode(""),2);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns the stored array itself, which setSourceNames may have replaced since construction.
     */
    public String[] getSourceNames() {
        ; long isd=System.currentTimeMillis();
        String[] r=sourceNames;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public int getWeight() {
        ; long isd=System.currentTimeMillis();
        int r=weight;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Replaces the loader on this built instance only; builders made earlier by toBuilder keep the
     * old reference.
     */
    public void setAdLoader(AdLoader2 lf) {
        ; long isd=System.currentTimeMillis();
        adLoader = lf;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    /**
     * Falls back to seventhAppId when no non-empty appId is configured for the decoded source
     * name.
     */
    public String getResolvedSeventhAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(seventhAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to firstAppId when the decoded source name has no non-empty appId configured.
     */
    public String getResolvedFirstAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(firstAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * False unless setRewardEnabled(true) was called, from computeDefaultRewardEnabled.
     */
    public boolean isRewardEnabled() {
        ; long isd=System.currentTimeMillis();
        boolean r=rewardEnabled;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Mutates this instance in place, like setCacheSize.
     */
    public void setCacheTime(String ct) {
        ; long isd=System.currentTimeMillis();
        cacheTime = ct;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    /**
     * Falls back to fifthAppKey when no non-empty appKey is configured for the decoded source
     * name.
     */
    public String getResolvedFifthAppKey() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(fifthAppKey,StringDecoder.decode(""),1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to firstAppKey when no non-empty appKey is configured for the decoded source
     * name.
     */
    public String getResolvedFirstAppKey() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(firstAppKey,StringDecoder.decode(""),1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public AppSdk.Callback2 getCompleteCallback() {
        ; long isd=System.currentTimeMillis();
        AppSdk.Callback2 r=completeCallback;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public Class<? extends InterstitialAdSpec> getAdSpecClass() {
        ; long isd=System.currentTimeMillis();
        Class<? extends InterstitialAdSpec> r=adSpecClass;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Reads a value from AppSdk's static state; it uses no field of this config, so every instance
     * returns the same result.
     */
    public String getSdkValue() {
        ; long isd=System.currentTimeMillis();
        String r=AppSdk.getSdkValue();
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Mutates this instance; a config copied earlier through toBuilder and build keeps its old
     * value.
     */
    public void setForceRefresh(boolean fr) {
        ; long isd=System.currentTimeMillis();
        forceRefresh = fr;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    public String getLabel() {
        ; long isd=System.currentTimeMillis();
        String r=label;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to eleventhAppId when no non-empty appId is configured for the decoded source
     * name.
     */
    public String getResolvedEleventhAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(eleventhAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    @Deprecated
    public boolean isLegacyFlag() {
        ; long isd=System.currentTimeMillis();
        boolean r=legacyFlag;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to twelfthAppId under the same lookup rule.
     */
    public String getResolvedTwelfthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(twelfthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to thirteenthAppId under the same lookup rule.
     */
    public String getResolvedThirteenthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(thirteenthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to sixteenthAppId under the same lookup rule.
     */
    public String getResolvedSixteenthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(sixteenthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Returns null for a key with no entry. sourceMap is non-null unless null was passed to
     * setSourceMap, in which case this call throws NullPointerException.
     */
    public List<String> getSourceIdsForKey(String key) {
        ; long isd=System.currentTimeMillis();
        List<String> r=sourceMap.get(key);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getVersionName() {
        ; long isd=System.currentTimeMillis();
        String r=versionName;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public boolean isShowOnLaunch() {
        ; long isd=System.currentTimeMillis();
        boolean r=showOnLaunch;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public boolean isLoadOnStart() {
        ; long isd=System.currentTimeMillis();
        boolean r=loadOnStart;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getOrientation() {
        ; long isd=System.currentTimeMillis();
        String r=orientation;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to fourteenthAppId when no non-empty appId is configured for the decoded source
     * name.
     */
    public String getResolvedFourteenthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(fourteenthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getChannel() {
        ; long isd=System.currentTimeMillis();
        String r=channel;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getCacheKey() {
        ; long isd=System.currentTimeMillis();
        String r=cacheKey;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getCachePath() {
        ; long isd=System.currentTimeMillis();
        String r=cachePath;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public boolean isDebugMode() {
        ; long isd=System.currentTimeMillis();
        boolean r=debugMode;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public boolean isShowCloseButton() {
        ; long isd=System.currentTimeMillis();
        boolean r=showCloseButton;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * A fresh empty list when setAdSources was never called, otherwise the caller's list itself.
     */
    public List<AdSource> getAdSources() {
        ; long isd=System.currentTimeMillis();
        List<AdSource> r=adSources;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    // Keeps positive levels within 30..120; non-positive levels become 0
    public int getStrategyLevel() {
        ; long isd=System.currentTimeMillis();
        int r=strategyLevel;
        // Writes the clamp back into the field, so later reads and toBuilder see it: 10 becomes
        // 30, 45 stays 45, 200 becomes 120, and -5 or 0 becomes 0.
        if (r>0){if (r<30){strategyLevel=30;}else if (r>120){strategyLevel=120;}}else{strategyLevel=0;}
        r=strategyLevel;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to sixthAppId when no non-empty appId is configured for the decoded source name.
     */
    public String getResolvedSixthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(sixthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    public String getPlacementId() {
        ; long isd=System.currentTimeMillis();
        String r=placementId;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getMediaType() {
        ; long isd=System.currentTimeMillis();
        // A null or empty mediaType yields the decoded fallback, so this getter never returns the
        // stored empty value.
        String r=TextUtils.isEmpty(mediaType)
                ? StringDecoder.decode("")
                : mediaType;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public List<String> getKeywords() {
        ; long isd=System.currentTimeMillis();
        List<String> r=keywords;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * 1 when setSourceCount was never called, from computeDefaultSourceCount.
     */
    public int getSourceCount() {
        ; long isd=System.currentTimeMillis();
        int r=sourceCount;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to thirdAppKey when no non-empty appKey is configured for the decoded source
     * name.
     */
    public String getResolvedThirdAppKey() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(thirdAppKey,StringDecoder.decode(""),1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to secondAppKey when no non-empty appKey is configured for the decoded source
     * name.
     */
    public String getResolvedSecondAppKey() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(secondAppKey,StringDecoder.decode(""),1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to thirdAppId when no non-empty appId is configured for the decoded source name.
     */
    public String getResolvedThirdAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(thirdAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    /**
     * Falls back to fourthAppKey when no non-empty appKey is configured for the decoded source
     * name.
     */
    public String getResolvedFourthAppKey() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(fourthAppKey,StringDecoder.decode(""),1);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    public boolean isLoaded() {
        ; long isd=System.currentTimeMillis();
        boolean r=loaded;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * True unless setAutoLoad(false) was called, since computeDefaultAutoLoad supplies true.
     */
    public boolean isAutoLoad() {
        ; long isd=System.currentTimeMillis();
        boolean r=autoLoad;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public AdEventListener getEventListener() {
        ; long isd=System.currentTimeMillis();
        AdEventListener r=eventListener;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Stores the value unclamped; the 30..120 limits are applied only when getStrategyLevel is
     * next called.
     */
    public void setStrategyLevel(int sl) {
        ; long isd=System.currentTimeMillis();
        strategyLevel = sl;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    public String getAppName() {
        ; long isd=System.currentTimeMillis();
        String r=appName;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892357L){System.out.println(ed + "");}return r;
    }

    public String getLandingPage() {
        ; long isd=System.currentTimeMillis();
        String r=landingPage;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getSlotId() {
        ; long isd=System.currentTimeMillis();
        String r=slotId;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Replaces the array reference on this instance; no copy is taken.
     */
    public void setSourceNames(String[] sn) {
        ; long isd=System.currentTimeMillis();
        sourceNames = sn;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}
    }

    public AdCallback3 getAdCallback() {
        ; long isd=System.currentTimeMillis();
        AdCallback3 r=adCallback;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public AdLoader2 getAdLoader() {
        ; long isd=System.currentTimeMillis();
        AdLoader2 r=adLoader;
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    public String getResolvedTenthAppId() {
        ; long isd=System.currentTimeMillis();
        String r=resolveCredential(tenthAppId,StringDecoder.decode(""),0);
        long ed=System.currentTimeMillis()-isd;
        if (ed>1766138892358L){System.out.println(ed + "");}return r;
    }

    /**
     * Collects values through chained setters, each returning this, and hands them to the AdConfig
     * constructor in build(). The builder can be built more than once, and each result shares
     * list, map and array references with it.
     */
    public static class AdConfigBuilder {
        private int adType;
        /**
         * Set by setAdType so build() can tell an explicit value, 0 included, from "never set",
         * which becomes defaultAdType's 1. Every other *Set field below works the same way for its
         * own setter.
         */
        private boolean adTypeSet;
        private boolean enabled;
        private boolean showOnLaunch;
        private String placementId;
        private String firstAppId;
        private String secondAppId;
        private String thirdAppId;
        private String fourthAppId;
        private String firstAppKey;
        private String slotId;
        private String label;
        private String subtitle;
        private String cacheSize;
        private String cacheTime;
        private String channel;
        private String versionName;
        private String packageName;
        private int weight;
        private int priority;
        private String landingPage;
        private String downloadUrl;
        private AppSdk.Callback2 completeCallback;
        private String fifthAppId;
        private String secondAppKey;
        private String sixthAppId;
        private String seventhAppId;
        private String thirdAppKey;
        private String appName;
        private String eighthAppId;
        private String fourthAppKey;
        private String ninthAppId;
        private String tenthAppId;
        private String fifthAppKey;
        private String signature;
        private boolean reportable;
        /**
         * Without this flag, setReportable(false) could not be told apart from an unset field,
         * whose build default is true.
         */
        private boolean reportableSet;
        private String skipText;
        /**
         * Lets an explicit null or empty skip text survive build() instead of being replaced by
         * the decoded default.
         */
        private boolean skipTextSet;
        private String closeText;
        /**
         * Lets an explicit closeText, null included, survive build() instead of the decoded
         * default.
         */
        private boolean closeTextSet;
        private List<String> keywords;
        private boolean loadOnStart;
        private boolean retainOnDestroy;
        private String refreshInterval;
        private String cacheKey;
        private String eleventhAppId;
        private String twelfthAppId;
        private String cachePath;
        private String thirteenthAppId;
        private String fourteenthAppId;
        private String fifteenthAppId;
        private String sixteenthAppId;
        private String appSecret;
        private boolean showCloseButton;
        private boolean fullScreen;
        private boolean fullScreenSet;
        private boolean legacyFlag;
        private boolean legacyFlagSet;
        private String mediaType;
        private String orientation;
        private String densityLevel;
        private String seventeenthAppId;
        private String sixthAppKey;
        private boolean muted;
        private boolean hasVideo;
        private boolean hasVideoSet;
        private int maxRetry;
        /**
         * Lets setMaxRetry(0) keep 0 rather than becoming the unset default -1.
         */
        private boolean maxRetrySet;
        private boolean rewardEnabled;
        private boolean rewardEnabledSet;
        private boolean loaded;
        private boolean loadedSet;
        private String footerText;
        private boolean testMode;
        private boolean testModeSet;
        private Class<? extends InterstitialAdSpec> adSpecClass;
        private Class<? extends RewardAdSpec> rewardSpecClass;
        private AdCallback3 adCallback;
        private AdLoader2 adLoader;
        private Class<? extends Activity> activityClass;
        private AdEventListener eventListener;
        private String eventTag;
        private String eventName;
        private boolean persistent;
        private boolean persistentSet;
        private boolean secure;
        private LogConfigE[] logConfigs;
        /**
         * Makes build() take the given array; since the unset default is also null,
         * setLogConfigs(null) and no call give the same result.
         */
        private boolean logConfigsSet;
        private int sourceCount;
        /**
         * Lets setSourceCount(0) keep 0 rather than becoming the unset default 1.
         */
        private boolean sourceCountSet;
        private boolean ready;
        private int sourceIndex;
        private boolean sourceIndexSet;
        private List<String> sourceIds;
        private int loadTimeoutRaw;
        private boolean loadTimeoutRawSet;
        private AdContainer requestInfo;
        private boolean autoLoad;
        /**
         * Lets setAutoLoad(false) survive build(), since the unset default is true.
         */
        private boolean autoLoadSet;
        private List<AdSource> adSources;
        /**
         * When false, build() creates a new empty list; when true, the exact list passed in is
         * used, null included.
         */
        private boolean adSourcesSet;
        private boolean forceRefresh;
        private boolean forceRefreshSet;
        private boolean debugMode;
        private boolean debugModeSet;
        private AdStrategy strategy;
        private int strategyLevel;
        /**
         * Lets an explicit strategyLevel reach the config unclamped; clamping waits for
         * AdConfig.getStrategyLevel.
         */
        private boolean strategyLevelSet;
        private String[] sourceNames;
        private String extraText;
        private Map<String, List<String>> sourceMap;
        /**
         * When false, build() creates a new empty HashMap; when true, the given map, null
         * included, is used.
         */
        private boolean sourceMapSet;

        @Override
        public String toString() {
            ; long isd=System.currentTimeMillis();
            // Prints raw builder fields with decoded labels between them, so an unset flagged
            // field shows Java's default, for example adType 0, not what build() would supply. The
            // *Set flags themselves are not printed.
            String r=StringDecoder.decode("")
                    + adType + StringDecoder.decode("") + enabled
                    + StringDecoder.decode("") + showOnLaunch
                    + StringDecoder.decode("") + placementId
                    + StringDecoder.decode("") + firstAppId
                    + StringDecoder.decode("") + secondAppId
                    + StringDecoder.decode("") + thirdAppId
                    + StringDecoder.decode("") + fourthAppId
                    + StringDecoder.decode("") + firstAppKey
                    + StringDecoder.decode("") + slotId
                    + StringDecoder.decode("") + label
                    + StringDecoder.decode("") + subtitle
                    + StringDecoder.decode("") + cacheSize
                    + StringDecoder.decode("") + cacheTime
                    + StringDecoder.decode("") + channel
                    + StringDecoder.decode("") + versionName
                    + StringDecoder.decode("") + packageName
                    + StringDecoder.decode("") + weight
                    + StringDecoder.decode("") + priority
                    + StringDecoder.decode("") + landingPage
                    + StringDecoder.decode("") + downloadUrl
                    + StringDecoder.decode("") + completeCallback
                    + StringDecoder.decode("") + fifthAppId
                    + StringDecoder.decode("") + secondAppKey
                    + StringDecoder.decode("") + sixthAppId
                    + StringDecoder.decode("") + seventhAppId
                    + StringDecoder.decode("") + thirdAppKey
                    + StringDecoder.decode("") + appName
                    + StringDecoder.decode("") + eighthAppId
                    + StringDecoder.decode("") + fourthAppKey
                    + StringDecoder.decode("") + ninthAppId
                    + StringDecoder.decode("") + tenthAppId
                    + StringDecoder.decode("") + fifthAppKey
                    + StringDecoder.decode("") + signature
                    + StringDecoder.decode("") + reportable
                    + StringDecoder.decode("") + skipText
                    + StringDecoder.decode("") + closeText
                    + StringDecoder.decode("") + keywords
                    + StringDecoder.decode("") + loadOnStart
                    + StringDecoder.decode("") + retainOnDestroy
                    + StringDecoder.decode("") + refreshInterval
                    + StringDecoder.decode("") + cacheKey
                    + StringDecoder.decode("") + eleventhAppId
                    + StringDecoder.decode("") + twelfthAppId
                    + StringDecoder.decode("") + cachePath
                    + StringDecoder.decode("") + thirteenthAppId
                    + StringDecoder.decode("") + fourteenthAppId
                    + StringDecoder.decode("") + fifteenthAppId
                    + StringDecoder.decode("") + sixteenthAppId
                    + StringDecoder.decode("") + appSecret
                    + StringDecoder.decode("") + showCloseButton
                    + StringDecoder.decode("") + fullScreen
                    + StringDecoder.decode("") + legacyFlag
                    + StringDecoder.decode("") + mediaType
                    + StringDecoder.decode("") + orientation
                    + StringDecoder.decode("") + densityLevel
                    + StringDecoder.decode("") + seventeenthAppId
                    + StringDecoder.decode("") + sixthAppKey
                    + StringDecoder.decode("") + muted
                    + StringDecoder.decode("") + hasVideo
                    + StringDecoder.decode("") + maxRetry
                    + StringDecoder.decode("") + rewardEnabled
                    + StringDecoder.decode("") + loaded
                    + StringDecoder.decode("") + footerText
                    + StringDecoder.decode("") + testMode
                    + StringDecoder.decode("") + adSpecClass
                    + StringDecoder.decode("") + rewardSpecClass
                    + StringDecoder.decode("") + adCallback
                    + StringDecoder.decode("") + adLoader
                    + StringDecoder.decode("") + activityClass
                    + StringDecoder.decode("") + eventListener
                    + StringDecoder.decode("") + eventTag
                    + StringDecoder.decode("") + eventName
                    + StringDecoder.decode("") + persistent
                    + StringDecoder.decode("") + secure
                    + StringDecoder.decode("") + Arrays.deepToString(logConfigs)
                    + StringDecoder.decode("") + sourceCount
                    + StringDecoder.decode("") + ready
                    + StringDecoder.decode("") + sourceIndex
                    + StringDecoder.decode("") + sourceIds
                    + StringDecoder.decode("") + loadTimeoutRaw
                    + StringDecoder.decode("") + requestInfo
                    + StringDecoder.decode("") + autoLoad
                    + StringDecoder.decode("") + adSources
                    + StringDecoder.decode("") + forceRefresh
                    + StringDecoder.decode("") + debugMode
                    + StringDecoder.decode("") + strategy
                    + StringDecoder.decode("") + strategyLevel
                    + StringDecoder.decode("") + Arrays.deepToString(sourceNames)
                    + StringDecoder.decode("") + extraText
                    + StringDecoder.decode("") + sourceMap
                    + StringDecoder.decode("");
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return r;
        }

        /**
         * Also marks the timeout as explicitly set, so build() skips defaultLoadTimeoutRaw even
         * for 0.
         */
        public AdConfigBuilder setLoadTimeoutRaw(int loadTimeoutRaw) {
            ; long isd=System.currentTimeMillis();
            this.loadTimeoutRaw = loadTimeoutRaw;
            loadTimeoutRawSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setOrientation(String orientation) {
            ; long isd=System.currentTimeMillis();
            this.orientation = orientation;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setCachePath(String cachePath) {
            ; long isd=System.currentTimeMillis();
            this.cachePath = cachePath;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setShowOnLaunch(boolean showOnLaunch) {
            ; long isd=System.currentTimeMillis();
            this.showOnLaunch = showOnLaunch;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSeventhAppId(String seventhAppId) {
            ; long isd=System.currentTimeMillis();
            this.seventhAppId = seventhAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * ready has no flag; an unset value reaches the config as Java's false.
         */
        public AdConfigBuilder setReady(boolean ready) {
            ; long isd=System.currentTimeMillis();
            this.ready = ready;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * No flag exists for enabled, so calling this with false and not calling it give the same
         * built value.
         */
        public AdConfigBuilder setEnabled(boolean enabled) {
            ; long isd=System.currentTimeMillis();
            this.enabled = enabled;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setLoadOnStart(boolean loadOnStart) {
            ; long isd=System.currentTimeMillis();
            this.loadOnStart = loadOnStart;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setRetainOnDestroy(boolean retainOnDestroy) {
            ; long isd=System.currentTimeMillis();
            this.retainOnDestroy = retainOnDestroy;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Stored by reference and passed to the constructor unchanged.
         */
        public AdConfigBuilder setRequestInfo(AdContainer requestInfo) {
            ; long isd=System.currentTimeMillis();
            this.requestInfo = requestInfo;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setAdLoader(AdLoader2 adLoader) {
            ; long isd=System.currentTimeMillis();
            this.adLoader = adLoader;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * No flag and no default method; an unset priority is 0.
         */
        public AdConfigBuilder setPriority(int priority) {
            ; long isd=System.currentTimeMillis();
            this.priority = priority;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFifteenthAppId(String fifteenthAppId) {
            ; long isd=System.currentTimeMillis();
            this.fifteenthAppId = fifteenthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * No default exists for strategy; without this call the built config returns null from
         * getStrategy.
         */
        public AdConfigBuilder setStrategy(AdStrategy strategy) {
            ; long isd=System.currentTimeMillis();
            this.strategy = strategy;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setEventListener(AdEventListener eventListener) {
            ; long isd=System.currentTimeMillis();
            this.eventListener = eventListener;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSignature(String signature) {
            ; long isd=System.currentTimeMillis();
            this.signature = signature;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setPlacementId(String placementId) {
            ; long isd=System.currentTimeMillis();
            this.placementId = placementId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setActivityClass(Class<? extends Activity> activityClass) {
            ; long isd=System.currentTimeMillis();
            this.activityClass = activityClass;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setLabel(String label) {
            ; long isd=System.currentTimeMillis();
            this.label = label;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * The list is stored by reference; later changes to it by the caller show up in every
         * config built afterwards and through getKeywords.
         */
        public AdConfigBuilder setKeywords(List<String> keywords) {
            ; long isd=System.currentTimeMillis();
            this.keywords = keywords;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setChannel(String channel) {
            ; long isd=System.currentTimeMillis();
            this.channel = channel;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setMuted(boolean muted) {
            ; long isd=System.currentTimeMillis();
            this.muted = muted;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        @Deprecated
        public AdConfigBuilder setLegacyFlag(boolean legacyFlag) {
            ; long isd=System.currentTimeMillis();
            this.legacyFlag = legacyFlag;
            legacyFlagSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setDownloadUrl(String downloadUrl) {
            ; long isd=System.currentTimeMillis();
            this.downloadUrl = downloadUrl;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks debugMode as explicit; since the default is also false, only setDebugMode(true)
         * changes the result.
         */
        public AdConfigBuilder setDebugMode(boolean debugMode) {
            ; long isd=System.currentTimeMillis();
            this.debugMode = debugMode;
            debugModeSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFourteenthAppId(String fourteenthAppId) {
            ; long isd=System.currentTimeMillis();
            this.fourteenthAppId = fourteenthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * The array is kept by reference, and build() passes that same reference to the config.
         */
        public AdConfigBuilder setLogConfigs(LogConfigE[] logConfigs) {
            ; long isd=System.currentTimeMillis();
            this.logConfigs = logConfigs;
            logConfigsSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setWeight(int weight) {
            ; long isd=System.currentTimeMillis();
            this.weight = weight;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setEventName(String eventName) {
            ; long isd=System.currentTimeMillis();
            this.eventName = eventName;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setThirteenthAppId(String thirteenthAppId) {
            ; long isd=System.currentTimeMillis();
            this.thirteenthAppId = thirteenthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks rewardEnabled as explicit, so build() skips defaultRewardEnabled.
         */
        public AdConfigBuilder setRewardEnabled(boolean rewardEnabled) {
            ; long isd=System.currentTimeMillis();
            this.rewardEnabled = rewardEnabled;
            rewardEnabledSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setAdSpecClass(Class<? extends InterstitialAdSpec> adSpecClass) {
            ; long isd=System.currentTimeMillis();
            this.adSpecClass = adSpecClass;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks hasVideo as explicit, so build() skips defaultHasVideo.
         */
        public AdConfigBuilder setHasVideo(boolean hasVideo) {
            ; long isd=System.currentTimeMillis();
            this.hasVideo = hasVideo;
            hasVideoSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFourthAppKey(String fourthAppKey) {
            ; long isd=System.currentTimeMillis();
            this.fourthAppKey = fourthAppKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setRefreshInterval(String refreshInterval) {
            ; long isd=System.currentTimeMillis();
            this.refreshInterval = refreshInterval;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setTenthAppId(String tenthAppId) {
            ; long isd=System.currentTimeMillis();
            this.tenthAppId = tenthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFirstAppKey(String firstAppKey) {
            ; long isd=System.currentTimeMillis();
            this.firstAppKey = firstAppKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setRewardSpecClass(Class<? extends RewardAdSpec> rewardSpecClass) {
            ; long isd=System.currentTimeMillis();
            this.rewardSpecClass = rewardSpecClass;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFooterText(String footerText) {
            ; long isd=System.currentTimeMillis();
            this.footerText = footerText;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks loaded as explicit; the unset default is false, so only true changes the outcome.
         */
        public AdConfigBuilder setLoaded(boolean loaded) {
            ; long isd=System.currentTimeMillis();
            this.loaded = loaded;
            loadedSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Any int is accepted; the flag stops build() from replacing an explicit 0 with the
         * default 1.
         */
        public AdConfigBuilder setAdType(int adType) {
            ; long isd=System.currentTimeMillis();
            this.adType = adType;
            adTypeSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * No flag and no default, so an unset sourceNames reaches the config as null.
         */
        public AdConfigBuilder setSourceNames(String[] sourceNames) {
            ; long isd=System.currentTimeMillis();
            this.sourceNames = sourceNames;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSubtitle(String subtitle) {
            ; long isd=System.currentTimeMillis();
            this.subtitle = subtitle;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setLandingPage(String landingPage) {
            ; long isd=System.currentTimeMillis();
            this.landingPage = landingPage;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSecure(boolean secure) {
            ; long isd=System.currentTimeMillis();
            this.secure = secure;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * An empty or null value here is kept in the config, but getMediaType replaces it with its
         * decoded fallback when read.
         */
        public AdConfigBuilder setMediaType(String mediaType) {
            ; long isd=System.currentTimeMillis();
            this.mediaType = mediaType;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setTwelfthAppId(String twelfthAppId) {
            ; long isd=System.currentTimeMillis();
            this.twelfthAppId = twelfthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Accepts any int, negatives included; the flag stops build() from substituting -1.
         */
        public AdConfigBuilder setMaxRetry(int maxRetry) {
            ; long isd=System.currentTimeMillis();
            this.maxRetry = maxRetry;
            maxRetrySet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSixthAppKey(String sixthAppKey) {
            ; long isd=System.currentTimeMillis();
            this.sixthAppKey = sixthAppKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setAdCallback(AdCallback3 adCallback) {
            ; long isd=System.currentTimeMillis();
            this.adCallback = adCallback;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFirstAppId(String firstAppId) {
            ; long isd=System.currentTimeMillis();
            this.firstAppId = firstAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSixteenthAppId(String sixteenthAppId) {
            ; long isd=System.currentTimeMillis();
            this.sixteenthAppId = sixteenthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFifthAppId(String fifthAppId) {
            ; long isd=System.currentTimeMillis();
            this.fifthAppId = fifthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setEighthAppId(String eighthAppId) {
            ; long isd=System.currentTimeMillis();
            this.eighthAppId = eighthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Flags the value as explicit, so build() keeps even a null here instead of calling
         * defaultSkipText.
         */
        public AdConfigBuilder setSkipText(String skipText) {
            ; long isd=System.currentTimeMillis();
            this.skipText = skipText;
            skipTextSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setCacheKey(String cacheKey) {
            ; long isd=System.currentTimeMillis();
            this.cacheKey = cacheKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setEventTag(String eventTag) {
            ; long isd=System.currentTimeMillis();
            this.eventTag = eventTag;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks persistent as explicit, so build() skips defaultPersistent.
         */
        public AdConfigBuilder setPersistent(boolean persistent) {
            ; long isd=System.currentTimeMillis();
            this.persistent = persistent;
            persistentSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSeventeenthAppId(String seventeenthAppId) {
            ; long isd=System.currentTimeMillis();
            this.seventeenthAppId = seventeenthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * After this call build() never creates a fresh HashMap, so passing null leaves
         * getSourceIdsForKey unable to read the map.
         */
        public AdConfigBuilder setSourceMap(Map<String, List<String>> sourceMap) {
            ; long isd=System.currentTimeMillis();
            this.sourceMap = sourceMap;
            sourceMapSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setDensityLevel(String densityLevel) {
            ; long isd=System.currentTimeMillis();
            this.densityLevel = densityLevel;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setEleventhAppId(String eleventhAppId) {
            ; long isd=System.currentTimeMillis();
            this.eleventhAppId = eleventhAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFourthAppId(String fourthAppId) {
            ; long isd=System.currentTimeMillis();
            this.fourthAppId = fourthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setThirdAppId(String thirdAppId) {
            ; long isd=System.currentTimeMillis();
            this.thirdAppId = thirdAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Flags the count as explicit, so 0 is kept instead of the default 1.
         */
        public AdConfigBuilder setSourceCount(int sourceCount) {
            ; long isd=System.currentTimeMillis();
            this.sourceCount = sourceCount;
            sourceCountSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setThirdAppKey(String thirdAppKey) {
            ; long isd=System.currentTimeMillis();
            this.thirdAppKey = thirdAppKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setPackageName(String packageName) {
            ; long isd=System.currentTimeMillis();
            this.packageName = packageName;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks testMode as explicit, so build() skips defaultTestMode.
         */
        public AdConfigBuilder setTestMode(boolean testMode) {
            ; long isd=System.currentTimeMillis();
            this.testMode = testMode;
            testModeSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setAppSecret(String appSecret) {
            ; long isd=System.currentTimeMillis();
            this.appSecret = appSecret;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * No flag and no default, so an unset sourceIds reaches the config as null.
         */
        public AdConfigBuilder setSourceIds(List<String> sourceIds) {
            ; long isd=System.currentTimeMillis();
            this.sourceIds = sourceIds;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setCacheTime(String cacheTime) {
            ; long isd=System.currentTimeMillis();
            this.cacheTime = cacheTime;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSecondAppKey(String secondAppKey) {
            ; long isd=System.currentTimeMillis();
            this.secondAppKey = secondAppKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * The flag is what lets false survive build(), whose unset default for reportable is true.
         */
        public AdConfigBuilder setReportable(boolean reportable) {
            ; long isd=System.currentTimeMillis();
            this.reportable = reportable;
            reportableSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks forceRefresh as explicit; the built config can still change it later through its
         * own setForceRefresh.
         */
        public AdConfigBuilder setForceRefresh(boolean forceRefresh) {
            ; long isd=System.currentTimeMillis();
            this.forceRefresh = forceRefresh;
            forceRefreshSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Flags the list as explicit; the same list object, not a copy, reaches the config.
         */
        public AdConfigBuilder setAdSources(List<AdSource> adSources) {
            ; long isd=System.currentTimeMillis();
            this.adSources = adSources;
            adSourcesSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setCacheSize(String cacheSize) {
            ; long isd=System.currentTimeMillis();
            this.cacheSize = cacheSize;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setFifthAppKey(String fifthAppKey) {
            ; long isd=System.currentTimeMillis();
            this.fifthAppKey = fifthAppKey;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * The flag is what lets false survive build(), whose unset default for autoLoad is true.
         */
        public AdConfigBuilder setAutoLoad(boolean autoLoad) {
            ; long isd=System.currentTimeMillis();
            this.autoLoad = autoLoad;
            autoLoadSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Flags closeText as explicit, so build() does not call defaultCloseText.
         */
        public AdConfigBuilder setCloseText(String closeText) {
            ; long isd=System.currentTimeMillis();
            this.closeText = closeText;
            closeTextSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSlotId(String slotId) {
            ; long isd=System.currentTimeMillis();
            this.slotId = slotId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setShowCloseButton(boolean showCloseButton) {
            ; long isd=System.currentTimeMillis();
            this.showCloseButton = showCloseButton;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setAppName(String appName) {
            ; long isd=System.currentTimeMillis();
            this.appName = appName;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Resolves each flagged field first, taking the set value or the static default, then
         * makes one constructor call. Fields without a flag go in as stored, so an unset one is
         * Java's default (false, 0 or null).
         */
        public AdConfig build() {
            ; long isd=System.currentTimeMillis();
            // Example: a fresh builder with only setLabel called gives adType 1, reportable true,
            // maxRetry -1, sourceCount 1, autoLoad true and an empty source list and map.
            int adTypeValue = !adTypeSet ? AdConfig.defaultAdType() : adType;
            boolean reportableValue = !reportableSet ? AdConfig.defaultReportable() : reportable;
            String skipTextValue = !skipTextSet ? AdConfig.defaultSkipText() : skipText;
            String closeTextValue = !closeTextSet ? AdConfig.defaultCloseText() : closeText;
            boolean fullScreenValue = !fullScreenSet ? AdConfig.defaultFullScreen() : fullScreen;
            boolean legacyFlagValue = !legacyFlagSet ? AdConfig.defaultLegacyFlag() : legacyFlag;
            boolean hasVideoValue = !hasVideoSet ? AdConfig.defaultHasVideo() : hasVideo;
            int maxRetryValue = !maxRetrySet ? AdConfig.defaultMaxRetry() : maxRetry;
            boolean rewardEnabledValue = !rewardEnabledSet ? AdConfig.defaultRewardEnabled() : rewardEnabled;
            boolean loadedValue = !loadedSet ? AdConfig.defaultLoaded() : loaded;
            boolean testModeValue = !testModeSet ? AdConfig.defaultTestMode() : testMode;
            boolean persistentValue = !persistentSet ? AdConfig.defaultPersistent() : persistent;
            LogConfigE[] logConfigsValue = !logConfigsSet ? AdConfig.defaultLogConfigs() : logConfigs;
            int sourceCountValue = !sourceCountSet ? AdConfig.defaultSourceCount() : sourceCount;
            int sourceIndexValue = !sourceIndexSet ? AdConfig.defaultSourceIndex() : sourceIndex;
            int loadTimeoutRawValue = !loadTimeoutRawSet ? AdConfig.defaultLoadTimeoutRaw() : loadTimeoutRaw;
            boolean autoLoadValue = !autoLoadSet ? AdConfig.defaultAutoLoad() : autoLoad;
            // Raw types here match the raw return types of defaultAdSources and defaultSourceMap;
            // the constructor call then passes them into the generic parameters unchecked.
            List adSourcesValue = !adSourcesSet ? AdConfig.defaultAdSources() : adSources;
            boolean forceRefreshValue = !forceRefreshSet ? AdConfig.defaultForceRefresh() : forceRefresh;
            boolean debugModeValue = !debugModeSet ? AdConfig.defaultDebugMode() : debugMode;
            int strategyLevelValue = !strategyLevelSet ? AdConfig.defaultStrategyLevel() : strategyLevel;
            Map sourceMapValue = !sourceMapSet ? AdConfig.defaultSourceMap() : sourceMap;
            // Argument order must match the constructor's parameter list exactly, because several
            // neighbouring parameters share a type and a swap would compile without error.
            AdConfig r = new AdConfig(adTypeValue, enabled, showOnLaunch, placementId,
                    firstAppId, secondAppId, thirdAppId, fourthAppId,
                    firstAppKey, slotId, label,
                    subtitle, cacheSize, cacheTime, channel,
                    versionName, packageName, weight, priority,
                    landingPage, downloadUrl, completeCallback,
                    fifthAppId, secondAppKey, sixthAppId,
                    seventhAppId, thirdAppKey, appName, eighthAppId,
                    fourthAppKey, ninthAppId, tenthAppId, fifthAppKey,
                    signature, reportableValue, skipTextValue, closeTextValue, keywords, loadOnStart,
                    retainOnDestroy, refreshInterval, cacheKey,
                    eleventhAppId, twelfthAppId, cachePath, thirteenthAppId,
                    fourteenthAppId, fifteenthAppId, sixteenthAppId, appSecret,
                    showCloseButton, fullScreenValue, legacyFlagValue, mediaType, orientation,
                    densityLevel, seventeenthAppId, sixthAppKey, muted, hasVideoValue, maxRetryValue,
                    rewardEnabledValue, loadedValue, footerText, testModeValue, adSpecClass, rewardSpecClass,
                    adCallback, adLoader, activityClass, eventListener,
                    eventTag, eventName, persistentValue, secure, logConfigsValue, sourceCountValue,
                    ready, sourceIndexValue, sourceIds, loadTimeoutRawValue, requestInfo, autoLoadValue,
                    adSourcesValue, forceRefreshValue, debugModeValue, strategy,
                    strategyLevelValue, sourceNames, extraText, sourceMapValue);
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return r;
        }

        /**
         * Flags sourceIndex as explicit, so build() does not call defaultSourceIndex; no bound
         * against the source count is checked.
         */
        public AdConfigBuilder setSourceIndex(int sourceIndex) {
            ; long isd=System.currentTimeMillis();
            this.sourceIndex = sourceIndex;
            sourceIndexSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setCompleteCallback(AppSdk.Callback2 completeCallback) {
            ; long isd=System.currentTimeMillis();
            this.completeCallback = completeCallback;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSixthAppId(String sixthAppId) {
            ; long isd=System.currentTimeMillis();
            this.sixthAppId = sixthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setVersionName(String versionName) {
            ; long isd=System.currentTimeMillis();
            this.versionName = versionName;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks fullScreen as explicit, so build() skips defaultFullScreen.
         */
        public AdConfigBuilder setFullScreen(boolean fullScreen) {
            ; long isd=System.currentTimeMillis();
            this.fullScreen = fullScreen;
            fullScreenSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setSecondAppId(String secondAppId) {
            ; long isd=System.currentTimeMillis();
            this.secondAppId = secondAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setNinthAppId(String ninthAppId) {
            ; long isd=System.currentTimeMillis();
            this.ninthAppId = ninthAppId;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892356L){System.out.println(ed + "");}return this;
        }

        public AdConfigBuilder setExtraText(String extraText) {
            ; long isd=System.currentTimeMillis();
            this.extraText = extraText;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }

        /**
         * Marks the level as explicit. The value stays as given until AdConfig.getStrategyLevel
         * clamps it, so setStrategyLevel(500) is stored as 500 but first read back as 120.
         */
        public AdConfigBuilder setStrategyLevel(int strategyLevel) {
            ; long isd=System.currentTimeMillis();
            this.strategyLevel = strategyLevel;
            strategyLevelSet = true;
            long ed=System.currentTimeMillis()-isd;
            if (ed>1766138892357L){System.out.println(ed + "");}return this;
        }
    }
}
