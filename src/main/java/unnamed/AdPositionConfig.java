/*
 * Holds a list of ad position entries with enabled and forceRefresh flags, and each entry can turn
 * its position config, ad ids and position type into a PositionConfigHolder request.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdPositionConfig {

    public List<PositionItem> items;
    public boolean enabled;
    public boolean forceRefresh;

    public static class PositionItem {
        public PositionConfigBean positionConfig;
        public List<String> adIds;
        public int adPositionType;

        @Override
        public String toString() {
            return StringDecoder.decode("")
                    + positionConfig + StringDecoder.decode("")
                    + adPositionType + StringDecoder.decode("")
                    + adIds + StringDecoder.decode("");
        }

        public PositionConfigHolder toPositionRequest(boolean isPreLoad) {
            PositionConfigHolder request = new PositionConfigHolder();
            request.setPositionConfig(positionConfig);
            // This sets the type on this item's own bean object rather than on a copy.
            // positionConfig must not be null here.
            positionConfig.setAdPositionType(adPositionType);
            // The caller's preload flag is the only per-request value; everything else comes from
            // this item.
            request.preloaded = isPreLoad;
            return request;
        }
    }

}
