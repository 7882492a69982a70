package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;

/** A position config given to an AdLoadManager3 directly (a bottom pool's), instead of asked from the server. */
public class AdConfig5 {

    private final BottomAdPoolConfig.BottomAdPoolConfigItem configItem;

    public AdConfig5(BottomAdPoolConfig.BottomAdPoolConfigItem configItem) {
        this.configItem = configItem;
    }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getConfigItem() {
        return configItem;
    }
}
