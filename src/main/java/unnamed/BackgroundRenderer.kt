/*
 * Builds one GL program that maps a texture through a matrix, then binds its uniforms and texture
 * before each element is drawn.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

/**
 * 落地壁纸元素的贴图：每个元素画前选好着色器、矩阵与它的纹理，形状由 StripRenderer 画出
 */
class BackgroundRenderer(val context: Context) {

    val program = GlPrograms.build(VERTEX_SHADER, FRAGMENT_SHADER)

    /**
     * Only selects the program; the uniforms keep the values that draw last set in it.
     */
    fun reset() {
        GLES20.glUseProgram(program)
    }

    /**
     * Texture unit 0 is made active and bound, and uTexture points at unit 0, so the sampler reads
     * textureId. The uniform locations are looked up again on each call.
     */
    fun draw(mvpMatrix: FloatArray, textureId: Int) {
        GLES20.glUseProgram(program)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, mvpMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
    }

    private companion object {
        const val VERTEX_SHADER = "uniform mat4 uMatrix;\nattribute vec4 aPosition;\nattribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = uMatrix * aPosition;\n  vTexCoord = aTexCoord;\n}\n"
        const val FRAGMENT_SHADER = "precision mediump float;\nuniform sampler2D uTexture;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n"
    }
}
