package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The events of the video ad shown now: which ad was shown and whether its video played to the end, reported
 * through {@link EventTracker} when the ad closes.
 */
public final class AdEventTracker {

    private static volatile AdEventTracker instance;

    private String adId;
    private boolean videoComplete;

    private AdEventTracker() {
    }

    public static AdEventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker();
                }
            }
        }
        return instance;
    }

    /** A video ad of {@code adId} is shown. */
    public void trackShow(String adId) {
        this.adId = adId;
        videoComplete = false;
    }

    public void onVideoComplete() {
        videoComplete = true;
    }

    /** The shown ad closed: its show is reported. */
    public void reportEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("video_complete", videoComplete);
        EventTracker.INSTANCE.track("ad_video_close", params);
        adId = null;
        videoComplete = false;
    }
}
