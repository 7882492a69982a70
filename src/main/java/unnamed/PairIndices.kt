/*
 * Holds two mutable indices where -1 means unset; reset restores both to -1.
 */
package unnamed

class PairIndices {
  var first = -1
  var second = -1

  fun reset() {
    first = -1
    second = -1
  }
}
