/*
 * Declares a single method through which implementers hand out an androidx Fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {
    /**
     * @return the fragment
     */
    public abstract Fragment getFragment();
}
