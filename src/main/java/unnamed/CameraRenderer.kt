/*
 * Renders the back camera's live preview on a GLSurfaceView. onSurfaceCreated makes an external
 * texture, builds the shader program and wraps the texture in a SurfaceTexture, then opens the
 * camera into it. Each new camera frame calls onFrameAvailable, which asks the view to render.
 * onDrawFrame then latches that frame and draws it as a full-screen quad. The camera handle is
 * shared by startCamera, pauseCamera and onSurfaceChanged: pausing releases it, and the next
 * surface change opens it again.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Renderer of the transparent wallpaper: the back camera's preview goes into an external texture that is
 * drawn over the whole wallpaper surface, so the screen shows what lies behind the phone.
 */
class CameraRenderer(private val context: Context, private val glView: GLSurfaceView?) : GLSurfaceView.Renderer,
    SurfaceTexture.OnFrameAvailableListener {

    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = 0
    private var program = 0
    /**
     * The SurfaceTexture's transform for the latest frame, refreshed on every draw and passed to
     * the vertex shader as uTransform.
     */
    private val transform = FloatArray(16)

    /**
     * The four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), covering the whole viewport.
     */
    private val vertices: FloatBuffer = floatBuffer(
        floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    )
    // The back camera's image lies turned by 90 degrees against a portrait screen.
    private val texCoords: FloatBuffer = floatBuffer(
        floatArrayOf(1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f)
    )

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        // Camera frames are sampled through the GL_TEXTURE_EXTERNAL_OES target rather than
        // GL_TEXTURE_2D, so the texture is bound and set up on that target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        program = buildProgram()
        // The SurfaceTexture must exist before startCamera is called, because startCamera returns
        // early without it.
        surfaceTexture = SurfaceTexture(textureId).also { it.setOnFrameAvailableListener(this) }
        startCamera()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Reopens the camera after pauseCamera, or after a failed open in onSurfaceCreated.
        if (camera == null) startCamera()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Until onSurfaceCreated has run there is no texture, so only the cleared frame is shown.
        val texture = surfaceTexture ?: return
        // Latches the newest camera frame into textureId. This must run on the GL thread, which
        // onDrawFrame does.
        texture.updateTexImage()
        texture.getTransformMatrix(transform)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTransform"), 1, false, transform, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        // Four vertices drawn as a strip form the two triangles of the full-screen rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    override fun onFrameAvailable(texture: SurfaceTexture?) {
        // When glView is null, nothing here requests a render.
        glView?.requestRender()
    }

    /** Opens the back camera and streams its preview into the texture. */
    private fun startCamera() {
        val texture = surfaceTexture ?: return
        try {
            val cam = Camera.open()
            cam.setPreviewTexture(texture)
            cam.startPreview()
            camera = cam
        } catch (e: Exception) {
            Tag.printLog(e.toString())
            // On failure the camera stays null, which lets onSurfaceChanged try again.
            camera = null
        }
    }

    /** Gives the camera back while the wallpaper is not seen; the next surface change opens it again. */
    fun pauseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    private fun buildProgram(): Int = GlPrograms.build(
        "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\nuniform mat4 uTransform;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_Position = aPosition;\n  vTexCoord = (uTransform * aTexCoord).xy;\n}\n",
        "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n" +
            "uniform samplerExternalOES uTexture;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n"
    )

    /**
     * GLES client-side vertex arrays need a direct buffer in native byte order, at 4 bytes per
     * float.
     */
    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            // Rewinds after put; without this, glVertexAttribPointer would read from the end of
            // the buffer.
            position(0)
        }
}
