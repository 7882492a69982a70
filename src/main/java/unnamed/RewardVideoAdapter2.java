/*
 * Adapts the GDT reward-video SDK to the AdLoader framework through two load paths. When the
 * position's bid strategy type is 5 and biddingMode is 1, clearCachedState starts a
 * server-to-server auction: it gets a buyer id, asks GdtBidSource for a bid, and on a bid stores
 * the token, the price and the notice urls through onBiddingWin, which then calls loadAd. With no
 * usable bid it sets an error message, reports the load as failed and sends a loss notice.
 * Otherwise, clearCachedState drops the cached auction price and token and loads at once.
 * Afterwards onPriceResult sets the ecpm, and reportPrice and updateBidPrice fill placeholders in
 * the stored win and loss urls and send them as HTTP requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频 SDK 对接
 */
public abstract class RewardVideoAdapter2 extends AdLoader {
    /**
     * Cache filled by getActivity. A WeakReference does not stop the activity from being
     * garbage-collected, so get() can return null later and getActivity then resolves it again.
     */
    public WeakReference<Activity> activityRef;
    // 竞价模式，为 1 时走广点通 S2S 竞价
    public final int biddingMode;

    /**
     * Called by onLoadEnd with a message chosen by the loader's channel, and with that loader's
     * price in cents as status.
     */
    public abstract void notifyAdResult(String message, int status);

    /**
     * Called by onLoadStart when client-side bidding is on but the S2S mode is off.
     */
    public abstract void onBidReady();

    /**
     * Placeholder in both notice urls. reportPrice replaces it in the win url with the price in
     * cents, and updateBidPrice replaces it in the loss url with its price argument.
     */
    private static final String priceToken = StringDecoder.decode("");

    /**
     * Placeholder in the win url that reportPrice replaces with the rank, or with an empty string
     * when the rank is 0.
     */
    private static final String indexToken = StringDecoder.decode("");

    /**
     * Placeholder in the loss url that updateBidPrice replaces with its first argument: the
     * channel from notifyShow, or "" from a failed auction.
     */
    private static final String slotToken = StringDecoder.decode("");

    /**
     * Placeholder in the loss url that updateBidPrice replaces with its status argument: 1 from
     * notifyShow, 4 from a failed auction.
     */
    private static final String tagToken = StringDecoder.decode("");

    /**
     * biddingMode is read once here and is final, so a later config change does not move this
     * instance between the S2S and the plain path; getActivity fills activityRef early.
     */
    public RewardVideoAdapter2(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem, AdCallback2 adCallback, AdContainer adContainer, String adId) {
        super(context, adContext, configItem, adCallback, adContainer, adId);
        this.biddingMode = ConfigManager.getInstance().getBiddingMode();
        getActivity();
    }

