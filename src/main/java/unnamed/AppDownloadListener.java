package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Set on an ad that offers an app download (interaction type 4). The ad SDK shows the download and its
 * progress itself; the app takes no further step on these states.
 */
public class AppDownloadListener implements TTAppDownloadListener {

    private final Object adSource;

    public AppDownloadListener(Object adSource) {
        this.adSource = adSource;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
