/*
 * Wraps a rewarded-video ad from the com.qq.e ads library behind the RewardVideoAdapter2 base
 * adapter. loadAd creates the RewardVideoAD with an anonymous RewardVideoADListener and starts
 * loading, and that listener turns each library event into AdCallback2 calls, status changes and
 * stats-record updates. showAd, isShown and the bidding overrides then work on the same
 * RewardVideoAD instance. Two flags are shared between the listener and the public methods: loaded
 * makes onADLoad run its work once and decides whether onError is treated as a load failure or a
 * show error, and showRequested lets showAd start playback only once. showAd, notifyAdResult and
 * onBidReady do nothing until loadAd has set rewardVideoAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on the inherited fields positionId, placementId, callback, context and cachedToken, and
 * on base methods such as setStatus, getStatsRecord, setErrorMessage and notifyLoadFailed, which
 * the static accessors below expose to the listener.
 */
public class RewardVideoAdWrapper extends RewardVideoAdapter2 {
    /**
     * Becomes true on the first onADLoad through setLoaded, and no shown code sets it back to
     * false. While false, onError reports a load failure. Once true, further onADLoad calls return
     * early and onError reports a show error instead.
     */
    private boolean loaded;
    /**
     * Stays null until loadAd assigns it. Every method that touches it, except buildBidJson and
     * getAdSource, checks for null first.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Set only in showAd, immediately before showAD is called, and never cleared. After that, a
     * repeated showAd only logs a warning and isShown returns true.
     */
    private boolean showRequested;
    /**
     * Built from a decoded prefix, the position type and this wrapper's hashCode, so two wrappers
     * for the same position type get different keys. The same key is passed to registerTags in
     * showAd and to isPositionEnabled in onADShow and onError.
     */
    private String positionKey;
    
    /**
     * Holds four decoded strings, which showAd hands to AdManager2 together with positionKey just
     * before the ad plays.
     */
    private ArrayList<String> extraTags;
    
    /**
     * The superclass constructor runs first and stores the shared configuration. The fields below
     * are then initialised, and positionKey reads pos directly.
     */
    public RewardVideoAdWrapper(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem pos, AdCallback2 callback, AdContainer adContainer, String str) {
        super(context, adContext, pos, callback, adContainer, str);
        this.loaded = false;
        this.showRequested = false;
    
        this.positionKey = StringDecoder.getText("") + pos.getAdPositionType() + hashCode();
        this.extraTags = new ArrayList<>();
        this.extraTags.add(StringDecoder.getText(""));
        this.extraTags.add(StringDecoder.getText(""));
        this.extraTags.add(StringDecoder.getText(""));
        this.extraTags.add(StringDecoder.getText(""));
    }
    
