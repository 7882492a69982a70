/*
 * One GL program draws each frame: it clears to black, stretches the background texture over the
 * whole surface, then draws each live particle as a material square whose alpha is its remaining
 * life. Touch calls add particles at pixel positions and set the touching flag. The draw loop then
 * lifts, fades and drops each particle. The particle list is shared between the touch callers and
 * the GL thread, so both sides lock on it. Program and textures are made in onSurfaceCreated,
 * before any frame is drawn.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the magic (幻影) wallpaper: its picture over the whole surface and, where the finger touches,
 * copies of its material that rise and fade. The picture and the material are the ones kept for the
 * running magic wallpaper (under the keys the maker of the wallpaper stores them).
 */
class MagicRenderer(private val context: Context) : GLSurfaceView.Renderer {

    private class Particle(var x: Float, var y: Float, var life: Float)

    /**
     * Locked on itself, because onTouchMove appends from its caller's thread while onDrawFrame
     * iterates and removes on the GL thread.
     */
    private val particles = ArrayList<Particle>()
    private var touching = false
    private var program = 0
    private var backgroundTexture = 0
    private var materialTexture = 0
    /**
     * These start at 1, not 0, so the pixel-to-clip divisions in onDrawFrame cannot divide by zero
     * before onSurfaceChanged sets the real size.
     */
    private var width = 1
    private var height = 1
    /**
     * Direct buffer in native order holding 4 vertices of (x, y, s, t): 16 floats, 64 bytes,
     * refilled by each drawQuad.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = GlPrograms.build(VERTEX_SHADER, FRAGMENT_SHADER)
        val prefs = PrefsHolder.prefs()
        backgroundTexture = loadTexture(WallPaperModuleHelper.getThemeCachePath() + prefs.getString(StringDecoder.decode("")) + StringDecoder.decode(""))
        materialTexture = loadTexture(WallpaperConfig.buildPath(prefs.getString(StringDecoder.decode(""))))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        if (backgroundTexture != 0) drawQuad(backgroundTexture, -1f, -1f, 1f, 1f, 1f)
        synchronized(particles) {
            // Clip space spans 2 units across the surface, so on a 1080 px wide surface 96 px
            // becomes 96/1080×2 ≈ 0.178.
            val size = PARTICLE_SIZE / width * 2f
            val sizeY = PARTICLE_SIZE / height * 2f
            val iterator = particles.iterator()
            while (iterator.hasNext()) {
                val p = iterator.next()
                // Pixel to clip space: x from 0..width maps to -1..1, and y is flipped because
                // screen y grows downward. On a 1080×1920 surface, pixel (540, 960) maps to (0,
                // 0).
                val cx = p.x / width * 2f - 1f
                val cy = 1f - p.y / height * 2f
                if (materialTexture != 0) drawQuad(materialTexture, cx - size / 2, cy - sizeY / 2, cx + size / 2, cy + sizeY / 2, p.life)
                p.y -= RISE
                // Life starts at 1, so a particle lasts 50 frames at 0.02 while the finger is down
                // and 25 frames at 0.04 after it lifts. It also rises 6 px each frame.
                p.life -= if (touching) FADE else FADE * 2
                if (p.life <= 0f) iterator.remove()
            }
        }
    }

    /** The finger is at ([x], [y]) on the surface: a copy of the material starts there. */
    fun onTouchMove(x: Float, y: Float) {
        touching = true
        synchronized(particles) {
            // Each move adds one particle, up to 60 live ones. Further moves add nothing until
            // older ones expire.
            if (particles.size < MAX_PARTICLES) particles.add(Particle(x, y, 1f))
        }
    }

    /** The finger is lifted: the copies shown fade out twice as fast. */
    fun onTouchUp() {
        touching = false
    }

    private fun drawQuad(texture: Int, left: Float, bottom: Float, right: Float, top: Float, alpha: Float) {
        quad.clear()
        // Strip order is bottom-left, bottom-right, top-left, top-right. The top edge gets t = 0
        // because an uploaded bitmap's first row is its top, which keeps the picture upright.
        quad.put(floatArrayOf(left, bottom, 0f, 1f, right, bottom, 1f, 1f, left, top, 0f, 0f, right, top, 1f, 0f))
        quad.position(0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        // A stride of 16 bytes is one vertex of four floats. Position reads from float 0, and
        // after position(2) the texture coordinate reads from float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun loadTexture(path: String): Int {
        // 0 means no texture, since glGenTextures does not hand it out, and onDrawFrame skips
        // drawing for it.
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // GL now holds its own copy of the pixels, so the bitmap is freed at once.
        bitmap.recycle()
        return ids[0]
    }

    companion object {
        private const val MAX_PARTICLES = 60
        private const val PARTICLE_SIZE = 96f
        private const val RISE = 6f
        private const val FADE = 0.02f
        private const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            void main() { gl_Position = aPosition; vTexCoord = aTexCoord; }
        """
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uTexture;
            uniform float uAlpha;
            varying vec2 vTexCoord;
            void main() { vec4 c = texture2D(uTexture, vTexCoord); gl_FragColor = vec4(c.rgb, c.a * uAlpha); }
        """
    }
}
