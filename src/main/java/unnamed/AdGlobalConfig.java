package unnamed;

/** The ad layer's switches that apply to every position; the SDK's prime-rit loading is off unless switched on. */
public final class AdGlobalConfig {

    private static final AdGlobalConfig INSTANCE = new AdGlobalConfig();

    private boolean primeRitEnabled;

    private AdGlobalConfig() {
    }

    public static AdGlobalConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the CSJ slots name their position (prime rit) and load order to the SDK. */
    public boolean isPrimeRitEnabled() {
        return primeRitEnabled;
    }
}
