package unnamed;

/** The loader factory given to the ad SDK layer in AdConfig. */
public interface AdLoader2 {
}
