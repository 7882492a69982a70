package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.random.Random

/**
 * 落地壁纸背景上缓缓上升的光点：每帧前移一步，用场景（SceneRenderer）的投影矩阵画成点
 */
class ParticleRenderer {

    private val program = GlPrograms.build(VERTEX_SHADER, FRAGMENT_SHADER)
    private val positions = FloatArray(COUNT * 3)
    private val speeds = FloatArray(COUNT)
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(COUNT * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private var projectionMatrix: FloatArray? = null

    init {
        for (i in 0 until COUNT) respawn(i, Random.nextFloat() * HEIGHT * 2 - HEIGHT)
    }

    private fun respawn(i: Int, y: Float) {
        positions[i * 3] = Random.nextFloat() * WIDTH * 2 - WIDTH
        positions[i * 3 + 1] = y
        positions[i * 3 + 2] = DEPTH
        speeds[i] = 0.004f + Random.nextFloat() * 0.01f
    }

    fun bindRenderer(sceneRenderer: SceneRenderer) {
        projectionMatrix = sceneRenderer.projectionMatrix
    }

    fun draw() {
        val matrix = projectionMatrix ?: return
        for (i in 0 until COUNT) {
            positions[i * 3 + 1] += speeds[i]
            if (positions[i * 3 + 1] > HEIGHT) respawn(i, -HEIGHT)
        }
        buffer.position(0)
        buffer.put(positions)
        buffer.position(0)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, buffer)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, COUNT)
        GLES20.glDisableVertexAttribArray(position)
    }

    private companion object {
        const val COUNT = 60
        const val WIDTH = 1.2f
        const val HEIGHT = 2.2f
        const val DEPTH = -3f

        const val VERTEX_SHADER = "uniform mat4 uMatrix;\nattribute vec4 aPosition;\n" +
            "void main() {\n  gl_Position = uMatrix * aPosition;\n  gl_PointSize = 6.0;\n}\n"
        const val FRAGMENT_SHADER = "precision mediump float;\n" +
            "void main() {\n  float d = length(gl_PointCoord - vec2(0.5));\n" +
            "  float a = 1.0 - smoothstep(0.3, 0.5, d);\n  gl_FragColor = vec4(a, a, a, a) * 0.8;\n}\n"
    }
}
