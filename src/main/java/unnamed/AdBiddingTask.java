package unnamed;

/** A position chain's bidding strategy (AdCycleController, BiddingPolicy, DefaultRoundStrategy). */
public interface AdBiddingTask {
    void begin();

    void startBidding();

    void showAd();

    void updateAvailable();

    Runnable getRetryTask();

    boolean shouldContinueLoading();
}
