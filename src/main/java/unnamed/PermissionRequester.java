/*
 * Requests permissions for a fragment and reports a Boolean result through a callback.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface PermissionRequester {

    void requestPermissions(Fragment fragment, String[] permissions, int requestCode, ResultCallback<Boolean> callback);
}
