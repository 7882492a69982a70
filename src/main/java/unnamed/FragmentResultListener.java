/*
 * Callback for reporting a fragment change with its current state and lifecycle code.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentResultListener {

    void onFragmentChanged(Fragment fragment, int currentState, int fragmentLifeCode);

}
