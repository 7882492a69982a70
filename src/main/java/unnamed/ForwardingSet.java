/*
 * Makes a set forward equals and hashCode to the delegate a subclass supplies, with identity as a
 * shortcut for equals. The standard* helpers instead compute the same results from the set's own
 * contents through Guava's Sets.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

@GwtCompatible
public abstract class ForwardingSet<E> extends ForwardingCollection<E> implements Set<E> {

    @Override
    public abstract Set<E> delegate();

    @Override
    public boolean equals(@CheckForNull Object object) {
        return object == this || this.delegate().equals(object);
    }

    @Override
    public int hashCode() {
        return this.delegate().hashCode();
    }

    public boolean standardEquals(@CheckForNull Object object) {
        return Sets.equalsImpl(this, object);
    }

    public int standardHashCode() {
        return Sets.hashCodeImpl(this);
    }

    @Override
    public boolean standardRemoveAll(Collection<?> collection) {
        // A null collection is rejected before the Guava helper is called.
        return Sets.removeAllImpl(this, ArgumentChecks.checkNotNull(collection));
    }
}
