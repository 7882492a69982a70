package unnamed;

import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

/**
 * Asks the ad server for the server-to-server bid of one CSJ ad unit, with the SDK's bidding token, and hands
 * the answer (a {@link CSJS2SBiddingBean.Resp}) or the failure to the caller.
 */
public final class BiddingManager {

    private static final BiddingManager INSTANCE = new BiddingManager();

    private BiddingManager() {
    }

    public static BiddingManager getInstance() {
        return INSTANCE;
    }

    public void requestBidding(String token, String appId, String codeId, long timeout, String ext, long bidFloor,
                               ConfigCallback callback) {
        CSJS2SBiddingBean.Req req = CSJS2SBiddingBean.Req.newBuilder()
                .setToken(token)
                .setAppId(appId == null ? "" : appId)
                .setCodeId(codeId == null ? "" : codeId)
                .setTimeout(timeout)
                .setExt(ext == null ? "" : ext)
                .setBidFloor(bidFloor)
                .build();
        ((ProtoRequest) ProtoRequest.createBuilder(AppSdk.getAppContext(), CSJS2SBiddingBean.Resp.getDefaultInstance())
                .setExtraMessage(req)
                .setUrl(AppSdk.getConfig().getBaseUrl())
                .setRetryPolicy(timeout > 0 ? new BackoffRetryPolicy((int) timeout, 0, 1.0F) : null)
                .onSuccess(response -> callback.onSuccess(response))
                .onError(error -> callback.onFail(error.getMessage()))
                .build()).execute();
    }
}
