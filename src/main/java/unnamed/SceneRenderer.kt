/*
 * Draws a full-screen textured quad as each frame's background with a small GLSL program, and
 * keeps a copy of the latest projection matrix for other renderers to read. reset clears color and
 * depth. render copies the matrix and, when a texture is given, binds it to unit 0 and draws the
 * quad as a triangle strip.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 落地壁纸的场景：每帧清屏并铺满背景纹理；记下投影矩阵，供粒子（ParticleRenderer）使用
 */
class SceneRenderer(val context: Context) {

    /** 最近一帧的投影矩阵 */
    val projectionMatrix = FloatArray(16)

    /**
     * Built in the constructor, so the renderer must be created on the GL thread while a context
     * is current.
     */
    private val program = GlPrograms.build(VERTEX_SHADER, FRAGMENT_SHADER)

    /**
     * Four vertices of four floats each, in the order x, y, u, v; v runs from 1 at the bottom to 0
     * at the top.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
        position(0)
    }

    fun reset() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    }

    fun render(projectionMatrix: FloatArray, bgTextureId: Int) {
        // The matrix is copied before the texture check, so it stays current even on frames with
        // no background.
        System.arraycopy(projectionMatrix, 0, this.projectionMatrix, 0, 16)
        // Texture 0 is GL's no-texture name, so nothing is drawn.
        if (bgTextureId == 0) return
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        // A stride of 16 bytes steps over each vertex's four floats; position 2 below starts the
        // texture coordinates two floats in.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bgTextureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    private companion object {
        const val VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n"
        const val FRAGMENT_SHADER = "precision mediump float;\nuniform sampler2D uTexture;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n"
    }
}

/** 编译并链接着色器程序 */
internal object GlPrograms {
    fun build(vertexSource: String, fragmentSource: String): Int {
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(id)
        return id
    }

    private fun compile(kind: Int, source: String): Int {
        val shader = GLES20.glCreateShader(kind)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }
}
