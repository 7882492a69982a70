package unnamed;

import com.google.common.base.Preconditions;

import com.google.common.annotations.GwtIncompatible;

import javax.annotation.CheckForNull;

@GwtIncompatible
public final class PrimitiveDefaults {
    private static final Float zeroFloat = 0.0F;
    private static final Double zeroDouble = 0.0;
    private PrimitiveDefaults() {
    }

    @CheckForNull
    public static <T> T defaultValue(Class<T> type) {
        Preconditions.checkNotNull(type);
        if (type.isPrimitive()) {
            if (type == boolean.class) {
                return (T) Boolean.FALSE;
            } else if (type == char.class) {
                return (T) Character.valueOf('\u0000');
            } else if (type == byte.class) {
                return (T) Byte.valueOf((byte) 0);
            } else if (type == short.class) {
                return (T) Short.valueOf((short) 0);
            } else if (type == int.class) {
                return (T) Integer.valueOf(0);
            } else if (type == long.class) {
                return (T) Long.valueOf(0L);
            } else if (type == float.class) {
                return (T) zeroFloat;
            } else if (type == double.class) {
                return (T) zeroDouble;
            }
        }
        return null;
    }
}
