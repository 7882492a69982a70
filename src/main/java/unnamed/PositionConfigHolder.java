package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** A position's preset config as AdFilterManager hands it out; {@code preloaded}: the preset may stand in for the server's answer. */
public class PositionConfigHolder {

    public boolean preloaded;

    private PositionConfigBean positionConfig;

    public PositionConfigBean getPositionConfig() {
        return positionConfig;
    }

    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }
}
