package unnamed;

import android.content.Context;

/**
 * The device values an ad event carries when the app has registered this service (ServiceLocator);
 * a value of 0 or less is left out of the event.
 */
public interface DeviceInfo4 {

    int getPrimaryValue(Context context);

    int getSecondaryValue(Context context);
}
