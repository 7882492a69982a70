/*
 * Looks up the uniform and attribute locations of the program the parent builds from two raw
 * resources, and binds a 2D texture for drawing.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.melvalia.ydzmbz.R

internal class TextureShaderProgram(context: Context) :
    OverlayDrawer(context, R.raw.uc, R.raw.zh) {
    private val textureUniformName = StringDecoder.decode("")

    val textureCoordAttribName: String = StringDecoder.decode("")

    // Uniform locations
    private var uniformLocation = GLES20.glGetUniformLocation(getProgram(), getUniformName())
    /**
     * Locations are queried during construction, so a current GL context is needed then; a name
     * absent from the linked program gives -1.
     */
    private var textureUniformLocation = GLES20.glGetUniformLocation(getProgram(), textureUniformName)

    // Attribute locations
    private var positionAttribLocation = GLES20.glGetAttribLocation(getProgram(), getPositionAttribName())
    var textureCoordLocation: Int = GLES20.glGetAttribLocation(getProgram(), textureCoordAttribName)

    fun bindTexture(textureId: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler is set to 0 to match the GL_TEXTURE0 unit activated above.
        GLES20.glUniform1i(textureUniformLocation, 0)
    }

    fun getTextureUniformLocation(): Int {
        return textureUniformLocation
    }
}