    /**
     * From here to isReady, each static method reads or writes one field, or calls one inherited
     * method, on the wrapper it is given. The anonymous listener in loadAd calls them with
     * RewardVideoAdWrapper.this. The getLogTag and getRequestInfo variants all return positionId.
     */
    public static String getLogTag(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getRequestInfo(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return s;
    }

    /**
     * All accessors typed AdCallback2 return the same callback field. So a null check made through
     * one of them and a call made through another always refer to the same object.
     */
    public static AdCallback2 getAdListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static AdCallback2 getClickListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static AdCallback2 getCloseListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static String getLogTag2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getLogTag3(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Does the same thing as notifyAdError: it stores the given text through setErrorMessage.
     * onError uses this one on the load-failure path.
     */
    public static void reportAdEvent(RewardVideoAdWrapper rewardVideoAdWrapper, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.setErrorMessage(str);
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    public static AdCallback2 getErrorListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    /**
     * The getLossTag variants all return placementId, which the listener logs next to positionId.
     */
    public static String getLossTag2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.placementId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static AdCallback2 getLoadListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    /**
     * The getReporter variants each return the inherited stats record from getStatsRecord. The
     * listener writes the selected and enabled flags on that record.
     */
    public static PageState getReporter(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        PageState pageState = rewardVideoAdWrapper.getStatsRecord();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return pageState;
    }

    public static RewardVideoAD getRewardVideoAd(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAD rewardVideoAD = rewardVideoAdWrapper.rewardVideoAd;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return rewardVideoAD;
    }

    /**
     * Always sets the status to STATUS_LOADED, whatever the value of z; z is only returned as is.
     * onADLoad calls it with true.
     */
    public static boolean setReady(RewardVideoAdWrapper rewardVideoAdWrapper, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.setStatus(STATUS_LOADED);
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return z;
    }

    public static AdCallback2 getShowListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static AdCallback2 getCompleteListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static String getLossTag3(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.placementId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Returns the per-wrapper key, so the listener queries AdManager2 with the same key that
     * showAd registered.
     */
    public static String getPositionKey(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionKey;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static AdCallback2 getVideoListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    /**
     * Stores the given text through setErrorMessage. onError uses it on the show-error path, once
     * loaded is true.
     */
    public static void notifyAdError(RewardVideoAdWrapper rewardVideoAdWrapper, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.setErrorMessage(str);
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Reports the flag that onADLoad sets. onADLoad uses it to ignore repeated callbacks, and
     * onError uses it to choose between the show-error and load-failure paths.
     */
    public static boolean isLoaded(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = rewardVideoAdWrapper.loaded;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return z;
    }

    public static String getLossTag4(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.placementId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getLogTag4(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Despite its name, this calls notifyLoadFailed. onError calls it only when an error arrives
     * before any ad has loaded.
     */
    public static void dispatchClose(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.notifyLoadFailed();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    public static String getLogTag5(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getLogTag6(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getLogTag7(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getRequestInfo2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return s;
    }

    public static PageState getReporter2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        PageState pageState = rewardVideoAdWrapper.getStatsRecord();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return pageState;
    }

    public static String getLogTag8(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static PageState getReporter3(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        PageState pageState = rewardVideoAdWrapper.getStatsRecord();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return pageState;
    }

    public static AdCallback2 getErrorListener2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static String getLossTag5(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.placementId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static AdCallback2 getRewardListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    /**
     * Writes loaded and returns the same value. The only shown caller passes true.
     */
    public static boolean setLoaded(RewardVideoAdWrapper rewardVideoAdWrapper, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdWrapper.loaded = z;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return z;
    }

    public static String getLogTag9(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getRequestInfo3(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return s;
    }

    public static AdCallback2 getImpressionListener(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static PageState getReporter4(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        PageState pageState = rewardVideoAdWrapper.getStatsRecord();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return pageState;
    }

    public static AdCallback2 getCloseListener2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    public static String getRequestInfo4(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return s;
    }

    public static String getLogTag10(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdWrapper.positionId;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return str;
    }

    public static PageState getReporter5(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        PageState pageState = rewardVideoAdWrapper.getStatsRecord();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return pageState;
    }

    public static AdCallback2 getAdListener2(RewardVideoAdWrapper rewardVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = rewardVideoAdWrapper.callback;
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return adCallback2;
    }

    /**
     * Returns true whether or not an ad has loaded. The loaded state is reported separately,
     * through setReady's setStatus(STATUS_LOADED) in onADLoad.
     */
    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return true;
    }


    @Override
    public boolean hasActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return true;
    }

    /**
     * Starts playback at most once per wrapper. A repeated call only logs a warning. A null
     * rewardVideoAd, meaning loadAd has not run, does nothing. An ad the library already reports
     * as shown logs a warning and leaves showRequested unchanged. The Activity argument is not
     * passed to the library.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.showRequested) {
            Logger.logWarn(null, StringDecoder.getText(""));
            if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                return;
            }
            return;
        }
        RewardVideoAD rewardVideoAD = this.rewardVideoAd;
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // The flag is set before showAD, so every later showAd returns at the first check
                // and isShown reports true even before onADShow arrives.
                this.showRequested = true;
                // The tags are registered under the same positionKey that onADShow later passes to
                // isPositionEnabled, and this happens before showAD starts playback.
                AdManager2.getInstance().registerTags(this.positionKey, this.extraTags);
                this.rewardVideoAd.showAD();
            } else {
                Logger.logWarn(null, StringDecoder.getText(""));
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Creates a new RewardVideoAD bound to this wrapper's listener and starts loading it; results
     * arrive asynchronously through the listener. A second call replaces rewardVideoAd, but loaded
     * is still true, so the new ad's onADLoad returns early.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The listener holds no state of its own. It reaches the wrapper through
        // RewardVideoAdWrapper.this and the static accessors, so every callback reads the fields
        // as they are at the moment the event fires.
        RewardVideoADListener gdtrewardvideoadlistenerWrapper = new RewardVideoADListener() { 
            // On a click, logs the event. If a callback is set, it first copies AdManager2's
            // report flag into the stats record's second enabled flag and then forwards
            // onAdClicked.
            @Override
            public 
            
            void onADClick() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag3(RewardVideoAdWrapper.this), StringDecoder.getText(""));
                if (getImpressionListener(RewardVideoAdWrapper.this) != null) {
                    getReporter4(RewardVideoAdWrapper.this).setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                    getCloseListener2(RewardVideoAdWrapper.this).onAdClicked();
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // On close, and only when a callback is set, calls onAdFinished, then updates the
            // stats record's second enabled flag from AdManager2's report flag, then calls
            // onAdClosed. So the callback always sees finished before closed.
            @Override
            public 
            
            void onADClose() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag7(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText(""));
                if (getRewardListener(RewardVideoAdWrapper.this) != null) {
                    getAdListener(RewardVideoAdWrapper.this).onAdFinished();
                    getReporter5(RewardVideoAdWrapper.this).setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                    getCloseListener(RewardVideoAdWrapper.this).onAdClosed();
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // Exposure is only logged, with positionId and placementId. Nothing is forwarded to
            // the callback here; the callback's show notice comes from onADShow.
            @Override
            public 
            
            void onADExpose() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText("") + getRequestInfo4(RewardVideoAdWrapper.this) + StringDecoder.getText("") + getLossTag2(RewardVideoAdWrapper.this));
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // Handles the load result once. It marks the wrapper loaded, passes the ad's eCPM and
            // eCPM level to onPriceResult, passes the ad's extra info to setUserData, sets the
            // loaded status, and only then tells the callback onAdLoaded.
            @Override
            public 
            
            void onADLoad() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag8(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText("") + getRequestInfo3(RewardVideoAdWrapper.this) + StringDecoder.getText("") + getLossTag4(RewardVideoAdWrapper.this));
                // Only the first load callback is handled
                if (isLoaded(RewardVideoAdWrapper.this)) {
                    if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                        System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        return;
                    }
                    return;
                }
                // Setting loaded here also switches onError to its show-error branch for every
                // error that follows.
                setLoaded(RewardVideoAdWrapper.this, true);
                // The price, user data and status are all recorded before onAdLoaded is called, so
                // the callback already sees this wrapper's price and loaded state when it is
                // notified.
                onPriceResult(getRewardVideoAd(RewardVideoAdWrapper.this).getECPM(), getRewardVideoAd(RewardVideoAdWrapper.this).getECPMLevel());
                setUserData(getRewardVideoAd(RewardVideoAdWrapper.this).getExtraInfo());
                setReady(RewardVideoAdWrapper.this, true);
                if (getCompleteListener(RewardVideoAdWrapper.this) != null) {
                    getVideoListener(RewardVideoAdWrapper.this).onAdLoaded();
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // When the ad is shown, records in the stats record whether AdManager2 enables this
            // wrapper's positionKey (as the selected flag) and whether the record's URL passes
            // isUrlValid (as the enabled flag). Only after both are stored does it forward
            // onAdShowed.
            @Override
            public 
            
            void onADShow() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag5(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText("") + getRequestInfo(RewardVideoAdWrapper.this) + StringDecoder.getText("") + getLossTag5(RewardVideoAdWrapper.this));
                // positionKey is the key showAd registered its tags under, so this lookup refers
                // to the same registration.
                boolean isPositionEnabled = AdManager2.getInstance().isPositionEnabled(getPositionKey(RewardVideoAdWrapper.this));
                getReporter(RewardVideoAdWrapper.this).setSelected(isPositionEnabled);
                boolean isUrlValid = AdManager2.getInstance().isUrlValid(StringDecoder.getText(""), getReporter2(RewardVideoAdWrapper.this).getUrl());
                getReporter3(RewardVideoAdWrapper.this).setEnabledFlag(isUrlValid);
                if (getErrorListener(RewardVideoAdWrapper.this) != null) {
                    getClickListener(RewardVideoAdWrapper.this).onAdShowed();
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // A null adError is only logged: neither branch below runs, so no failure reaches the
            // base adapter or the callback. For a non-null error, the loaded flag picks the path:
            // a show error goes to reportAdError, while a load failure clears the price and calls
            // notifyLoadFailed.
            @Override
            public 
            
            void onError(AdError adError) {
                long currentTimeMillis = System.currentTimeMillis();
                String str = "";
                int errorCode = adError != null ? adError.getErrorCode() : 500;
                if (adError != null) {
                    str = adError.getErrorMsg();
                }
                Logger.logDebug(getLogTag4(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText("") + getRequestInfo2(RewardVideoAdWrapper.this) + StringDecoder.getText("") + getLossTag3(RewardVideoAdWrapper.this) + StringDecoder.getText("") + (adError != null ? adError.getErrorMsg() : ""));
                if (adError != null) {
                    // An error after loading is a show error, otherwise the load failed
                    if (isLoaded(RewardVideoAdWrapper.this)) {
                        AdManager2.getInstance().isPositionEnabled(getPositionKey(RewardVideoAdWrapper.this));
                        // The stored message joins the numeric code and the library's message with
                        // a decoded separator, while reportAdError below receives the code and the
                        // message separately.
                        notifyAdError(RewardVideoAdWrapper.this, adError.getErrorCode() + StringDecoder.getText("") + adError.getErrorMsg());
                        RewardVideoAdWrapper.this.reportAdError(errorCode, str);
                    } else {
                        // Before the load failure is reported, the bid price is reset to an empty
                        // string with value 0. The message is then stored and notifyLoadFailed
                        // runs through dispatchClose.
                        RewardVideoAdWrapper.this.updateBidPrice("", 0, 3);
                        reportAdEvent(RewardVideoAdWrapper.this, adError.getErrorCode() + StringDecoder.getText("") + adError.getErrorMsg());
                        dispatchClose(RewardVideoAdWrapper.this);
                    }
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // Logs one entry taken from the reward map under a decoded key, then forwards
            // onRewardVerified when a callback is set. The callback is notified whatever that
            // entry holds. map must not be null, since map.get is called on it directly.
            @Override
            public 
            
            void onReward(Map<String, Object> map) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag2(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText(""));
                Object obj = map.get(StringDecoder.getText(""));
                Logger.logDebug(getLogTag10(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + obj);
                if (getShowListener(RewardVideoAdWrapper.this) != null) {
                    getLoadListener(RewardVideoAdWrapper.this).onRewardVerified();
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // Caching is only logged. Readiness is signalled by onADLoad, not by this callback.
            @Override
            public 
            
            void onVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag6(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText(""));
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }

            // Forwards video completion to the callback's onVideoComplete when a callback is set.
            // This is separate from onADClose, which calls onAdFinished.
            @Override
            public 
            
            void onVideoComplete() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logDebug(getLogTag9(RewardVideoAdWrapper.this), RewardVideoAdWrapper.this.toString() + StringDecoder.getText(""));
                if (getErrorListener2(RewardVideoAdWrapper.this) != null) {
                    getAdListener2(RewardVideoAdWrapper.this).onVideoComplete();
                }
                if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
            }
        };
        // The ad is assigned before loadAD is called, so when onADLoad later reads it through
        // getRewardVideoAd it gets this new instance.
        this.rewardVideoAd = createRewardVideoAd(this.context, this.placementId, gdtrewardvideoadlistenerWrapper, this.cachedToken);
        this.rewardVideoAd.loadAD();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Reports an auction loss to the library when an ad exists. It logs the request id,
     * placementId, type and value, then passes value first, a fixed 1, and type to
     * sendLossNotification. Before loadAd it does nothing.
     */
    @Override
    public void notifyAdResult(String type, int value) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.rewardVideoAd != null) {
            Logger.logDebug(this.positionId, StringDecoder.getText("") + getRequestId() + StringDecoder.getText("") + this.placementId + StringDecoder.getText("") + type + StringDecoder.getText("") + value);
            this.rewardVideoAd.sendLossNotification(value, 1, type);
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885727L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Returns true, which tells the base adapter this wrapper takes part in bidding and so
     * receives notifyAdResult and onBidReady.
     */
    @Override
    public boolean supportsBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return true;
    }

    /**
     * Returns the JSON from buildBidJson as the extra info; any Throwable from parsing propagates
     * to the caller.
     */
    @Override
    public Object getAdExtraInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject bidJson = buildBidJson();
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return bidJson;
    }

    /**
     * When an ad exists, reports the win to the library with the price from priceCents(this). The
     * field is read as LiteAbstractAD, the library type that declares sendWinNotification.
     */
    @Override
    public void onBidReady() {
        long currentTimeMillis = System.currentTimeMillis();
        LiteAbstractAD liteAbstractAD = this.rewardVideoAd;
        if (liteAbstractAD != null) {
            liteAbstractAD.sendWinNotification(priceCents(this));
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Passes rewardVideoAd to parseBidJson as it is, including null if loadAd has not run yet.
     */
    public JSONObject buildBidJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject parseBidJson = parseBidJson(this.rewardVideoAd);
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return parseBidJson;
    }

    /**
     * Returns true as soon as showAd has requested playback, even before the library confirms it.
     * Otherwise it falls back to the ad's own hasShown, and returns false when no ad exists. For
     * example, right after showAd calls showAD it returns true, while before loadAd it returns
     * false.
     */
    @Override
    public boolean isShown() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.showRequested;
        if (z) {
            if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return true;
        }
        RewardVideoAD rewardVideoAD = this.rewardVideoAd;
        if (rewardVideoAD == null || !rewardVideoAD.hasShown()) {
            z = false;
        } else {
            z = true;
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1766138885728L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return z;
    }

    /**
     * Returns the library ad object itself, which is null before loadAd.
     */
    @Override
    public Object getAdSource() {
        return rewardVideoAd;
    }
}
