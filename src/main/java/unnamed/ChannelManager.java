package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one {@link AdChannel} per ad source type for AdLoadManager and hands each loader its source's channel.
 */
public class ChannelManager {

    private final Map<String, AdChannel> channels = new HashMap<>();

    public synchronized AdChannel select(AdLoader loader) {
        String name = String.valueOf(loader.getAdSourceType());
        AdChannel channel = channels.get(name);
        if (channel == null) {
            channel = new AdChannel(name);
            channels.put(name, channel);
        }
        return channel;
    }
}
