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
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 激励视频广告适配器
 */
public class GdtRewardVideoAd extends  RewardVideoAdapter2 {
 /**
  * SDK ad object that loadAd creates after the activity check passes; until then it is null, which
  * is why the show, notice, option and destroy methods check it before use.
  */
 private UnifiedInterstitialAD interstitialAd;
    public GdtRewardVideoAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfig, AdCallback2 adCallback, AdContainer adContainer, String adSourceId) {
        super(context, adContext, positionConfig, adCallback, adContainer, adSourceId);

    }

    // 0 keeps the SDK default, 1 mutes, any other value plays with sound
    private void applyVideoOption() {
        // The option is only set on an existing ad; loadAd calls this right after assigning
        // interstitialAd and before starting the load.
        if (interstitialAd != null) {
            int mute = getMuteFlag();
            if (mute != 0) {
                // Example: flag 1 gives isMuted true, so autoplay and the detail page both start
                // muted; flag 2 gives false, so both play with sound.
                boolean isMuted = mute == 1;
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(isMuted)
                        .setDetailPageMuted(isMuted)
                        .build();
                interstitialAd.setVideoOption(videoOption);
            }
        }
    }

 @Override
    public boolean isReady() {
        // The answer does not depend on the status set in onADReceive, so true comes back even
        // before a load completes.
        return true;
    }
    @Override
    public void showAd(Activity activity) {

      if (interstitialAd != null) {
            // Does nothing if loadAd has not yet created the ad object.
            interstitialAd.showFullScreenAD(activity);
        }
    }

    public JSONObject buildRequestJson() throws Throwable {
       // Hands the current ad object, null before loadAd, to the inherited bid parser;
       // getAdExtraInfo returns this result.
       return  parseBidJson(interstitialAd);
    }

    //   开始加载广告
    @Override
    public void loadAd() {
        // Without an activity no SDK object is built: the adapter is cancelled and reported as
        // failed, and a toast with the position id appears only when the config is in debug mode.
        if(getActivity()==null){
            String errorMsg  = StringDecoder.decode("");
            Logger.logInfo(  positionId,errorMsg);
            cancel();
            onLoadFailed(errorMsg);
            if(AppSdk.getConfig().isDebug()){
                Toast.makeText(context, StringDecoder.decode("")+positionId+" "+errorMsg, Toast.LENGTH_SHORT).show();
            }
          return;
        }
        // Turns SDK events into adapter status changes and AdCallback2 calls; it is passed to the
        // ad constructor below.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.logInfo(null , StringDecoder.decode(""));
//                成功后调用
                int eCPM = interstitialAd.getECPM();
                String eCPMLevel = interstitialAd.getECPMLevel();

                // Price and level reach the bidding base before the status becomes loaded and
                // onAdLoaded fires, so code reacting to the load can already read the price.
                onPriceResult(eCPM,eCPMLevel);
                // Extra info from the SDK is stored as user data for this ad.
                setUserData(interstitialAd.getExtraInfo());
                setStatus(STATUS_LOADED);
                if(callback!=null){
                    callback.onAdLoaded();
                }
                // The media listener is attached only after a successful receive; of its callbacks
                // only onVideoComplete reaches the callback, the others just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener(){

                    @Override
                    public void onVideoComplete() {
                        Logger.logInfo(null, StringDecoder.decode(""));
                        if(callback!= null){
                          callback.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // The code and message are appended only when the SDK supplies an error
                        // object.
                        Logger.logInfo(null, StringDecoder.decode("")+(error!=null?StringDecoder.decode("")+ error.getErrorMsg() + StringDecoder.decode("") +error.getErrorCode():""));
                    }

                    @Override
                    public void onVideoInit() {
                        Logger.logInfo(null, StringDecoder.decode(""));

                    }

                    @Override
                    public void onVideoLoading() {
                        Logger.logInfo(null, StringDecoder.decode(""));

                    }

                    @Override
                    public void onVideoPageClose() {
                        Logger.logInfo(null, StringDecoder.decode(""));

                    }

                    @Override
                    public void onVideoPageOpen() {
                        Logger.logInfo(null, StringDecoder.decode(""));

                    }

                    @Override
                    public void onVideoPause() {
                        Logger.logInfo(null, StringDecoder.decode(""));

                    }

                    @Override
                    public void onVideoReady(long l) {
                        Logger.logInfo(null, StringDecoder.decode("")+l);

                    }

                    @Override
                    public void onVideoStart() {
                        Logger.logInfo(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onADExposure() {
                Logger.logInfo(null,  StringDecoder.decode(""));
              if(callback!=null){
                    callback.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                Logger.logInfo(null,  StringDecoder.decode(""));
                if(callback!=null){
                    callback.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                Logger.logInfo(null,  StringDecoder.decode(""));
                if(callback!=null){
                    // A close always reports finished first and closed second.
                    callback.onAdFinished();
                    callback.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError error) {
               // Records an empty bid with zero price and code 3 before the adapter is cancelled
               // and the failure is reported.
               updateBidPrice("", 0, 3);
                Logger.logInfo(null, StringDecoder.decode("")+ error.getErrorMsg());
               cancel();
                // The failure text starts with the numeric error code and ends with the SDK
                // message.
                onLoadFailed(error.getErrorCode()+ StringDecoder.decode("")+error.getErrorMsg());

            }


            @Override
            public void onADOpened() {
                Logger.logInfo(null,  StringDecoder.decode(""));

            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoCached() {
                Logger.logInfo(null, StringDecoder.decode(""));

            }
        };

// 初始化广告
        Activity activity = getActivity();
        // With no cached token the plain constructor is used; with one, the token goes to the
        // five-argument constructor with null as the fourth argument.
        if (TextUtils.isEmpty(cachedToken)){
            interstitialAd = new UnifiedInterstitialAD(activity,placementId,adListener);
        }else {
            interstitialAd = new UnifiedInterstitialAD(activity,placementId,adListener,null,cachedToken);
        }

        // Mute settings are applied before loadFullScreenAD starts the request.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }
    @Override
    public void notifyAdResult(String  giveUpWinner, int winnerPrice) {
        if(interstitialAd!=null){
            Logger.logDebug(  positionId , StringDecoder.decode("")+getRequestId() +StringDecoder.decode("") + placementId +StringDecoder.decode("") + giveUpWinner+StringDecoder.decode("") +winnerPrice );
            // Sends the loss to the SDK with the winning price, reason value 1 and the winner name
            // given by the caller.
            interstitialAd.sendLossNotification(winnerPrice,1,giveUpWinner);        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * 是否需要支持竞价
     */
    @Override
    public  boolean supportsBidding() {
        // Marks the adapter as bidding; win and loss notices go out through onBidReady and
        // notifyAdResult.
        return true;
    }

    @Override
    public Object getAdExtraInfo() throws Throwable {
        return buildRequestJson();
    }

    @Override
    public void onBidReady() {
        if(interstitialAd!=null){
            // The win notice carries this adapter's price converted by priceCents.
            interstitialAd.sendWinNotification(priceCents(this));
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is released if one was created.
        super.destroy();
        if(interstitialAd!=null){
            interstitialAd.destroy();
        }
    }

    @Override
    public Object getAdSource() {
        // Exposes the raw SDK object, which is null before loadAd has built it.
        return interstitialAd;
    }
}
