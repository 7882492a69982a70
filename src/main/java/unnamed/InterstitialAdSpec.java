package unnamed;

/** The kind of an interstitial ad screen (its activity class is given in AdConfig); the config only names it. */
public interface InterstitialAdSpec {
}
