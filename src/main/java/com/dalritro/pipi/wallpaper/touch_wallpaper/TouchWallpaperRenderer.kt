package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.view.ViewGroup
import unnamed.GlPrograms
import unnamed.TouchHintAnimator
import unnamed.TouchWallpaperManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Renderer of a touch wallpaper: the cover image lies over the background image; where the finger
 * touches, a circle opens in the cover and shows the background, growing while the finger stays and
 * closing again once it is lifted. [Type] tells whether it draws the bean being previewed or the one set
 * on the desktop ([TouchWallpaperManager.getBean]).
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    private var program = 0
    private var coverTexture = 0
    private var bgTexture = 0
    private var width = 1
    private var height = 1

    @Volatile private var touchX = 0f
    @Volatile private var touchY = 0f
    @Volatile private var touching = false
    @Volatile private var radius = 0f
    @Volatile private var maxRadius = DEFAULT_MAX_RADIUS
    @Volatile private var speed = DEFAULT_SPEED
    @Volatile private var previewReady = false

    private var guideAnimator: TouchHintAnimator? = null

    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
        position(0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = GlPrograms.build(VERTEX_SHADER, FRAGMENT_SHADER)
        val bean = TouchWallpaperManager.getBean(type) ?: return
        coverTexture = loadTexture(TouchWallpaperManager.getCachePath(bean.id))
        bgTexture = loadTexture(TouchWallpaperManager.getCacheFilePath(bean.id))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // The circle grows by `speed` thousandths of the screen width a frame while touched, and shrinks back after.
        val step = speed / 1000f
        radius = if (touching) (radius + step).coerceAtMost(maxRadius) else (radius - step).coerceAtLeast(0f)
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        vertices.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(position)
        vertices.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uCover"), 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bgTexture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uBackground"), 1)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uCenter"), touchX / width, touchY / height)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uRadius"), radius)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAspect"), height.toFloat() / width)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    /** The finger is down or moves at ([x], [y]) in surface pixels. */
    fun onTouchMove(x: Float, y: Float) {
        touchX = x
        touchY = y
        touching = true
    }

    /** The finger is lifted: the circle closes. */
    fun onTouchReleased() {
        touching = false
    }

    /** The user has tried the effect in the preview. */
    fun applyPreview() {
        previewReady = true
        onTouchReleased()
    }

    fun isPreviewReady(): Boolean = previewReady

    /** Back to the untried preview. */
    fun resetPreview() {
        previewReady = false
        touching = false
        radius = 0f
        maxRadius = DEFAULT_MAX_RADIUS
        speed = DEFAULT_SPEED
    }

    /** Shows the hand in [container] touching the screen at the guide's steps, and the effect under it. */
    fun showGuide(container: ViewGroup) {
        guideAnimator?.hide()
        guideAnimator = TouchHintAnimator().apply {
            start(container, object : TouchHintAnimator.OnStepListener {
                override fun onStep(step: TouchHintAnimator.HintStep) {
                    if (step.isTouch) {
                        maxRadius = step.radio
                        speed = step.speed
                        onTouchMove(step.x * width, step.y * height)
                    } else {
                        onTouchReleased()
                    }
                }
            })
        }
    }

    fun release() {
        guideAnimator?.hide()
        guideAnimator = null
    }

    private fun loadTexture(path: String): Int {
        val file = File(path)
        if (!file.exists()) return 0
        val bitmap: Bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        bitmap.recycle()
        return ids[0]
    }

    private companion object {
        const val DEFAULT_MAX_RADIUS = 0.28f
        const val DEFAULT_SPEED = 11

        const val VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n"

        // Inside the circle (radius in screen widths) the background shows, with a soft edge.
        const val FRAGMENT_SHADER = "precision mediump float;\nuniform sampler2D uCover;\nuniform sampler2D uBackground;\n" +
            "uniform vec2 uCenter;\nuniform float uRadius;\nuniform float uAspect;\nvarying vec2 vTexCoord;\n" +
            "void main() {\n  vec2 d = vTexCoord - uCenter;\n  d.y *= uAspect;\n" +
            "  float reveal = 1.0 - smoothstep(uRadius * 0.9, uRadius, length(d));\n" +
            "  gl_FragColor = mix(texture2D(uCover, vTexCoord), texture2D(uBackground, vTexCoord), reveal);\n}\n"
    }
}
