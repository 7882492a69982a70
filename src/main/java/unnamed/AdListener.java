package unnamed;

/**
 * A position's AdCallback2 whose events do nothing unless overridden, for callers that want only some of
 * them (a preload that only waits for loaded or failed). A loader group also reports its errors here.
 */
public class AdListener implements AdCallback2 {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdShowFailedWithError(AdError2 error) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFinished() {
    }

    public void onError(AdError2 error) {
    }
}
