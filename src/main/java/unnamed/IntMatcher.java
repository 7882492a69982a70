package unnamed;

/** Determines whether integers fulfill some criterion. */
public interface IntMatcher {

  /** Returns whether the given integer fulfills the criterion. */
  boolean matches(int value);
}
