package unnamed;

import android.content.Context;

/**
 * The host app's device and context service, registered in ServiceLocator.
 */
public interface DeviceInfo3 {

    Context getContext();
}
