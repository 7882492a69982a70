package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that has a value that can be substituted.
 */
public interface SubstitutableValue extends ValueCarrier {
    @NotNull
    ValueWrapper getValue();

    @Nullable
    SubstitutableValue substitute(@NotNull TypeSubstitutor typeSubstitutor);
}
