package unnamed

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
