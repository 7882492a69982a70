/*
 * Dispatches each Type passed to visit to the hook for its reflection kind, skipping nulls and
 * types this visitor instance has already seen. A type is marked before its hook runs, so a hook
 * that calls visit on that same type again, as with a recursive bound, returns without looping. If
 * a hook throws, the mark is removed so a later visit can retry the type. An unrecognized Type
 * implementation raises AssertionError and is unmarked the same way. Hooks do nothing unless a
 * subclass overrides them.
 */
package unnamed;

import com.google.common.collect.Sets;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Set;

/**
 * Helper class allowing callers to have their {@code visit} methods called specifically based on
 * their type. Each type is visited at most once.
 */
public abstract class TypeVisitor {
    private final Set<Type> visitedTypes = Sets.newHashSet();

    public final void visit(Type... types) {
        for (Type type : types) {
            if (type == null || !visitedTypes.add(type)) {
                continue;
            }
            boolean succeeded = false;
            try {
                if (type instanceof TypeVariable) {
                    visitTypeVariable((TypeVariable<?>) type);
                } else if (type instanceof WildcardType) {
                    visitWildcardType((WildcardType) type);
                } else if (type instanceof ParameterizedType) {
                    visitParameterizedType((ParameterizedType) type);
                } else if (type instanceof Class) {
                    visitClass((Class<?>) type);
                } else if (type instanceof GenericArrayType) {
                    visitGenericArrayType((GenericArrayType) type);
                } else {
                    throw new AssertionError("Unknown type: " + type);
                }
                succeeded = true;
            } finally {
                if (!succeeded) {
                    visitedTypes.remove(type);
                }
            }
        }
    }

    public void visitClass(Class<?> t) {}

    public void visitGenericArrayType(GenericArrayType t) {}

    public void visitParameterizedType(ParameterizedType t) {}

    public void visitTypeVariable(TypeVariable<?> t) {}

    public void visitWildcardType(WildcardType t) {}
}
