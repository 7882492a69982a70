package unnamed;

import android.content.Context;

/**
 * @apiNote 广告资源缓冲池
 */
@Deprecated
public final class LegacyAdCache extends BaseAdCache {
    /**
     * 对应的类目缓冲池
     *
     * @param application {@link Context} 项目上下文
     */
    public LegacyAdCache(Context application) {
        super(application);
    }
}
