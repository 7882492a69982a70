package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The channel (ad source type) a loader of AdLoadManager loads through; it lets a loader start only
 * while the loader is idle (not loading, loaded, failed or shown).
 */
public class AdChannel {

    private final String channelName;

    public AdChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean canLoad(AdLoader loader) {
        return loader != null && loader.getStatus() == AdLoader.STATUS_IDLE;
    }

    /** Starts the loader's load through this channel; force: even when it is not idle. */
    public void load(AdLoader loader, boolean force) {
        if (force || canLoad(loader)) {
            loader.setStatus(AdLoader.STATUS_LOADING);
            loader.loadAd();
        }
    }
}
