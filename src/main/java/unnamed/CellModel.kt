/*
 * One cell of the lock grid, with its centre, radius, hit flag and text.
 */
package unnamed

/**
 * 九宫格中的一个格子：序号、列、行、圆心、半径、是否被连中、格子上的文字
 */
data class CellModel(
    val index: Int,
    val column: Int,
    val row: Int,
    val x: Float,
    val y: Float,
    val radius: Float,
    var isHit: Boolean,
    var text: String
) {
    fun isTouched(touchX: Float, touchY: Float): Boolean {
        val dx = touchX - x
        val dy = touchY - y
        // Compares squared distances, so no square root is needed, and a touch exactly on the rim
        // counts.
        return dx * dx + dy * dy <= radius * radius
    }
}
