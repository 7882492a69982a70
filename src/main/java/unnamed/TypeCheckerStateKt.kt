/*
 * Builds a TypeCheckerState from the caller's flags and components, defaulting stub-type equality
 * to true and using the default context, preparator and refiner. The third constructor argument is
 * always true.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

fun createClassicTypeCheckerState(
    errorTypeEqualsToAnything: Boolean,
    stubTypesEqualToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = DefaultTypeSystemContext,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.想想想想畅转转玩玩转,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
): TypeCheckerState = TypeCheckerState(
    errorTypeEqualsToAnything,
    stubTypesEqualToAnything,
    true,
    typeSystemContext,
    kotlinTypePreparator,
    kotlinTypeRefiner
)
