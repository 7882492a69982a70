/*
 * Adapts the SDK's SplashAD to the adapter base class: loadAd creates the ad and only fetches it,
 * and showAd later renders it into the adapter's container. SDK events reach an anonymous listener
 * that logs them, forwards them to the shared callback, and passes price and extra info to the
 * base class once an ad has loaded. The retryable and tickFinished fields are state shared between
 * those callbacks, and the listener reaches adapter fields through the public static accessors
 * below. Bid outcomes go back to the SDK as win or loss notifications.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdAdapter extends RewardVideoAdapter2 {

    /**
     * Created by each loadAd call and replaced on the next one; null until the first load, which
     * notifyAdResult and onBidReady check for before using it.
     */
    private SplashAD splashAd;
    /**
     * Set once the countdown reaches 900 ms or less, so onAdFinished is sent only once; no code in
     * this class sets it back to false.
     */
    private boolean tickFinished;
    /**
     * Becomes true in onADLoaded; onNoAD reads it to choose between reporting an error for an ad
     * that already loaded and failing the load outright.
     */
    private boolean retryable;

    public SplashAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem adSlot, AdCallback2 adCallback, AdContainer adContainer, String bidToken) {
        super(context, adContext, adSlot, adCallback, adContainer, bidToken);
    }

    /**
     * Starts a fetch without showing anything; results arrive asynchronously through the listener,
     * and showAd must be called afterwards to render the fetched ad.
     */
    @Override
    public void loadAd() {
        long s= System.currentTimeMillis();
        // Each handler forwards to the adapter's callback only when it is non-null, and reads that
        // one callback field through differently numbered static getters.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                long s= System.currentTimeMillis();
                Logger.logInfo(getLogTag5(SplashAdAdapter.this),
                        StringDecoder.decode(""));
                if (getAdCallback8(SplashAdAdapter.this) != null) {
                    getAdCallback2(SplashAdAdapter.this).onAdClosed();
                }
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }

            // A null adError falls back to code 500 and an empty message, so the reason string is
            // still built, for example 500 followed by a decoded string and nothing after it.
            @Override
            public void onNoAD(AdError adError) {
                long s= System.currentTimeMillis();
                int code = 500;
                String message = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    message = adError.getErrorMsg();
                }
                Logger.logError(getLogTag2(SplashAdAdapter.this),
                        StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // Calls cancel on the adapter; the boolean passed in is only echoed back and the
                // result is ignored here.
                setLoadInProgress(SplashAdAdapter.this, false);

                // retryable is true only after onADLoaded has run for this adapter, so an error
                // after a successful load is reported as an ad error plus a stored error message,
                // while an error before any load takes the failure path below.
                if (getRetryable(SplashAdAdapter.this)) {
                    SplashAdAdapter.this.reportAdError(code, message);
                    doReportLoadError(SplashAdAdapter.this, code + StringDecoder.decode("") + message);

                } else {
                    // Before any successful load: passes an empty string, 0 and 3 to
                    // updateBidPrice, reports the load failure to the base class, and releases the
                    // ad as the last step.
                    updateBidPrice("", 0, 3);
                    doReportFailure(SplashAdAdapter.this, code + StringDecoder.decode("") + message);
                    releaseAd(SplashAdAdapter.this);
                }
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }

            @Override
            public void onADPresent() {
                long s= System.currentTimeMillis();
                Logger.logInfo(getLogTag6(SplashAdAdapter.this),
                        StringDecoder.decode(""));
                if (getAdCallback(SplashAdAdapter.this) != null) {
                    getAdCallback7(SplashAdAdapter.this).onAdShowed();
                }
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }

            @Override
            public void onADClicked() {
                long s= System.currentTimeMillis();
                Logger.logInfo(getLogTag3(SplashAdAdapter.this),
                        StringDecoder.decode(""));
                if (getAdCallback3(SplashAdAdapter.this) != null) {
                    getAdCallback5(SplashAdAdapter.this).onAdClicked();
                }
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }

            /**
             * 倒计时回调
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                long s= System.currentTimeMillis();
                // The tick fires repeatedly during the countdown, and the first tick at or below
                // 900 ms sends onAdFinished. For ticks of 2900, 1900, 900 and 0 ms, only the 900
                // tick forwards, because the flag set here blocks the 0 tick. If the callback is
                // null at that tick, the flag stays false and a later tick may still forward.
                if (millisUntilFinished <= 900) {
                    if (getAdCallback6(SplashAdAdapter.this) != null && !getTickFinished(SplashAdAdapter.this)) {
                        Logger.logInfo(getLogTag(SplashAdAdapter.this),
                                StringDecoder.decode("") + millisUntilFinished);
                        getAdCallback9(SplashAdAdapter.this).onAdFinished();
                        setTickFinished(SplashAdAdapter.this, true);
                    }
                }
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }

            @Override
            public void onADLoaded(long expireTime) {
                long s= System.currentTimeMillis();
                // Reads eCPM and its level from the adapter's current splashAd, which loadAd
                // assigns before fetchAdOnly starts, and hands them to onPriceResult before the
                // loaded callback fires.
                onPriceResult(getSplashAd(SplashAdAdapter.this).getECPM(), getSplashAd(SplashAdAdapter.this).getECPMLevel());
                // Marks the ad as loaded, so a later onNoAD takes the ad-error branch instead of
                // the load-failure branch.
                setRetryable(SplashAdAdapter.this, true);
                // Stores the SDK's extra info for this ad as user data on the base adapter.
                setUserData(getSplashAd(SplashAdAdapter.this).getExtraInfo());
                if (getAdCallback10(SplashAdAdapter.this) != null) {
                    getAdCallback4(SplashAdAdapter.this).onAdLoaded();
                }
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }

            // Exposure is only logged; the shown notification to the callback comes from
            // onADPresent instead.
            @Override
            public void onADExposure() {
                long s= System.currentTimeMillis();
                Logger.logInfo(getLogTag4(SplashAdAdapter.this),
                        StringDecoder.decode(""));
                if((s=System.currentTimeMillis()-s)>1766138885730L){
                    System.out.println(s+"");
                }
            }
        };

        // A non-empty cachedToken selects the constructor that takes a token, while null or empty
        // uses the plain one; both pass 5000 as the SDK's fetch delay argument.
        if (TextUtils.isEmpty(cachedToken)) {
            splashAd = new SplashAD(context, placementId, listener,
                    5000);
        } else {
            splashAd = new SplashAD(context, placementId, listener,
                    5000, cachedToken);
        }

        // Only fetches; the SDK displays nothing until showAd is called with a container.
        splashAd.fetchAdOnly();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Sends a loss notification for this ad with the given price, a fixed 1 and the reason string;
     * does nothing if loadAd has never run.
     */
    @Override
    public void notifyAdResult(String reason, int price) {
        long s= System.currentTimeMillis();
        if (splashAd != null) {
            Logger.logDebug(positionId, StringDecoder.decode("") + getRequestId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + reason + StringDecoder.decode("") + price);
            splashAd.sendLossNotification(price, 1, reason);
        }
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Sends a win notification with the price that priceCents returns for this adapter; skipped
     * when no ad has been created yet.
     */
    @Override
    public void onBidReady() {
        long s= System.currentTimeMillis();
        if (splashAd != null) {
            splashAd.sendWinNotification(priceCents(this));
        }
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Delegates to toJsonObject, so the extra info is the bid JSON built from the current
     * splashAd.
     */
    @Override
    public Object getAdExtraInfo() throws Throwable {
        long s= System.currentTimeMillis();
        JSONObject jsonObject=toJsonObject();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return jsonObject;
    }

    /**
     * Builds JSON from the current splashAd via parseBidJson; any Throwable from it propagates to
     * the caller.
     */
    public JSONObject toJsonObject() throws Throwable {
        long s= System.currentTimeMillis();
        JSONObject jsonObject=parseBidJson(splashAd);
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return jsonObject;
    }

    @Override
    public void showAd(Activity activity) {
        long s= System.currentTimeMillis();
        showSplashAd(activity);
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Always returns true, even before loadAd or after a failed fetch.
     */
    @Override
    public boolean isReady() {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return true;
    }

    @Override
    public boolean hasActivity() {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return true;
    }

    /**
     * Renders the fetched ad only when the container's view group exists and is attached to a
     * window and the activity is non-null and not finishing. Requires loadAd to have run first,
     * because splashAd is used here without a null check.
     */
    private void showSplashAd(Activity activity) {
        long s= System.currentTimeMillis();
        // Attachment is checked in two steps, so isAttachedToWindow is called only when both the
        // container and its view group exist.
        boolean attached = container != null && container.getViewGroup() != null;
        if (attached) {
            attached = container.getViewGroup().isAttachedToWindow();
        }
        boolean paramValid = activity != null && !activity.isFinishing();
        boolean canShowAd = attached && paramValid;
        Logger.logInfo(positionId,
                StringDecoder.decode("") + canShowAd);
        if (canShowAd) {
            splashAd.showAd(container.getViewGroup());
        } else {
            // Nothing is shown on this path; the error is logged with a null tag, reported with
            // code -500, and an error message is set on the base class.
            Logger.logError(null, StringDecoder.decode(""));
            reportAdError(-500, StringDecoder.decode(""));
            setErrorMessage(StringDecoder.decode(""));
        }
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Only stores the reason as the error message; onNoAD uses it after an ad has already loaded.
     */
    public static void doReportLoadError(SplashAdAdapter adapter, String reson) {
        long s= System.currentTimeMillis();
        adapter.setErrorMessage(reson);
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Routes the reason to onLoadFailed on the base adapter; onNoAD uses it when no ad has loaded
     * yet.
     */
    public static void doReportFailure(SplashAdAdapter adapter, String reason) {
        long s= System.currentTimeMillis();
        adapter.onLoadFailed(reason);
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Calls cancel on the adapter and returns the given flag unchanged; no field is written.
     */
    public static boolean setLoadInProgress(SplashAdAdapter adapter, boolean loadInProgress) {
        long s= System.currentTimeMillis();
        adapter.cancel();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return loadInProgress;
    }

    /**
     * Writes retryable on the given adapter and returns the value written.
     */
    public static boolean setRetryable(SplashAdAdapter adapter, boolean retryable) {
        long s= System.currentTimeMillis();
        adapter.retryable = retryable;
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return retryable;
    }

    /**
     * Writes tickFinished and returns it; in this class only onADTick calls it, always with true.
     */
    public static boolean setTickFinished(SplashAdAdapter adapter, boolean tickFinished) {
        long s= System.currentTimeMillis();
        adapter.tickFinished = tickFinished;
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return tickFinished;
    }

    public static boolean getTickFinished(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.tickFinished;
    }

    public static boolean getRetryable(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.retryable;
    }

    /**
     * getLogTag through getLogTag6 all return positionId, which the listener's handlers use as
     * their log tag.
     */
    public static String getLogTag(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.positionId;
    }

    public static String getLogTag2(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.positionId;
    }

    public static String getLogTag3(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.positionId;
    }

    public static String getLogTag4(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.positionId;
    }

    public static String getLogTag5(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.positionId;
    }

    public static String getLogTag6(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.positionId;
    }

    /**
     * getAdCallback through getAdCallback10 all return the same callback field, so a null check
     * made through one getter and a call made through another read the same field.
     */
    public static AdCallback2 getAdCallback(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback2(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback3(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback4(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback5(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback6(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback7(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback8(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback9(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    public static AdCallback2 getAdCallback10(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.callback;
    }

    /**
     * Returns the current splashAd, which is null before loadAd has run.
     */
    public static SplashAD getSplashAd(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
        return adapter.splashAd;
    }

    /**
     * Calls the adapter's instance releaseAd; onNoAD uses it as the last step of the failure path.
     */
    public static void releaseAd(SplashAdAdapter adapter) {
        long s= System.currentTimeMillis();
        adapter.releaseAd();
        if((s=System.currentTimeMillis()-s)>1766138885731L){
            System.out.println(s+"");
        }
    }

    /**
     * Exposes the SDK object itself, which is null until loadAd has run.
     */
    @Override
    public Object getAdSource() {
        return splashAd;
    }
}
