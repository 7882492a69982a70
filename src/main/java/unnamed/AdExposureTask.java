package unnamed;

import java.util.List;

/**
 * The callback a position hands its loaders: passes each event on to the position's listener and to
 * every listener of the position's list, on the main thread. A listener that wants the failure's code (AdListener2) gets it.
 */
public class AdExposureTask implements AdListener2 {

    private AdCallback2 listener;
    private final List<AdCallback2> listeners;

    public AdExposureTask(AdCallback2 listener, List<AdCallback2> listeners) {
        this.listener = listener;
        this.listeners = listeners;
    }

    /** Points the events at another listener (null: the position's listener hears no more). */
    public void setListener(AdCallback2 listener) {
        this.listener = listener;
    }

    /** The listeners are UI code: each event reaches them on the main thread. */
    private void each(java.util.function.Consumer<AdCallback2> event) {
        TaskExecutor.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
            if (listeners != null) {
                for (AdCallback2 l : listeners) {
                    event.accept(l);
                }
            }
        });
    }

    @Override
    public void onAdLoaded() {
        each(AdCallback2::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        each(l -> l.onAdFailed(msg));
    }

    @Override
    public void onAdFailed(AdError2 error) {
        each(l -> {
            if (l instanceof AdListener2) {
                ((AdListener2) l).onAdFailed(error);
            } else {
                l.onAdFailed(error.getMessage());
            }
        });
    }

    @Override
    public void onAdShowed() {
        each(AdCallback2::onAdShowed);
    }

    @Override
    public void onAdShowFailed() {
        each(AdCallback2::onAdShowFailed);
    }

    @Override
    public void onAdShowFailedWithError(AdError2 error) {
        each(l -> l.onAdShowFailedWithError(error));
    }

    @Override
    public void onAdClosed() {
        each(AdCallback2::onAdClosed);
    }

    @Override
    public void onAdFinished() {
        each(AdCallback2::onAdFinished);
    }

    @Override
    public void onAdClicked() {
        each(AdCallback2::onAdClicked);
    }

    @Override
    public void onSkippedVideo() {
        each(AdCallback2::onSkippedVideo);
    }

    @Override
    public void onVideoComplete() {
        each(AdCallback2::onVideoComplete);
    }

    @Override
    public void onRewardVerified() {
        each(AdCallback2::onRewardVerified);
    }
}
