package unnamed

import android.content.Context

/**
 * A GL program built from two shader sources in res/raw (vertex, fragment). The vertex shader takes the
 * position attribute and the matrix uniform named below; subclasses look up their own names in [getProgram].
 */
open class OverlayDrawer(context: Context, vertexShaderRes: Int, fragmentShaderRes: Int) {

    private val program: Int = GlPrograms.build(readRaw(context, vertexShaderRes), readRaw(context, fragmentShaderRes))

    fun getProgram(): Int = program

    fun getUniformName(): String = "u_Matrix"

    fun getPositionAttribName(): String = "a_Position"

    private fun readRaw(context: Context, res: Int): String =
        context.resources.openRawResource(res).bufferedReader().use { it.readText() }
}
