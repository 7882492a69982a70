package unnamed

import android.content.Context
import android.opengl.GLES20

/**
 * A GL program built from two shader sources in res/raw (vertex, fragment). The vertex shader takes the
 * position attribute and the matrix uniform named below; subclasses look up their own names in [getProgram].
 */
open class OverlayDrawer(context: Context, vertexShaderRes: Int, fragmentShaderRes: Int) {

    private val program: Int = GLES20.glCreateProgram().also { id ->
        GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexShaderRes)))
        GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentShaderRes)))
        GLES20.glLinkProgram(id)
    }

    fun getProgram(): Int = program

    fun getUniformName(): String = "u_Matrix"

    fun getPositionAttribName(): String = "a_Position"

    private fun readRaw(context: Context, res: Int): String =
        context.resources.openRawResource(res).bufferedReader().use { it.readText() }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }
}
