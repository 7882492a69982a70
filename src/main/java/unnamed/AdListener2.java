package unnamed;

/** A loader callback that wants the failure's code and message, not the message alone. */
public interface AdListener2 extends AdCallback2 {

    void onAdFailed(AdError2 error);

    /** The group's name for the failure with its code (AdLoaderGroup, AdShowController). */
    default void onError(AdError2 error) {
        onAdFailed(error);
    }

    /** The network verified the ad's extra reward (Kuaishou reward ads). */
    default void onExtraReward(RewardVerifyEvent event) {
    }
}
