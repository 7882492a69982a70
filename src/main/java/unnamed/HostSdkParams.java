/*
 * Gives the SDK the app's and the device's facts, each read again on every call. Build values come
 * from android.os.Build, and the locale and time zone from the JVM defaults. The screen size and
 * files folder come from the Application given at construction. The network type comes from
 * NetworkUtils, and the id, channel and app id from AppContextHolder. Nothing is cached, so a
 * change of locale, network or orientation shows at the next call.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

/** The app's {@link SdkParams}: its build environment, device id, channel and this device's facts. */
public class HostSdkParams implements SdkParams {

    private final Application application;

    public HostSdkParams(Application application) {
        this.application = application;
    }

    /** The request address's environment (see {@link DeviceInfoHelper#getEnvValue}): the debug build's 0, else the released one's. */
    @Override
    public int getPlatformType() {
        return AppSdk.getConfig().isDebug() ? 0 : 3;
    }

    @Override
    public String getCachedId() {
        return AppContextHolder.deviceId();
    }

    @Override
    public boolean isSkipDeviceId() {
        // The device id is skipped exactly when AppSdk does not allow tracking.
        return !AppSdk.isTrackingAllowed();
    }

    @Override
    public String getOsName() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getScreenInfo() {
        // Gives the pixel size of the current display metrics as width x height, for example
        // 1080x2340. These metrics follow the current orientation, so a turned screen gives the
        // two numbers swapped.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getNetworkType() {
        // This is name() of the NetworkUtils enum constant, so the text is the constant's name.
        return NetworkUtils.getNetworkType().name();
    }

    @Override
    public String getStoragePath() {
        return application.getFilesDir().getAbsolutePath();
    }

    @Override
    public String getRegion() {
        // Gives only the country part of the default locale, which is empty when that locale has
        // no country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getChannel() {
        return AppContextHolder.getChannel();
    }

    @Override
    public String getSdkId() {
        return AppContextHolder.getAppId();
    }
}
