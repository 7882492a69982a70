package unnamed;

import android.content.Context;

/** An ad network module added from outside the built-in set: its key and how it starts its SDK. */
public interface AdSourcePlugin {

    /** The network's key (the one AdSourceManager files its module under). */
    String getKey();

    /** Starts the network's SDK with the app's settings and tells {@code callback} the outcome. */
    void init(Context context, AdConfig4 config, AdContext.AdInitCallback callback);
}
