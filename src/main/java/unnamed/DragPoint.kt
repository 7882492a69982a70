/*
 * Stores a point's coordinates and id, plus a body attached only through bindTarget.
 */
package unnamed

import org.jbox2d.dynamics.Body

class DragPoint(
    var posX: Float,
    var posY: Float,
    val pointId: Int
) {
    var target: Body? = null
        private set

    fun bindTarget(body: Body) {
        target = body
    }
}
