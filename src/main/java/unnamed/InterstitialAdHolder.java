/*
 * Wraps a full-screen unified interstitial ad from the com.qq.e SDK as a subclass of
 * RewardVideoAdapter2. loadAd builds an anonymous listener, creates the SDK object (with
 * cachedToken when one is present), applies muted video options and starts the request; the
 * listener then turns SDK events into status changes, price results and calls on the inherited
 * callback. Bidding runs through onBidReady (win notice) and notifyAdResult (loss notice), and
 * showAd displays the loaded ad in a given activity. loadAd must run first, because every other
 * method that touches interstitialAd finds it null until then. Each method also measures its own
 * running time and prints it only when it exceeds a large constant.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 插屏广告
 */
public class InterstitialAdHolder extends RewardVideoAdapter2 {

    /**
     * 腾讯SDK插屏对象
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Returns the inherited callback field unchanged. getAdPosition, getAdBean, getAdData,
     * getAdSlot, getAdMeta, getAdResult, getAdParam, the static getAdSource, getAdExtra and
     * getAdConfig have the same body and read the same field. So when the listener null-checks one
     * of them and then calls another, the check still guards the call.
     */
    public static AdCallback2 getAdRequest(InterstitialAdHolder interstitialAdHolder) {
        // The elapsed time measured around this single field read is printed only when it exceeds
        // this constant. The returned value is the same either way, and the same timing pattern
        // repeats in every method below.
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    /**
     * Lets the superclass clean up first, then releases the SDK object. The null check is needed
     * because interstitialAd is only assigned inside loadAd, so destroy may run before any load
     * has happened.
     */
    @Override // unnamed.RewardVideoAdapter2
    public void destroy() {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    public static AdCallback2 getAdPosition(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    public static AdCallback2 getAdBean(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    public static AdCallback2 getAdData(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    public static AdCallback2 getAdSlot(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    public static AdCallback2 getAdMeta(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    public static AdCallback2 getAdResult(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    /**
     * Returns true without looking at interstitialAd or the load status, so it cannot tell a
     * caller whether an ad has actually been received. The real load state is kept through
     * setStatus(STATUS_LOADED) in onADReceive.
     */
    @Override // unnamed.RewardVideoAdapter2
    public boolean isReady() {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Forwards the message to the inherited onLoadFailed. onNoAD uses it after cancelling, so the
     * failure is reported only once the request state has been cleared.
     */
    public static void reportLoadError(InterstitialAdHolder interstitialAdHolder, String message) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        interstitialAdHolder.onLoadFailed(message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    public static AdCallback2 getAdParam(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    public static AdCallback2 getAdSource(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    /**
     * Creates the SDK object and starts a full-screen load. Success or failure is never returned
     * from here; it arrives later through the listener callbacks defined inside this method.
     */
    @Override // unnamed.RewardVideoAdapter2
    public void loadAd() {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK constructor needs an Activity. Without one the method logs, cancels, reports the
        // failure and returns before any SDK object is built. interstitialAd therefore stays as it
        // was, which is null on a first call.
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            Logger.logInfo(positionId, msg);
            cancel();
            onLoadFailed(msg);
            // The toast shows the position id and the message only when the SDK config reports
            // debug mode. In normal builds the failure is just logged and reported.
            if (AppSdk.getConfig().isDebug()) {
                Toast.makeText(this.context, StringDecoder.decode("") + positionId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
                return;
            }
            return;
        }
        // The listener holds an implicit reference to this holder. It reaches the callback and the
        // SDK object through the static accessors instead of reading the fields directly.
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(null, StringDecoder.decode(""));
                // A click is forwarded only when a callback is set, so a holder built with a null
                // callback still logs the click but notifies no one.
                if (InterstitialAdHolder.getAdConfig(InterstitialAdHolder.this) != null) {
                    InterstitialAdHolder.getAdResult(InterstitialAdHolder.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(null, StringDecoder.decode(""));
                // On close, the callback first gets onAdFinished and then onAdClosed, in that
                // order. Both calls are skipped together when no callback is set.
                if (InterstitialAdHolder.getAdPosition(InterstitialAdHolder.this) != null) {
                    InterstitialAdHolder.getAdMeta(InterstitialAdHolder.this).onAdFinished();
                    InterstitialAdHolder.getAdRequest(InterstitialAdHolder.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(null, StringDecoder.decode(""));
                // Exposure is reported to the callback as onAdShowed. It is not tied to
                // onADOpened, which only logs.
                if (InterstitialAdHolder.getAdParam(InterstitialAdHolder.this) != null) {
                    InterstitialAdHolder.getAdSlot(InterstitialAdHolder.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            // Leaving the application is not forwarded anywhere. Only the timing check runs here.
            @Override
            public void onADLeftApplication() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADOpened() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(null, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            // The order of steps matters. The price from getECPM and getECPMLevel is reported
            // first, then the extra info is stored as user data, then the status becomes loaded.
            // The callback hears onAdLoaded only after all of that, so it already sees the price
            // and the loaded status.
            @Override
            public void onADReceive() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(null, StringDecoder.decode(""));
                InterstitialAdHolder holder = InterstitialAdHolder.this;
                holder.onPriceResult(InterstitialAdHolder.getInterstitialAd(holder).getECPM(), InterstitialAdHolder.getInterstitialAd(InterstitialAdHolder.this).getECPMLevel());
                InterstitialAdHolder target = InterstitialAdHolder.this;
                target.setUserData(InterstitialAdHolder.getInterstitialAd(target).getExtraInfo());
                // setAdLoaded always sets STATUS_LOADED whatever flag is passed, and returns that
                // flag. The return value is ignored here.
                InterstitialAdHolder.setAdLoaded(InterstitialAdHolder.this, true);
                if (InterstitialAdHolder.getAdBean(InterstitialAdHolder.this) != null) {
                    InterstitialAdHolder.getAdData(InterstitialAdHolder.this).onAdLoaded();
                }
                // The media listener is attached only after the ad has been received. Video events
                // can therefore only come after onAdLoaded has been delivered, and most of them
                // are only logged.
                InterstitialAdHolder.getInterstitialAd(InterstitialAdHolder.this).setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoStart() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        // The duration value from the SDK is appended to the log text as it is,
                        // with no conversion of units.
                        Logger.logInfo(null, StringDecoder.decode("") + videoDuration);
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        // When adError is null, the log line holds only the prefix. Otherwise the
                        // error message and the error code are appended, each after its own
                        // decoded separator.
                        StringBuilder builder = new StringBuilder().append(StringDecoder.decode(""));
                        String object = "";
                        if (adError != null) {
                            object = StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode();
                        }
                        Logger.logInfo(null, builder.append(object).toString());
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        // Video completion is the only media event forwarded to the callback. The
                        // null check and the call both read the same callback field.
                        if (InterstitialAdHolder.getAdExtra(InterstitialAdHolder.this) != null) {
                            InterstitialAdHolder.getAdSource(InterstitialAdHolder.this).onVideoComplete();
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long threshold = 1766138885719L;
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.logInfo(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > threshold) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                // Before anything is reported, a zero bid price with an empty id and the code 3 is
                // recorded. triggerRefresh then calls cancel, and only after that does
                // reportLoadError pass on the code and the message joined by a decoded separator.
                InterstitialAdHolder.this.updateBidPrice("", 0, 3);
                Logger.logInfo(null, StringDecoder.decode("") + adError.getErrorMsg());
                InterstitialAdHolder.triggerRefresh(InterstitialAdHolder.this);
                InterstitialAdHolder.reportLoadError(InterstitialAdHolder.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            // Render success and render failure are not forwarded or logged. Only the timing check
            // runs in them.
            @Override
            public void onRenderSuccess() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderFail() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }

            // Caching of the video is only logged. Loading is already reported to the callback in
            // onADReceive, without waiting for the video to be cached.
            @Override
            public void onVideoCached() {
                long threshold = 1766138885720L;
                long currentTimeMillis = System.currentTimeMillis();
                Logger.logInfo(null, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
            }
        };
        Activity activity = getActivity();
        // An empty or null cachedToken selects the three-argument constructor. Otherwise the
        // five-argument form passes null and the token, so the request is made with that token.
        if (TextUtils.isEmpty(cachedToken)) {
            this.interstitialAd = new UnifiedInterstitialAD(activity, placementId, unifiedInterstitialADListener);
        } else {
            this.interstitialAd = new UnifiedInterstitialAD(activity, placementId, unifiedInterstitialADListener, null, cachedToken);
        }
        // Video options must be set on the new object before loadFullScreenAD, so that they apply
        // to this request.
        configureVideoOption();
        // This call returns at once. Each later result comes back through onADReceive or onNoAD on
        // the listener above.
        this.interstitialAd.loadFullScreenAD();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    public static AdCallback2 getAdExtra(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    /**
     * Passes the raw SDK object to the inherited parseBidJson and returns its result. Before
     * loadAd has run, the argument is null, and any Throwable thrown by parseBidJson propagates.
     */
    public JSONObject getAdInfoJson() throws Throwable {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject infoJson = parseBidJson(this.interstitialAd);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return infoJson;
    }

    /**
     * A loss notice with the given price, the reason value 1 and the winning adnId is sent only
     * when an SDK object exists. Before that, the call does nothing at all and does not even log.
     */
    @Override // unnamed.RewardVideoAdapter2
    public void notifyAdResult(String adnId, int price) {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            // The debug log joins the request id, the placement id, the adn id and the price, each
            // after its own decoded label.
            Logger.logDebug(positionId, StringDecoder.decode("") + getRequestId() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
            this.interstitialAd.sendLossNotification(price, 1, adnId);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Does no more than call the inherited cancel. onNoAD calls it before reporting the failure.
     */
    public static void triggerRefresh(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        interstitialAdHolder.cancel();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The boolean argument has no effect on the status. STATUS_LOADED is always set, and the
     * argument is simply handed back to the caller.
     */
    public static boolean setAdLoaded(InterstitialAdHolder interstitialAdHolder, boolean loaded) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        interstitialAdHolder.setStatus(STATUS_LOADED);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return loaded;
    }

    /**
     * Returns the SDK object, which is null until loadAd has built it. Inside onADReceive it is
     * always set, because that callback only comes from the object that loadAd has just assigned
     * to this field.
     */
    public static UnifiedInterstitialAD getInterstitialAd(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD = interstitialAdHolder.interstitialAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return unifiedInterstitialAD;
    }

    /**
     * Reports that this adapter takes part in bidding. The win and loss notices are sent from
     * onBidReady and notifyAdResult.
     */
    @Override // unnamed.RewardVideoAdapter2
    public boolean supportsBidding() {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public static AdCallback2 getAdConfig(InterstitialAdHolder interstitialAdHolder) {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback = interstitialAdHolder.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adCallback;
    }

    /**
     * Shows the ad in the activity passed in, not the one used for loading. It does nothing when
     * no SDK object exists, and it does not check that the status is loaded.
     */
    @Override // unnamed.RewardVideoAdapter2
    public void showAd(Activity activity) {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            this.interstitialAd.showFullScreenAD(activity);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Delegates to getAdInfoJson, so the result is the parsed bid JSON, or whatever parseBidJson
     * returns for a null ad object.
     */
    @Override // unnamed.RewardVideoAdapter2
    public Object getAdExtraInfo() throws Throwable {
        long threshold = 1766138885721L;
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject adInfoJson = getAdInfoJson();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return adInfoJson;
    }

    /**
     * All arguments go straight to the superclass. The callback, context, positionId and
     * placementId used above are all inherited fields, and this class adds only interstitialAd.
     */
    public InterstitialAdHolder(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 adCallback2, AdContainer adContainer, String str) {
        super(context, adContext, positionConfigItem, adCallback2, adContainer, str);
    }

    /**
     * Before sending the win notice with the price from priceCents, the muted video options are
     * applied again. This does nothing when no load has created an SDK object.
     */
    @Override // unnamed.RewardVideoAdapter2
    public void onBidReady() {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            configureVideoOption();
            this.interstitialAd.sendWinNotification(priceCents(this));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a new VideoOption on each call, with autoplay muted and the detail page muted. It is
     * called from loadAd before the request and again from onBidReady, and it has no effect while
     * interstitialAd is null.
     */
    private void configureVideoOption() {
        long threshold = 1766138885720L;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            this.interstitialAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(true).setDetailPageMuted(true).build());
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * This instance method returns the raw SDK object, or null before loading. The static
     * getAdSource that takes a holder has the same name but returns the callback instead, and only
     * the parameter list tells the two apart.
     */
    @Override
    public Object getAdSource() {
        return interstitialAd;
    }
}
