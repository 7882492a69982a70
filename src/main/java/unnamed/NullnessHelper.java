package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class NullnessHelper {

    private NullnessHelper() {
    }

    @ParametricNullness
    public static <T> T castNonNull(@CheckForNull T value) {
        return value;
    }

    @ParametricNullness
    public static <T> T nullValue() {
        return null;
    }
}
