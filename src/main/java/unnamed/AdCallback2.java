package unnamed;

/** What the ad loader tells the position that asked for an ad. */
public interface AdCallback2 {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdShowFailedWithError(AdError2 error);

    void onAdClosed();

    void onAdFinished();
}
