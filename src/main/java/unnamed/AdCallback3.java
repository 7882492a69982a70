package unnamed;

/** The app's callback for the ad SDK layer, kept in AdConfig. */
public interface AdCallback3 {
}
