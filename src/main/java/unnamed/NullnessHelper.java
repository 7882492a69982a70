/*
 * Static helpers with a private constructor: castNonNull returns its argument unchanged with no
 * runtime check, and nullValue returns null for any type.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import javax.annotation.CheckForNull;

@GwtCompatible
public final class NullnessHelper {

    private NullnessHelper() {
    }

    public static <T> T castNonNull(@CheckForNull T value) {
        return value;
    }

    public static <T> T nullValue() {
        return null;
    }
}
