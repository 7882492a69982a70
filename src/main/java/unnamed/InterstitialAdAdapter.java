/*
 * Adapts an ExpressInterstitialAd from the ad SDK to the bidding ad loader base class. loadAd
 * builds a new ad, attaches a listener, sets request parameters and starts loading. The listener
 * turns SDK events into base class notifications and into calls on the AdCallback2 held in the
 * callback field. showAd, getAdSource, getRawAd and getAd all read the interstitialAd field that
 * loadAd sets, so loadAd must run first for them to see an ad. The static accessors let the
 * anonymous listener read positionId, callback and the ad; several differently named accessors
 * return the same field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class InterstitialAdAdapter extends BiddingAdLoader {

    /**
     * This field is null until loadAd runs, and each loadAd replaces it with a new instance.
     */
    private ExpressInterstitialAd interstitialAd;

    public InterstitialAdAdapter(Context context,
                                 AdContext adContext,
                                 PositionConfigBean.PositionConfigItem positionItem,
                                 AdCallback2 callback,
                                 AdContainer adContainer,
                                 String positionId) {
        super(context, adContext, positionItem, callback, adContainer, positionId);
    }

    /**
     * Returns the current ad object, which is null before loadAd.
     */
    @Override
    public Object getAdSource() {
        long currentTimeMillis = System.currentTimeMillis();
        Object result = interstitialAd;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886245L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Delegates to the base class unchanged.
     */
    @Override
    public boolean supportsBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean supported = super.supportsBidding();
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    /**
     * Always reports INTERACTION as the source type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both checks are needed: before loadAd the field is null, and after loading the SDK's
        // isReady decides whether show may be called. Otherwise notifyFailure gets -100, the same
        // code used when exposure fails.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            notifyFailure(-100, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getRawAd() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Two reflective field reads run in sequence: first on the SDK ad object, then on the
        // value that read returns. Both field names come from StringDecoder, and the method
        // declares Throwable.
        Object raw = ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd)
                .field(StringDecoder.decode(""))
                .get()).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886245L) {
            System.out.println(elapsed + "");
        }
        return raw;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // A fresh ad is built on every call from the inherited context and placementId, replacing
        // any earlier one.
        interstitialAd = new ExpressInterstitialAd(context, placementId);
        interstitialAd.setAppSid(AppSdk.getConfig().getAppSid());
        // The listener is registered before setRequestParameters and load, and its handlers reach
        // the base class only through the static accessors below.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onAdFailed(int i, String str) {
                long currentTimeMillis = System.currentTimeMillis();
                // Logs under positionId, then stores the code and message as error text before
                // finishAdFailed calls notifyLoadFailed.
                Logger.logInfo(getPlacementId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                notifyAdFailed(InterstitialAdAdapter.this, i, str);
                finishAdFailed(InterstitialAdAdapter.this);
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAd(int i, String str) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(getCodeId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                // Follows the same steps as onAdFailed, so the base class receives the same
                // notifyLoadFailed call for a no-fill as for a failure.
                notifyNoAd(InterstitialAdAdapter.this, i, str);
                finishNoAd(InterstitialAdAdapter.this);
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClose() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(getSpaceId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                // getCloseCallback and getFailCallback both return the callback field, so this
                // check guards the onAdClosed call against a null callback.
                if (getCloseCallback(InterstitialAdAdapter.this) != null) {
                    getFailCallback(InterstitialAdAdapter.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                // Only logs; the loader is told the ad loaded in onAdCacheSuccess instead.
                Logger.logInfo(getLoadedId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(getSlotId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                // getExposeCallback and getCacheCallback are the same field, so onAdShowed is
                // reached only when a callback is set.
                if (getExposeCallback(InterstitialAdAdapter.this) != null) {
                    getCacheCallback(InterstitialAdAdapter.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                // The price and level read from the SDK ad go to updateEcpm, so they are recorded
                // before onAdLoaded runs.
                updateEcpm(getAd(InterstitialAdAdapter.this).getPECPM(), getAd(InterstitialAdAdapter.this).getECPMLevel());
                // getLoadCallback and getNoAdCallback are the same field.
                if (getLoadCallback(InterstitialAdAdapter.this) != null) {
                    Logger.logInfo(getAdUnitId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                    getNoAdCallback(InterstitialAdAdapter.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Cache failure is only logged; this handler sends neither onAdLoaded nor
                // notifyLoadFailed.
                Logger.logInfo(getAdCode(InterstitialAdAdapter.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Only logs, under positionId.
                Logger.logInfo(getPositionId(InterstitialAdAdapter.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                // getClickCallback returns positionId, not a callback, and serves only as the log
                // tag; getCallback and getLpCallback both return callback.
                Logger.logInfo(getClickCallback(InterstitialAdAdapter.this), StringDecoder.decode(""));
                if (getCallback(InterstitialAdAdapter.this) != null) {
                    getLpCallback(InterstitialAdAdapter.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposureFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Reports with -100, the same code showAd uses when the ad is not ready.
                notifyFailure(-100, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
                if (elapsed > 1766138886245L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        // Parameters come from the base class builder and are set before load starts the request.
        interstitialAd.setRequestParameters(buildRequestParameters().build());
        interstitialAd.load();
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886245L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns positionId, used as the log tag in onADExposed.
     */
    public static String getSlotId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns positionId, used as the log tag in onAdFailed.
     */
    public static String getPlacementId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns positionId, used as the log tag in onAdCacheFailed.
     */
    public static String getAdCode(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns positionId, used as the log tag in onNoAd.
     */
    public static String getCodeId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns the current ad, which onAdCacheSuccess reads for its price values; it is null before
     * loadAd.
     */
    public static ExpressInterstitialAd getAd(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressInterstitialAd expressInterstitialAd = interstitialAdAdapter.interstitialAd;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return expressInterstitialAd;
    }

    /**
     * Returns the inherited callback field, which onAdClick checks for null before calling through
     * getLpCallback.
     */
    public static AdCallback2 getCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns callback; onAdCacheSuccess checks it before calling onAdLoaded through
     * getNoAdCallback.
     */
    public static AdCallback2 getLoadCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns callback; onADExposed checks it before calling onAdShowed through getCacheCallback.
     */
    public static AdCallback2 getExposeCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Despite its name, this returns the positionId string, which onAdClick uses as its log tag.
     */
    public static String getClickCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns callback, the null check in onAdClose.
     */
    public static AdCallback2 getCloseCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns positionId, used as the log tag in onAdCacheSuccess.
     */
    public static String getAdUnitId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns callback, the object onAdClose calls onAdClosed on.
     */
    public static AdCallback2 getFailCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    public static void notifyAdFailed(InterstitialAdAdapter interstitialAdAdapter, int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // The error text is the code, then a decoded string, then the SDK message; for example
        // code 3001 and message "no fill" become "3001", that string, then "no fill".
        interstitialAdAdapter.setErrorMessage(i + StringDecoder.decode("") + str);
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns callback, the object onAdClick calls onAdClicked on.
     */
    public static AdCallback2 getLpCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns positionId, used as the log tag in onLpClosed.
     */
    public static String getPositionId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns positionId, used as the log tag in onAdClose.
     */
    public static String getSpaceId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns positionId, used as the log tag in onADLoaded.
     */
    public static String getLoadedId(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = interstitialAdAdapter.positionId;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    public static void notifyNoAd(InterstitialAdAdapter interstitialAdAdapter, int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Builds the error text the same way as notifyAdFailed, so the two events store text of
        // the same shape.
        interstitialAdAdapter.setErrorMessage(i + StringDecoder.decode("") + str);
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns callback, the object onAdCacheSuccess calls onAdLoaded on.
     */
    public static AdCallback2 getNoAdCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns callback, the object onADExposed calls onAdShowed on.
     */
    public static AdCallback2 getCacheCallback(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = interstitialAdAdapter.callback;
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    public static void finishAdFailed(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        // Forwards to the base class's notifyLoadFailed after the error text has been stored by
        // notifyAdFailed.
        interstitialAdAdapter.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
    }

    public static void finishNoAd(InterstitialAdAdapter interstitialAdAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        // Makes the same notifyLoadFailed call as finishAdFailed, so both failure events end the
        // load the same way.
        interstitialAdAdapter.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() + (-currentTimeMillis);
        if (elapsed > 1766138886246L) {
            System.out.println(elapsed + "");
        }
    }
}
