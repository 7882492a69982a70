/*
 * Holds an ad unit's fixed identifier with a mutable ratio and a linked AdWaterfallController,
 * plus four string constants decoded once when the class loads.
 */
package unnamed;

public class AdInfo2 {
    public static final String TAG = StringDecoder.decode("");
    public static final String KEY_PREFIX = StringDecoder.decode("");
    public static final String SEPARATOR = StringDecoder.decode("");
    public static final String SUFFIX = StringDecoder.decode("");
    public final String adUnitId;
    public double ratio;
    public AdWaterfallController adConfig;

    public AdInfo2(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
