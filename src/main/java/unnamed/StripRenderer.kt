/*
 * Draws one element as a textured square over a GL viewport. update turns the element's pixel
 * position into model coordinates and writes a four-vertex strip. bindBackground takes the shader
 * program from BackgroundRenderer, and draw feeds the buffer to its aPosition and aTexCoord
 * attributes. update reads the viewport, so it needs the current GL context, and draw does nothing
 * until a program is bound.
 */
package unnamed

import android.content.res.Resources
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 落地壁纸的一个元素：把元素在屏幕上的位置（像素，DragPoint）换到 WallpaperRenderer 的模型坐标，
 * 画成一张方形贴图（着色器与纹理来自 BackgroundRenderer）
 */
class StripRenderer {

    /**
     * 16 floats hold 4 vertices of x, y, u, v at 4 bytes each, in a direct native-order buffer as
     * client-side GL arrays need.
     */
    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private var program = 0

    fun update(point: DragPoint) {
        val viewport = IntArray(4)
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
        // coerceAtLeast(1) avoids dividing by zero while the viewport is still empty.
        val width = viewport[2].coerceAtLeast(1).toFloat()
        val height = viewport[3].coerceAtLeast(1).toFloat()
        val halfHeight = VISIBLE_HALF_HEIGHT
        // The half-width follows the aspect ratio: a 1080×2160 viewport gives 3.065 × 0.5 ≈ 1.53.
        val halfWidth = halfHeight * width / height
        val x = (point.posX / width * 2 - 1) * halfWidth
        // Screen y grows downward, so it is flipped: posY = height / 2 gives y = 0 + 1.5 = 1.5.
        val y = (1 - point.posY / height * 2) * halfHeight + MODEL_OFFSET_Y
        // The radius goes from dp to pixels to model units: 40 dp at density 3 is 120 px, and 120
        // / 2160 × 2 × 3.065 ≈ 0.34.
        val r = ELEMENT_RADIUS * Resources.getSystem().displayMetrics.density / height * 2 * halfHeight
        vertices.position(0)
        // The vertices run bottom-left, bottom-right, top-left, top-right, the order a triangle
        // strip needs; the bottom vertices take v = 1, flipping the texture vertically.
        vertices.put(floatArrayOf(x - r, y - r, 0f, 1f, x + r, y - r, 1f, 1f, x - r, y + r, 0f, 0f, x + r, y + r, 1f, 0f))
        vertices.position(0)
    }

    fun bindBackground(backgroundRenderer: BackgroundRenderer) {
        program = backgroundRenderer.program
    }

    fun draw() {
        if (program == 0) return
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        vertices.position(0)
        // The stride is 16 bytes; positions start at float 0 and texture coordinates at float 2 of
        // each vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(position)
        vertices.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    /**
     * The half-height works out as tan(22.5°) × 7.4 ≈ 0.4142 × 7.4 ≈ 3.065.
     */
    private companion object {
        // WallpaperRenderer: 45° field of view, the model 5 + 2.4 units away and 1.5 units low
        const val VISIBLE_HALF_HEIGHT = 3.065f
        const val MODEL_OFFSET_Y = 1.5f
        // LandingModel's element radius, in dp
        const val ELEMENT_RADIUS = 40f
    }
}