    /**
     * Error callback for the win-notice request sent by reportPrice; only positionId is logged,
     * and the error object is not read.
     */
    private void logVolleyError(VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.logDebug(positionId, StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Error callback for the loss-notice request sent by updateBidPrice.
     */
    private void logVolleyErrorWithSuffix(VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge that the anonymous auction callback uses to reach onBiddingWin on the outer
     * adapter.
     */
    public static void reportWinBid(RewardVideoAdapter2 adapter, String str, Double d2, String str2, String str3) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.onBiddingWin(str, d2, str2, str3);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885715L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge to notifyLoadFailed, used by applyBidResult.
     */
    public static void invokeUpdate(RewardVideoAdapter2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885715L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success callback for the loss-notice request; the response body is ignored.
     */
    private void logPlayEvent(JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success callback for the win-notice request; the response body is ignored.
     */
    private void logPlayStart(JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.logDebug(positionId, StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885715L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge to setErrorMessage, used by applyBidResult to record "code + separator +
     * message".
     */
    public static void dispatchEvent(RewardVideoAdapter2 adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.setErrorMessage(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885715L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs the S2S auction when clearCachedState sees strategy type 5 and biddingMode 1. The ad is
     * loaded only later, from onBiddingWin, or the load is failed from applyBidResult.
     */
    private void requestBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        //获取buyerId
        String BuyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        // With no buyer id no auction request is made; onBiddingFailed is posted to fail the load
        // and the method returns early.
        if (TextUtils.isEmpty(BuyerId)) {
            //获取 BuyerId 失败：
            TaskExecutor.post(() -> {
                onBiddingFailed();
            });
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1766138885715L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        //请求广点通 S2S 竞价
        GdtBidSource.getInstance().requestBid(getAdUnitId(), positionId, BuyerId, getSessionId(), buildExtraInfo(true), new ConfigCallback<GDTS2SBiddingBean.Resp>() {

            // Both failure routes end here: onFail with code 510, and handleBidResponse when no
            // bid can be used. applyBidResult is posted through TaskExecutor.post instead of being
            // run inline.
            private void scheduleResult(final String str2, final String str3) {
                long currentTimeMillis = System.currentTimeMillis();
                TaskExecutor.post(() -> {
                    applyBidResult(str2, str3);
                });
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1766138885712L) {
                    System.out.println(elapsed + "");
                }
            }
            // Uses only the first bid of the first seat. Its price comes in cents and is divided
            // by 100, so 1234 becomes 12.34 and is handed with the token and the nurl/lurl to
            // onBiddingWin. Any exception thrown there, including one from loadAd, is swallowed
            // and falls through to the failure path below.
            private void handleBidResponse(final GDTS2SBiddingBean.Resp resp) {
                long currentTimeMillis = System.currentTimeMillis();
                String token = resp.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatbidList = resp.getSeatbidList();
                if (!seatbidList.isEmpty()) {
                    List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                    if (!bidList.isEmpty()) {
                        GDTS2SBiddingBean.Bid bid = bidList.get(0);
                        if (String.valueOf(bid.getPrice()) != null) {
                            try {
                                // 价格单位为分，转换为元
                                RewardVideoAdapter2.reportWinBid(RewardVideoAdapter2.this, token, bid.getPrice() / 100.0, bid.getNurl(), bid.getLurl());
                                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                                if (elapsed > 1766138885712L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Reached when there is no seat, no bid, or the win step threw. The code defaults
                // to "512". A non-empty nbr from the response replaces it, and known nbr values
                // add a reason to the message; an unknown nbr keeps the base message but still
                // becomes the code.
                String code = String.valueOf(512);
                String MessageError = StringDecoder.decode("");
                if (!TextUtils.isEmpty(resp.getNbr())) {
                    code = resp.getNbr();
                    if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(code)) {
                        MessageError = MessageError + StringDecoder.decode("");
                    }
                }
                scheduleResult(code, MessageError);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1766138885712L) {
                    System.out.println(elapsed + "");
                }
            }
            // Transport or service failure: code "510" is paired with the message it was given.
            @Override
            public void onFail(final String message) {
                long currentTimeMillis = System.currentTimeMillis();
                scheduleResult(String.valueOf(510), message);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1766138885712L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(final GDTS2SBiddingBean.Resp data) {
                long currentTimeMillis = System.currentTimeMillis();
                dispatchResponse(data);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1766138885712L) {
                    System.out.println(elapsed + "");
                }
            }
            public void dispatchResponse(final GDTS2SBiddingBean.Resp resp) {
                long currentTimeMillis = System.currentTimeMillis();
                TaskExecutor.post(()-> {
                    handleBidResponse(resp);
                });
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1766138885712L) {
                    System.out.println(elapsed + "");
                }
            }
            // Records the error, fails the load, then calls updateBidPrice("", 0, 4): blank price,
            // blank slot, status 4. That sends a notice only if cachedPayload is non-null, and
            // only onBiddingWin sets it; clearCachedState does not reset it on the bidding path.
            private void applyBidResult(String str, String str2) {
                long currentTimeMillis = System.currentTimeMillis();
                dispatchEvent(RewardVideoAdapter2.this, str + StringDecoder.decode("") + str2);
                invokeUpdate(RewardVideoAdapter2.this);
                updateBidPrice("", 0, 4);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1766138885712L) {
                    System.out.println(elapsed + "");
                }
            }


        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885715L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Failure for an empty buyer id: it sets a fixed error message and reports the load as failed,
     * with no loss notice.
     */
    private void onBiddingFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        setErrorMessage(StringDecoder.decode(""));
        notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885715L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True only for biddingMode 1, the S2S auction mode.
     */
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean enabled = this.biddingMode == 1;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * An AdListener2 gets both the code and the message in an AdError2, a plain AdCallback2 gets
     * only the message, and a null callback gets nothing.
     */
    public void reportAdError(int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 adCallback2 = this.callback;
        if (adCallback2 != null) {
            if (adCallback2 instanceof AdListener2) {
                ((AdListener2) adCallback2).onAdFailed(new AdError2(i, str));
            } else {
                adCallback2.onAdFailed(str);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Goes through getActivity, so a collected activity is resolved again here rather than
     * reported missing.
     */
    public boolean hasActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasActivity = getActivity() != null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
        return hasActivity;
    }

    /**
     * Entry point for a new load. Strategy type 5 with biddingMode 1 starts the auction through
     * TaskExecutor.execute and keeps the old auction fields until onBiddingWin overwrites them.
     * Every other case drops the previous token and price, then calls loadAd directly.
     */
    public void clearCachedState() {
        long currentTimeMillis = System.currentTimeMillis();
        if (getItem().getBidStrategyType() == 5) {
            if (this.biddingMode == 1) {
                TaskExecutor.execute(() -> {
                    requestBidding();
                });
            } else {
                this.cachedToken = null;
                this.cachedPrice = null;
                loadAd();
            }
        } else {
            this.cachedToken = null;
            this.cachedPrice = null;
            loadAd();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Always returns true; no state is checked before showing.
     */
    public boolean canShow() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Sends the loss-url notice at show time with the channel, the current ecpm in cents (12.34
     * gives 1234) and status 1.
     */
    public void notifyShow() {
        long currentTimeMillis = System.currentTimeMillis();
        updateBidPrice(getContext().getChannel(), priceCents(this), 1);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends the win notice, only when a win url is stored and the S2S path is active. The url is
     * rewritten in place, so a second call finds no placeholders left and resends the same filled
     * url.
     */
    public void reportPrice() {
        long currentTimeMillis = System.currentTimeMillis();
        String str;
        if (this.cachedSourceText != null && getItem().getBidStrategyType() == 5 && this.biddingMode == 1) {
            // 价格占位符替换为以分为单位的价格
            this.cachedSourceText = this.cachedSourceText.replace(priceToken, BigDecimal.valueOf(getEcpm()).multiply(BigDecimal.valueOf(100L)).toString());
            String str2 = this.cachedSourceText;
            String str3 = indexToken;
            int i = getRank();
            // A rank of 0 leaves the index placeholder blank; rank 2 gives "2".
            if (i == 0) {
                str = "";
            } else {
                str = String.valueOf(i);
            }
            this.cachedSourceText = str2.replace(str3, str);
            Logger.logDebug(positionId, StringDecoder.decode("") + getRank() + StringDecoder.decode("") + this.cachedSourceText);
            ((ApiRequest2) RequestFactory.create(AppSdk.getApplication()).setUrl(this.cachedSourceText).onSuccess((response) -> logPlayStart(response)).onError((error) -> logVolleyError(error)).build()).execute();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns a new TextViewDelegate built around the given provider; nothing else happens here.
     */
    public TextViewProvider wrapRequest(final TextViewProvider request) {
        long currentTimeMillis = System.currentTimeMillis();
        TextViewDelegate delegate = new TextViewDelegate(request);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
        return delegate;
    }

    /**
     * Returns a new ResponseDelegate built around the given response; nothing else happens here.
     */
    public WrappableResponse wrapResponse(final WrappableResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        ResponseDelegate delegate = new ResponseDelegate(response);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
        return delegate;
    }

    /**
     * Sets the ecpm in one of three ways. On the S2S path it copies cachedPrice, already in yuan,
     * and does nothing if no auction won. For strategy 5 without S2S it reads i as cents unless it
     * is -1, so 1234 gives 12.34. For any other strategy it parses str, and a null or malformed
     * str leaves the ecpm unchanged.
     */
    public void onPriceResult(int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (getItem().getBidStrategyType() == 5) {
            if (this.biddingMode == 1) {
                Double price = this.cachedPrice;
                if (price != null) {
                    setEcpm(price);
                }
            } else if (i != -1) {
                setEcpm(i / 100.0d);
            }
        } else {
            try {
                setEcpm(Double.valueOf(str));
            } catch (Exception ignored) {
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Fills bid-report fields from the loaded ad's extra info. getAdExtraInfo returns null in this
     * class, so the json block runs only when a subclass supplies an object. A non-JSONObject
     * value throws at the cast and is caught below.
     */
    @Override
    public void processBidResponse() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject json = null;
        try {
            JSONObject object = (JSONObject) getAdExtraInfo();
            if (object != null) {
                json = new JSONObject();
                // The loss url is read first from the top level; the nested fallback below is
                // tried only when this is empty.
                String lurl = object.optString(StringDecoder.decode(""), (String) null);
                json.put(StringDecoder.decode(""), object.optString(StringDecoder.decode(""), (String) null));
                json.put(StringDecoder.decode(""), object.optString(StringDecoder.decode(""), (String) null));
                // The ext field is itself a JSON string, with a default when it is absent.
                // Malformed text throws here, after two fields are already in json, and the
                // finally block still reports those.
                JSONObject extJson = new JSONObject(object.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), extJson.optString(StringDecoder.decode(""), (String) null));
                json.put(StringDecoder.decode(""), extJson.optString(StringDecoder.decode(""), (String) null));
                if (TextUtils.isEmpty(lurl)) {
                    // Fallback source for the loss url: a nested object inside ext. If that object
                    // is missing too, lurl stays empty or null.
                    JSONObject innerJson = extJson.optJSONObject(StringDecoder.decode(""));
                    if (innerJson != null) {
                        lurl = innerJson.optString(StringDecoder.decode(""));
                    }
                }
                json.put(StringDecoder.decode(""), lurl);
            }
            // The built json, or a placeholder text when none was built, is logged only in debug
            // builds.
            if (AppSdk.isDebug()) {
                String str2 = positionId;
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(""));
                sb.append(json != null ? json.toString() : StringDecoder.decode(""));
                Logger.logInfo(str2, sb.toString());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logError(null, StringDecoder.decode(""));
        } finally {
            // Runs even after a failure part-way through. Keys that were never put come back as
            // null from optString.
            if (json != null) {
                BidReporter.setRequestId(json.optString(StringDecoder.decode(""), (String) null));
                BidReporter.setCreativeId(json.optString(StringDecoder.decode(""), (String) null));
                adInfo.setAppName(json.optString(StringDecoder.decode(""), (String) null));
                adInfo.setDescription(json.optString(StringDecoder.decode(""), (String) null));
                BidReporter.setLandingUrl(json.optString(StringDecoder.decode(""), (String) null));
            }
        }
        try {
            // Guarded separately, so a failure reading the plugin version does not affect the
            // fields above.
            BidReporter.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable ignored) {
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // The type is derived from the position item by AdLoaderFactory, not fixed by this
        // adapter.
        AdSourceType type = AdLoaderFactory.typeOf(getItem());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Fills and sends the loss url, only on the S2S path with a stored url. A price of 0 leaves
     * its placeholder blank. The replaced url is stored back, so later calls resend the same
     * filled url.
     */
    public void updateBidPrice(String str, int i, int i2) {
        long currentTimeMillis = System.currentTimeMillis();
        String str2;
        if (this.cachedPayload != null && getItem().getBidStrategyType() == 5 && this.biddingMode == 1) {
            if (i == 0) {
                str2 = "";
            } else {
                str2 = String.valueOf(i);
            }
            // Logs the url before replacement along with each placeholder and its value.
            Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + this.cachedPayload + StringDecoder.decode("") + priceToken + StringDecoder.decode("") + str2 + StringDecoder.decode("") + slotToken + StringDecoder.decode("") + str + StringDecoder.decode("") + tagToken + StringDecoder.decode("") + i2);
            // 替换上报地址中的价格、位置和状态占位符
            this.cachedPayload = this.cachedPayload.replace(priceToken, str2).replace(slotToken, str).replace(tagToken, String.valueOf(i2));
            Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + this.cachedPayload);
            ((ApiRequest2) RequestFactory.create(AppSdk.getApplication()).setUrl(this.cachedPayload).onSuccess((response) -> logPlayEvent(response)).onError((error) -> logVolleyErrorWithSuffix(error)).build()).execute();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the cached activity while it is alive. Otherwise it tries the activity behind
     * context, then the top activity. The result may be null; the weak reference then holds null,
     * and the next call tries again.
     */
    public Activity getActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null && weakReference.get() != null) {
            Activity activity = this.activityRef.get();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1766138885713L) {
                System.out.println(elapsed + "");
            }
            return activity;
        }
        Activity activityByContext = ActivityUtils.getActivityByContext(context);
        if (activityByContext == null) {
            activityByContext = ActivityUtils.getTopActivity();
        }
        this.activityRef = new WeakReference<>(activityByContext);
        Activity activity = this.activityRef.get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
        return activity;
    }

    /**
     * Only a String value under the expected key is copied into adInfo; a null map, a missing key
     * or any other type is ignored.
     */
    public void setUserData(Map<String, Object> map) {
        long currentTimeMillis = System.currentTimeMillis();
        Object obj;
        if (map != null && (obj = map.get(StringDecoder.decode(""))) instanceof String) {
            adInfo.setExtraInfo((String) obj);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Picks the RewardVideoAD constructor from the mute flag and from whether str2 is empty. Flag
     * 0 with an empty str2 uses the constructor without the boolean; flag 0 with a non-empty str2
     * passes true. Flag 1 passes false and flag 2 passes true.
     */
    public RewardVideoAD createRewardVideoAd(Context context, String str, RewardVideoADListener rewardVideoADListener, String str2) {
        long currentTimeMillis = System.currentTimeMillis();
        Boolean bool;
        int i = getMuteFlag();
        // 为 1 时静音，为 0 时使用 SDK 默认设置
        if (i == 0) {
            bool = null;
        } else if (i == 1) {
            bool = false;
        } else {
            bool = true;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(str2)) {
            if (bool == null) {
                rewardVideoAD = new RewardVideoAD(context, str, rewardVideoADListener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, str, rewardVideoADListener, bool.booleanValue());
            }
        } else if (bool != null) {
            rewardVideoAD = new RewardVideoAD(context, str, rewardVideoADListener, bool.booleanValue(), str2);
        } else {
            rewardVideoAD = new RewardVideoAD(context, str, rewardVideoADListener, true, str2);
        }
        // Every ad built here carries server-side verification options with the user id and
        // buildExtraInfo(false) as custom data.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(getUserId()).setCustomData(buildExtraInfo(false)).build());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
        return rewardVideoAD;
    }

    /**
     * Assumes the source is a GdtSdkInitializer; any other source type throws ClassCastException.
     * The value sent to the auction is what logAppId returns.
     */
    public String getAdUnitId() {
        long currentTimeMillis = System.currentTimeMillis();
        String appId = ((GdtSdkInitializer) getSource()).logAppId();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885713L) {
            System.out.println(elapsed + "");
        }
        return appId;
    }

    public void onLoadStart(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only client-side bidding without the S2S mode signals readiness here; on the S2S path
        // the auction drives the load instead.
        if (isBidding() && !isBiddingEnabled()) {
            onBidReady();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    public void onLoadEnd(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isBidding() && !isBiddingEnabled()) {
            // The status is the price in cents of the loader passed in, which need not be this
            // adapter.
            notifyAdResult(adLoader.getContext().getChannel().equals(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""), priceCents(adLoader));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Calls a no-argument method on object through ReflectUtils and casts the result to
     * JSONObject. A null result gives null, a result of another type throws ClassCastException,
     * and reflection failures propagate to the caller. The call time is logged.
     */
    public JSONObject parseBidJson(Object object) throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.logDebug(positionId, StringDecoder.decode(""));
        long startMillis = System.currentTimeMillis();
        Object result = ReflectUtils.reflect(object).method(StringDecoder.decode("")).get();
        long endMillis = System.currentTimeMillis();
        JSONObject json = null;
        if (result != null) {
            json = (JSONObject) result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(result != null ? "" : ""));
        sb.append(StringDecoder.decode(""));
        sb.append(endMillis - startMillis);
        sb.append(StringDecoder.decode(""));
        Logger.logDebug(StringDecoder.decode(""), sb.toString());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1766138885714L) {
            System.out.println(elapsed + "");
        }
        return json;
    }

    public static interface StatusCodes {
        public static final int VALUE_FIVE = 5;
        public static final int VALUE_FOUR = 4;
        public static final int VALUE_MINUS_ONE = -1;
        public static final int VALUE_ONE = 1;
        public static final int VALUE_THREE = 3;
        public static final int VALUE_TWO = 2;
    }

    // The S2S auction's answer this unit loads with: its token, its price in yuan, and the win and loss notice urls.
    public String cachedToken;
    public Double cachedPrice;
    /**
     * Win url, filled in place by reportPrice.
     */
    public String cachedSourceText;
    /**
     * Loss url, filled in place by updateBidPrice.
     */
    public String cachedPayload;

    /** GDT's S2S auction answered with a bid: keep it and load the ad it names. */
    public void onBiddingWin(String token, Double price, String winUrl, String lossUrl) {
        this.cachedToken = token;
        this.cachedPrice = price;
        this.cachedSourceText = winUrl;
        this.cachedPayload = lossUrl;
        // The fields are set before loadAd, so onPriceResult, reportPrice and updateBidPrice see
        // this auction's answer.
        loadAd();
    }

    /** The position's sound setting: 0 leaves the SDK's default, 1 mutes, 2 plays with sound. */
    public int getMuteFlag() {
        Boolean muted = getItem() != null ? getItem().getMuted() : null;
        // null gives 0, true gives 1, false gives 2; a null item counts as null.
        return muted == null ? 0 : muted ? 1 : 2;
    }

    /** A loader's price in cents, as GDT's win and loss notices take it. */
    public static int priceCents(AdLoader loader) {
        // intValue truncates, so 12.345 gives 1234.500 and then 1234.
        return BigDecimal.valueOf(loader.getEcpm()).multiply(BigDecimal.valueOf(100L)).intValue();
    }

    /** The loaded ad's bid information (the SDK ad's own JSON), read for the bid report. */
    public Object getAdExtraInfo() throws Throwable {
        // Returns null here, so processBidResponse skips its json block unless a subclass
        // overrides this.
        return null;
    }
}
