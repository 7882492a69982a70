package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.DoNotMock;

import java.util.Iterator;

/**
 * {@link Iterator} with an additional {@link #peek} method.
 */
@DoNotMock("Use Iterators.peekingIterator")
@GwtCompatible
public interface PeekingIterator<E> extends Iterator<E> {
  /** {@inheritDoc} */
  @CanIgnoreReturnValue
  @Override
  E next();

  /**
   * Returns the next element in the iteration, without advancing the iteration.
   */
  E peek();

  /** {@inheritDoc} */
  @Override
  void remove();
}
