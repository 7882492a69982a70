package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The loader a waterfall shows now and the one it falls back to. */
public class AdLoaderSlot {
    public AdLoader primaryLoader;
    public AdLoader backupLoader;
}
