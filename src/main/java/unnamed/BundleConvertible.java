/*
 * Lets a type turn itself into a Bundle, paired with a factory that rebuilds it.
 */
package unnamed;

import android.os.Bundle;

public interface BundleConvertible {
    Bundle toBundle();

    interface BundleFactory<T extends BundleConvertible> {
        T fromBundle(Bundle bundle);
    }
}
