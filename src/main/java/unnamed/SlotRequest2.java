/*
 * An immutable request built through forKey and a fluent Builder. Only the slot key is required;
 * unset strings and the loader stay null, and the flags stay false.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * What a pool is asked for (AdLoaderPool.acquireLoader/acquireLoaders): the slot, the scene (placement)
 * and channel to match, the loader the caller holds now, whether the cached ad must still be valid,
 * whether only an exact match will do, and whether to leave the pool's log out.
 */
public class SlotRequest2 {

    private final String slotKey;
    private final String placementId;
    private final String channelKey;
    private final AdLoader previousLoader;
    private final boolean cacheCheck;
    private final boolean strictMatch;
    private final boolean silent;

    /**
     * Copies field by field, so later Builder changes do not affect a request that is already
     * built.
     */
    private SlotRequest2(Builder b) {
        slotKey = b.slotKey;
        placementId = b.placementId;
        channelKey = b.channelKey;
        previousLoader = b.previousLoader;
        cacheCheck = b.cacheCheck;
        strictMatch = b.strictMatch;
        silent = b.silent;
    }

    /**
     * The only way in, since both constructors are private.
     */
    public static Builder forKey(String slotKey) {
        return new Builder(slotKey);
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public AdLoader getPreviousLoader() {
        return previousLoader;
    }

    public boolean isCacheCheck() {
        return cacheCheck;
    }

    public boolean isStrictMatch() {
        return strictMatch;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Can be reused: each build makes a new request from the current values.
     */
    public static class Builder {
        private final String slotKey;
        private String placementId;
        private String channelKey;
        private AdLoader previousLoader;
        private boolean cacheCheck;
        private boolean strictMatch;
        private boolean silent;

        private Builder(String slotKey) {
            this.slotKey = slotKey;
        }

        /**
         * Setter names differ from the fields they fill: setPreload sets cacheCheck, setScene
         * placementId, setExtra channelKey, setLoader previousLoader, setReuse strictMatch and
         * setFallback silent.
         */
        public Builder setPreload(boolean cacheCheck) {
            this.cacheCheck = cacheCheck;
            return this;
        }

        public Builder setScene(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setExtra(String channelKey) {
            this.channelKey = channelKey;
            return this;
        }

        public Builder setLoader(AdLoader previousLoader) {
            this.previousLoader = previousLoader;
            return this;
        }

        public Builder setReuse(boolean strictMatch) {
            this.strictMatch = strictMatch;
            return this;
        }

        public Builder setFallback(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * No checks are made here; a null slot key passes through forKey untouched.
         */
        public SlotRequest2 build() {
            return new SlotRequest2(this);
        }
    }
}
