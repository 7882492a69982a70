package unnamed

import android.opengl.Matrix

/** Projection matrices for the GL wallpaper renderers. */
object ProjectionHelper {

    /** Fills [matrix] with a perspective projection: [fovy] degrees of view, [aspect] width/height, near and far planes. */
    fun perspective(matrix: FloatArray, fovy: Float, aspect: Float, zNear: Float, zFar: Float) {
        Matrix.perspectiveM(matrix, 0, fovy, aspect, zNear, zFar)
    }
}
