package unnamed;

/**
 * What a network loader tells the position that asked for an ad. The position acts on load, failure,
 * show and close; the other events (click, skip, video end, reward) matter to reward and video positions.
 */
public interface AdCallback2 {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdShowFailedWithError(AdError2 error);

    void onAdClosed();

    void onAdFinished();

    default void onAdClicked() {
    }

    default void onSkippedVideo() {
    }

    default void onVideoComplete() {
    }

    default void onRewardVerified() {
    }
}
