/*
 * Tracks one slot's current ad and loaded flag; reset returns both to null and false.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class AdSlotState {

    /**
     * 当前持有的广告。
     */
    @Nullable
    public AdEntry currentAd;

    /**
     * 是否已加载标记。
     */
    public boolean loaded;

    /**
     * 重置为初始状态。
     */
    public void reset() {
        currentAd = null;
        loaded = false;
    }
}
