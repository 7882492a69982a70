/*
 * Holds the result of comparing two maps: whether they are equal, the entries found only on the
 * left, only on the right, or equal in both, and the keys whose values differ.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.DoNotMock;

import java.util.Map;

import javax.annotation.CheckForNull;

/** Differences between two maps. */
@GwtCompatible
@DoNotMock("Use Maps.difference")
public interface MapComparison<K, V> {

  boolean areEqual();

  Map<K, V> leftOnlyEntries();

  Map<K, V> rightOnlyEntries();

  Map<K, V> commonEntries();

  /**
   * Each differing key maps to a ValueComparison holding its left and right values.
   */
  Map<K, ValueComparison<V>> differingEntries();

  @Override
  boolean equals(@CheckForNull Object object);

  @Override
  int hashCode();

  /** The two values mapped to by the same key. */
  @DoNotMock("Use Maps.difference")
  interface ValueComparison<V> {
    V leftValue();

    V rightValue();

    @Override
    boolean equals(@CheckForNull Object other);

    @Override
    int hashCode();
  }
}
