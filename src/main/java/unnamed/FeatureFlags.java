package unnamed;

/** Switches of the start path. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Whether the session answer is delivered at once, without waiting for the device key. Off unless a build turns it on. */
    public static final class Switch {
        private static volatile boolean enabled;

        private Switch() {
        }

        public static boolean isEnabled() {
            return enabled;
        }
    }
}
