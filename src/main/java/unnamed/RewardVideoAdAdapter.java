/*
 * Wraps the SDK's RewardVideoAd as a BiddingAdLoader. loadAd builds and configures the SDK object,
 * starts the request, and relays listener events to the AdCallback2 held in the inherited callback
 * field. A successful load records eCPM values and then notifies the callback; load or
 * video-download failures store an error message and call notifyLoadFailed. showAd and getRawAd
 * need loadAd to have run first, because rewardVideoAd is only assigned there. The static helpers
 * take the adapter and either read positionId, callback or rewardVideoAd, or forward to
 * setErrorMessage or notifyLoadFailed; the anonymous listener reaches adapter state through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdAdapter extends BiddingAdLoader {

    /**
     * SDK ad object: null until loadAd assigns it, and replaced by a new instance on every loadAd
     * call.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes all arguments to BiddingAdLoader unchanged; the adapter sets no state of its own
     * until loadAd.
     */
    public RewardVideoAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfig, AdCallback2 adCallback, AdContainer container, String appId) {
        super(context, adContext, positionConfig, adCallback, container, appId);
    }

    @Override
    public Object getAdSource() {
        // Returns null if loadAd has not run yet.
        return rewardVideoAd;
    }

    @Override
    public boolean isReady() {
        // Returns true whatever the load state; rewardVideoAd is not consulted.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is not passed on, since the SDK object shows itself. If loadAd
        // never ran, rewardVideoAd is null and this throws NullPointerException.
        rewardVideoAd.show();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean supportsBidding() {
        // Adds nothing; the bidding answer comes from BiddingAdLoader.
        return super.supportsBidding();
    }

    @Override
    public void loadAd() {
        // In the listener below, each guarded event checks callback for null through one helper
        // and then calls through another helper that reads the same field. The events that are not
        // guarded are failures and download success.
        rewardVideoAd = new RewardVideoAd(context, placementId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdClick() {
                Logger.logInfo(getCodeId(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                // A click is forwarded only when a callback is attached; otherwise it is just
                // logged.
                if (getAdCache(RewardVideoAdAdapter.this) != null) {
                    getAdResponse(RewardVideoAdAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.logInfo(getCodeIdRef(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                // onAdFinished is sent before onAdClosed, so the callback sees playback end before
                // the close. playScale is not used.
                if (getAdFlags(RewardVideoAdAdapter.this) != null) {
                    getAdStatus(RewardVideoAdAdapter.this).onAdFinished();
                    getAdListenerRef(RewardVideoAdAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String message) {
                // Failures are not gated on callback: the error is always stored and the load
                // always marked failed.
                Logger.logError(getPlacementId(RewardVideoAdAdapter.this), StringDecoder.decode("") + message);
                // The SDK message is stored before notifyLoadFailed runs, so it is already set
                // when the failure is signalled.
                logError(RewardVideoAdAdapter.this, message);
                reloadAd(RewardVideoAdAdapter.this);
            }

            @Override
            public void onAdLoaded() {
                Logger.logInfo(getUnitId(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                // Price and level are read from the SDK object and stored through updateEcpm even
                // with no callback attached. They are stored before the callback hears of the
                // load, so they are already set when its onAdLoaded runs.
                updateEcpm(getRewardAdSafe(RewardVideoAdAdapter.this).getPECPM(), getRewardAdSafe(RewardVideoAdAdapter.this).getECPMLevel());
                if (getAdMeta(RewardVideoAdAdapter.this) != null) {
                    getAdSlot(RewardVideoAdAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onAdShow() {
                Logger.logInfo(getCodeIdAlt(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                if (getAdTracker(RewardVideoAdAdapter.this) != null) {
                    // Impressions reach the callback as onAdShowed, only when a callback exists.
                    getAdLoaderRef(RewardVideoAdAdapter.this).onAdShowed();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.logInfo(getSlotIdRef(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                if (getAdOptions(RewardVideoAdAdapter.this) != null) {
                    // Skips go to onSkippedVideo; playScale is ignored.
                    getAdCallbackRef(RewardVideoAdAdapter.this).onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerified) {
                Logger.logInfo(getCodeIdCopy(RewardVideoAdAdapter.this), StringDecoder.decode("") + rewardVerified);
                // Both outcomes need a callback; with none attached, the verification result is
                // only logged.
                if (getAdPolicy(RewardVideoAdAdapter.this) != null) {
                    // A true result goes to onRewardVerified. A false result becomes an AdError2
                    // with code -500 sent through onError, which needs the callback object to also
                    // implement AdErrorCallback, or the cast throws ClassCastException.
                    if (rewardVerified) {
                        Logger.logInfo(getUnitIdRef(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                        getAdRequest(RewardVideoAdAdapter.this).onRewardVerified();
                    } else {
                        ((AdErrorCallback) getAdInfo(RewardVideoAdAdapter.this)).onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.logError(getUnitIdAlt(RewardVideoAdAdapter.this), StringDecoder.decode(""));
                // Unlike onAdFailed, the stored error text is fixed rather than taken from the
                // SDK; the load is then marked failed the same way.
                recordError(RewardVideoAdAdapter.this, StringDecoder.decode(""));
                retryLoad(RewardVideoAdAdapter.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Only logged; no callback method runs on a successful download.
                Logger.logInfo(getUnitId2(RewardVideoAdAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void playCompletion() {
                Logger.logInfo(getSlotIdCopy(RewardVideoAdAdapter.this), StringDecoder.decode(""));

                // Playback completion reaches the callback as onVideoComplete, separately from the
                // close event.
                if (getAdContext(RewardVideoAdAdapter.this) != null) {
                    getAdSession(RewardVideoAdAdapter.this).onVideoComplete();
                }
            }
        }, false);

        // The app SID is taken from AppSdk's global config at load time.
        rewardVideoAd.setAppSid(AppSdk.getConfig().getAppSid());

        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        // load() comes last, so the app SID, download policy, user id, extra info and request
        // parameters are all set on the object before the request starts.
        rewardVideoAd.load();
    }

    // Reads a field nested inside the SDK ad object through reflection.
    @Override
    public Object getRawAd() throws Throwable {
        // Reflects on rewardVideoAd to read one field, then reflects on that value to read a field
        // of it. Any reflection failure, or a null rewardVideoAd, leaves through the declared
        // Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    /**
     * Returns positionId (not placementId); onAdFailed uses it as its error log tag.
     */
    public static String getPlacementId(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String r = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Calls notifyLoadFailed on the adapter; onAdFailed uses it after storing the SDK message.
     */
    public static void reloadAd(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        inst.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the rewardVideoAd field as it is, with no null check; onAdLoaded reads both eCPM
     * values through it.
     */
    public static RewardVideoAd getRewardAdSafe(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        RewardVideoAd r = inst.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Stores s through setErrorMessage; onVideoDownloadFailed passes its fixed error text here.
     */
    public static void recordError(RewardVideoAdAdapter inst, String s) {
        long startTime = System.currentTimeMillis();
        inst.setErrorMessage(s);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same effect as recordError; onAdFailed passes the SDK's failure message here.
     */
    public static void logError(RewardVideoAdAdapter inst, String s) {
        long startTime = System.currentTimeMillis();
        inst.setErrorMessage(s);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns positionId; onAdClick uses it as its log tag.
     */
    public static String getCodeId(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onAdClose uses it as its log tag.
     */
    public static String getCodeIdRef(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for onAdClick's null check.
     */
    public static AdCallback2 getAdCache(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onAdClick calls onAdClicked.
     */
    public static AdCallback2 getAdResponse(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for playCompletion's null check.
     */
    public static AdCallback2 getAdContext(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Calls notifyLoadFailed like reloadAd; onVideoDownloadFailed uses it after recordError.
     */
    public static void retryLoad(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        inst.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns positionId; onAdShow uses it as its log tag.
     */
    public static String getCodeIdAlt(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for onAdShow's null check.
     */
    public static AdCallback2 getAdTracker(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onAdShow calls onAdShowed.
     */
    public static AdCallback2 getAdLoaderRef(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onAdSkip calls onSkippedVideo.
     */
    public static AdCallback2 getAdCallbackRef(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which playCompletion calls onVideoComplete.
     */
    public static AdCallback2 getAdSession(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for onAdClose's null check.
     */
    public static AdCallback2 getAdFlags(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onAdSkip uses it as its log tag.
     */
    public static String getSlotIdRef(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onRewardVerify uses it for the first log line, which appends the
     * verification flag.
     */
    public static String getCodeIdCopy(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; playCompletion uses it as its log tag.
     */
    public static String getSlotIdCopy(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onRewardVerify uses it to log the verified branch.
     */
    public static String getUnitIdRef(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onAdLoaded calls onAdLoaded after the eCPM update.
     */
    public static AdCallback2 getAdSlot(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onAdLoaded uses it as its log tag.
     */
    public static String getUnitId(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onRewardVerify calls onRewardVerified.
     */
    public static AdCallback2 getAdRequest(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onVideoDownloadFailed uses it as its error log tag.
     */
    public static String getUnitIdAlt(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for onRewardVerify's null check, which guards both branches.
     */
    public static AdCallback2 getAdPolicy(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for onAdSkip's null check.
     */
    public static AdCallback2 getAdOptions(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onAdClose calls onAdClosed after onAdFinished.
     */
    public static AdCallback2 getAdListenerRef(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, which onRewardVerify casts to AdErrorCallback in the unverified branch.
     */
    public static AdCallback2 getAdInfo(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns positionId; onVideoDownloadSuccess uses it as its log tag.
     */
    public static String getUnitId2(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        String tmp = inst.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback, on which onAdClose calls onAdFinished first.
     */
    public static AdCallback2 getAdStatus(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886257L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }

    /**
     * Returns callback for onAdLoaded's null check.
     */
    public static AdCallback2 getAdMeta(RewardVideoAdAdapter inst) {
        long startTime = System.currentTimeMillis();
        AdCallback2 tmp = inst.callback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886258L) {
            System.out.println(elapsed + "");
        }
        return tmp;
    }
}
