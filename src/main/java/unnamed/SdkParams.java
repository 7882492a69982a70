package unnamed;

/**
 * The host app's platform and device facts the ad layer's requests carry, registered in ServiceLocator:
 * which platform it runs on (0, 2 and 3 pick the request address), the cached device id and whether to
 * send none, and the device's system, model, screen, locale, time zone, network, storage and region.
 */
public interface SdkParams {

    int getPlatformType();

    String getCachedId();

    boolean isSkipDeviceId();

    String getOsName();

    String getDeviceModel();

    String getScreenInfo();

    String getLocale();

    int getSDKVersionCode();

    String getTimezone();

    String getNetworkType();

    String getStoragePath();

    String getRegion();

    String getChannel();

    String getSdkId();
}
