/*
 * Mutable x and y coordinates and a float velocity, all starting at zero.
 */
package unnamed

internal class PositionState {
    var x = 0
    var y = 0
    var velocity = 0f
}
