package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/** One entry of a position's ad list: its config item, its place by price, its priority, the loader bound to it, and whether a show has taken it. */
public class AdEntry {
    public PositionConfigBean.PositionConfigItem item;
    public int rank;
    public int priority;
    public AdLoader loader;
    public final AtomicBoolean taken = new AtomicBoolean(false);
}
