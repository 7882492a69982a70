package unnamed;

/** One ad network's module, as its initializer registers it with AdSourceManager. */
public class AdSourceInfo {

    /** The network's key (the placement key AdSourceManager files it under). */
    public String sourceName;

    public Class<?> sdkInitializerClass;

    public Class<?> loaderFactoryClass;

    public int versionCode;

    public String versionName;

    public String getName() {
        return sourceName;
    }
}
