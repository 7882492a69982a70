/*
 * Loads and shows a splash ad through the imported SplashAd SDK class inside the BiddingAdLoader
 * framework. loadAd builds screen-sized request parameters, creates the SplashAd with a listener,
 * sets the app id from the AppSdk config and starts loading. The listener then reports cache
 * success with the ad's eCPM, clicks, dismissal, presentation, skips and failures to the single
 * callback inherited from the base class. showAd and getRawAd use the splashAd field that loadAd
 * assigns, so they depend on a prior load. The static accessors let the anonymous listener read
 * this instance's positionId, callback and splashAd fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdSource extends BiddingAdLoader {
    /**
     * Null until loadAd runs; each loadAd call overwrites it with a new ad, and releaseAd destroys
     * the current one.
     */
    private SplashAd splashAd;

    public SplashAdSource(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfig, AdCallback2 listener, AdContainer container, String positionId) {
        super(context, adContext, positionConfig, listener, container, positionId);
    }

    /**
     * Defers to the BiddingAdLoader answer without changing it.
     */
    @Override
    public boolean supportsBidding() {
        long time = System.currentTimeMillis();
        boolean result = super.supportsBidding();
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Shows the ad in the activity held by adContext, not in the activity argument.
     */
    @Override
    public void showAd(Activity activity) {
        long time = System.currentTimeMillis();
        // With no activity in adContext the ad is not shown; the error is logged and passed to
        // onLoadFailed, so callers see a load failure rather than a show.
        if (adContext.getActivity() == null) {
            String errorMessage = StringDecoder.decode("");
            Logger.logError(positionId, errorMessage);
            onLoadFailed(errorMessage);
            long delay = System.currentTimeMillis() - time;
            if (delay > 1766138886245L) {
                System.out.println(delay + "");
            }
        } else {
            // Needs splashAd assigned by an earlier loadAd call.
            splashAd.show(adContext.getActivity());
            long delay = System.currentTimeMillis() - time;
            if (delay > 1766138886245L) {
                System.out.println(delay + "");
            }
        }
    }

    /**
     * Base state is released first; the null check lets release run even when loadAd never created
     * an ad.
     */
    @Override
    public void releaseAd() {
        long time = System.currentTimeMillis();
        super.releaseAd();
        if (splashAd != null) {
            splashAd.destroy();
        }
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
    }

    /**
     * Follows two reflected fields, named by strings from StringDecoder, from the SDK ad to an
     * inner object and returns it; any reflection error propagates as a Throwable.
     */
    @Override
    public Object getRawAd() throws Throwable {
        long time = System.currentTimeMillis();
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Returns the SDK ad object itself, or null before loadAd.
     */
    @Override
    public Object getAdSource() {
        long time = System.currentTimeMillis();
        SplashAd result = splashAd;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Each call builds fresh parameters, creates a new SplashAd and starts its load; results
     * arrive only through the listener below.
     */
    @Override
    public void loadAd() {
        long time = System.currentTimeMillis();
        // Width and height are the current configuration in dp, e.g. a 411 x 891 dp screen
        // requests width 411 and height 891; each addExtra adds a key/value pair, both taken from
        // StringDecoder.
        RequestParameters requestParameters = buildRequestParameters().
                setHeight(context.getResources().getConfiguration().screenHeightDp).
                setWidth(context.getResources().getConfiguration().screenWidthDp).
                addExtra(StringDecoder.decode(""), StringDecoder.decode("")).
                addExtra(StringDecoder.decode(""), StringDecoder.decode("")).
                addExtra(StringDecoder.decode(""), StringDecoder.decode("")).build();

        // The application context is passed to the SDK, not context itself; placementId comes from
        // the base class.
        splashAd = new SplashAd(context.getApplicationContext(), placementId, requestParameters, new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                long time = System.currentTimeMillis();
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long time = System.currentTimeMillis();
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getPositionId(SplashAdSource.this), StringDecoder.decode(""));
                updateEcpm(getSplashAd(SplashAdSource.this).getPECPM(), getSplashAd(SplashAdSource.this).getECPMLevel());
                // getLoadListenerRef and getLoadListener both return the same callback field, so
                // this is a null check on that field before calling it.
                if (getLoadListenerRef(SplashAdSource.this) != null) {
                    getLoadListener(SplashAdSource.this).onAdLoaded();
                }
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdClick() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getClickPositionId(SplashAdSource.this), StringDecoder.decode(""));
                if (getClickListenerRef(SplashAdSource.this) != null) {
                    getClickListener(SplashAdSource.this).onAdClicked();
                }
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdDismissed() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getDismissPositionId(SplashAdSource.this), StringDecoder.decode(""));
                if (getCloseListenerRef(SplashAdSource.this) != null) {
                    getCloseListener(SplashAdSource.this).onAdClosed();
                }
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdExposed() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getExposePositionId(SplashAdSource.this), StringDecoder.decode(""));
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {
                long time = System.currentTimeMillis();
                Logger.logError(getFailPositionId(SplashAdSource.this), StringDecoder.decode("") + errorMessage);
                recordFailure(SplashAdSource.this, errorMessage);
                handleFailure(SplashAdSource.this);
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdPresent() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getPresentPositionId(SplashAdSource.this), StringDecoder.decode(""));
                if (getPresentListenerRef(SplashAdSource.this) != null) {
                    getPresentListener(SplashAdSource.this).onAdShowed();
                }
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onAdSkip() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getSkipPositionId(SplashAdSource.this), StringDecoder.decode(""));
                if (getSkipListenerRef(SplashAdSource.this) != null) {
                    getSkipListener(SplashAdSource.this).onSkippedVideo();
                }
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }

            @Override
            public void onLpClosed() {
                long time = System.currentTimeMillis();
                Logger.logInfo(getLpClosedPositionId(SplashAdSource.this), StringDecoder.decode(""));
                long delay = System.currentTimeMillis() - time;
                if (delay > 1766138886244L) {
                    System.out.println(delay + "");
                }
            }
        });
        // The app id is read from the global AppSdk config on every load, then load() starts the
        // request.
        splashAd.setAppSid(AppSdk.getConfig().getAppSid());
        splashAd.load();
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long time = System.currentTimeMillis();
        AdSourceType result = AdSourceType.SPLASH;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Returns positionId; the click, dismiss, fail, present, skip, expose and lpClosed variants
     * below return this same field and differ only in which callback uses them.
     */
    public static String getPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Returns the inherited callback field.
     */
    public static AdCallback2 getLoadListener(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Returns the same callback field as getLoadListener; the listener uses this one for its null
     * check.
     */
    public static AdCallback2 getLoadListenerRef(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Same positionId value, used when logging clicks.
     */
    public static String getClickPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Same callback as every other listener accessor; onAdClick calls onAdClicked on it.
     */
    public static AdCallback2 getClickListener(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Null-check accessor for the click path; same field as getClickListener.
     */
    public static AdCallback2 getClickListenerRef(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * positionId for the dismissal log.
     */
    public static String getDismissPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Callback used to deliver onAdClosed.
     */
    public static AdCallback2 getCloseListener(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Null-check accessor for the close path, reading the same callback field.
     */
    public static AdCallback2 getCloseListenerRef(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * positionId for the failure log written in onAdFailed.
     */
    public static String getFailPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Null-check accessor for the presentation path; same callback field.
     */
    public static AdCallback2 getPresentListenerRef(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Callback used to deliver onAdShowed.
     */
    public static AdCallback2 getPresentListener(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * positionId for the presentation log.
     */
    public static String getPresentPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * positionId for the skip log.
     */
    public static String getSkipPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Null-check accessor for the skip path; same callback field.
     */
    public static AdCallback2 getSkipListenerRef(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Callback used to deliver onSkippedVideo.
     */
    public static AdCallback2 getSkipListener(SplashAdSource source) {
        long time = System.currentTimeMillis();
        AdCallback2 result = source.callback;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * positionId for the exposure log, which has no callback.
     */
    public static String getExposePositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * positionId for the landing-page close log, which has no callback.
     */
    public static String getLpClosedPositionId(SplashAdSource source) {
        long time = System.currentTimeMillis();
        String result = source.positionId;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }

    /**
     * Stores the message on the loader through setErrorMessage; onAdFailed calls this before
     * handleFailure.
     */
    public static void recordFailure(SplashAdSource source, String errorMessage) {
        long time = System.currentTimeMillis();
        source.setErrorMessage(errorMessage);
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
    }

    /**
     * Announces a failed load through the base class notifyLoadFailed.
     */
    public static void handleFailure(SplashAdSource source) {
        long time = System.currentTimeMillis();
        source.notifyLoadFailed();
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
    }

    /**
     * Returns the current splashAd field; onAdCacheSuccess reads it for the eCPM values, so a
     * newer loadAd call would supply the replacing ad's figures.
     */
    public static SplashAd getSplashAd(SplashAdSource source) {
        long time = System.currentTimeMillis();
        SplashAd result = source.splashAd;
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138886245L) {
            System.out.println(delay + "");
        }
        return result;
    }
}
