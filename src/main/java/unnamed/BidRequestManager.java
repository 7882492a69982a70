package unnamed;

import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

/**
 * The Kuaishou server-to-server bid: sends the SDK's bid token for an ad unit to the app's ad server and
 * hands back its answer (KuaiShouBiddingAd).
 */
public final class BidRequestManager extends BaseRequest2 {

    private BidRequestManager() {
        super(AppSdk.getAppContext());
    }

    private static final class Holder {
        static final BidRequestManager INSTANCE = new BidRequestManager();
    }

    public static BidRequestManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    /** Asks for {@code adNum} bids on the ad unit {@code posId}, waiting at most {@code timeout} ms. */
    public void requestBid(String token, String posId, int adNum, long timeout,
                           ConfigCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        KuaiShouS2SBiddingBean.Req req = KuaiShouS2SBiddingBean.Req.newBuilder()
                .setToken(token).setPosId(posId).setAdNum(adNum).build();
        ((ProtoRequest) ProtoRequest.createBuilder(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .setExtraMessage(req)
                .setUrl(buildUrl(StringDecoder.decode("")))
                .setRetryPolicy(timeout > 0 ? new BackoffRetryPolicy((int) timeout, 0, 1.0F) : null)
                .onSuccess(response -> callback.onSuccess((KuaiShouS2SBiddingBean.Resp) response))
                .onError(error -> callback.onFail(error.getMessage()))
                .build()).execute();
    }
}
