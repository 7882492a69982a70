/*
 * Renders a stack of image layers with OpenGL ES 2.0, one textured quad per layer, blended in
 * index order. onSurfaceCreated builds the shader program and uploads the current theme's layers.
 * Each onDrawFrame first carries out any pending reload or redraw request, then reads the tilt
 * once and moves and enlarges each layer by its layerShift. updateState and the two pending
 * setters only swap the theme reference or set volatile flags, so texture work happens inside the
 * renderer callbacks. The render listener hears after the first frame following each surface
 * creation or redraw request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 4D (gravity) theme: its layers back to front over the whole surface, each shifted by the
 * phone's tilt as far as the theme says, so that the picture seems to have depth.
 */
public class ThemeRenderer implements GLSurfaceView.Renderer {

    /** Told when the first frame is drawn: from then on the view renders frame after frame. */
    public interface RenderListener {
        void startRendering();
    }

    /**
     * Positions pass straight through in clip space, so a quad from -1 to 1 on both axes fills the
     * viewport; the fragment shader only samples the bound texture.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;"
                    + "void main(){gl_Position=aPosition;vTexCoord=aTexCoord;}";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoord;"
                    + "void main(){gl_FragColor=texture2D(uTexture,vTexCoord);}";

    /**
     * Supplies layerCount, layerPath and layerShift; null means no layers and no shift.
     */
    private volatile RendererCallbacks.Listener theme;
    private RenderListener renderListener;
    private volatile MySensorEventListener sensorListener;
    private int program;
    /**
     * One texture id per layer index, 0 where the image could not be decoded; index 0 is drawn
     * first and so ends up at the back.
     */
    private int[] textures = new int[0];
    /**
     * Gates the single startRendering call after a surface creation or a redraw request.
     */
    private boolean started;
    /**
     * Room for 4 vertices of x, y, u, v (16 floats of 4 bytes each), reused by every drawLayer; it
     * is direct and in native order so GL can read it.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public ThemeRenderer(Context context, RendererCallbacks.Listener theme) {
        this.theme = theme;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setSensorListener(MySensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Alpha blending lets the transparent parts of upper layers show the layers beneath.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        loadTextures();
        // A new surface counts as a new first frame, so the listener is told again.
        started = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Textures belong to the GL context of this thread, so a reload asked for elsewhere is
        // only flagged and carried out here.
        if (reloadPending) {
            reloadPending = false;
            release();
            loadTextures();
        }
        if (redrawPending) {
            redrawPending = false;
            started = false;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // The volatile field is read once so both tilt values come from the same listener, even if
        // it is replaced during the frame.
        MySensorEventListener sensor = sensorListener;
        float tiltX = sensor == null ? 0f : sensor.getTiltX();
        float tiltY = sensor == null ? 0f : sensor.getTiltY();
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == 0) continue;
            float shift = theme == null ? 0f : theme.layerShift(i);
            // Scale grows with shift so the moved quad still covers the surface: shift 0.1 and
            // tiltX 0.5 give scale 1.1 and dx 0.05, so the left edge sits at -1.05, still past -1.
            // This holds while tilt stays within -1 to 1.
            float scale = 1f + shift;
            drawLayer(textures[i], tiltX * shift, -tiltY * shift, scale);
        }
        if (!started) {
            started = true;
            RenderListener listener = renderListener;
            if (listener != null) listener.startRendering();
        }
    }

    /** Frees the layers' textures (the surface is going away). */
    public void release() {
        // The array is replaced by an empty one either way, so a second call deletes nothing.
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
        textures = new int[0];
    }

    private void drawLayer(int texture, float dx, float dy, float scale) {
        // Edges in clip space: scale 1 with no shift spans exactly -1 to 1.
        float l = -scale + dx, r = scale + dx, b = -scale + dy, t = scale + dy;
        quad.clear();
        // Strip order is bottom-left, bottom-right, top-left, top-right. v is 1 at the bottom
        // because an uploaded bitmap has its top row at v 0, so images show upright.
        quad.put(new float[]{l, b, 0f, 1f, r, b, 1f, 1f, l, t, 0f, 0f, r, t, 1f, 0f});
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // glVertexAttribPointer reads from the buffer's current position, so 0 starts at x and 2
        // at u, and the 16-byte stride steps one whole vertex.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Sampler unit 0 matches the GL_TEXTURE0 made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int loadTexture(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An unreadable file yields id 0, which onDrawFrame skips.
        if (bitmap == null) return 0;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // No mipmaps are built, so non-mipmap filters are needed; the default minification filter
        // would leave the texture incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // GL holds its own copy after texImage2D, so the bitmap's memory can be freed at once.
        bitmap.recycle();
        return ids[0];
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void loadTextures() {
        // A null theme gives an empty array, and frames show only the black clear color.
        textures = new int[theme == null ? 0 : theme.layerCount()];
        for (int i = 0; i < textures.length; i++) {
            textures[i] = loadTexture(theme.layerPath(i));
        }
    }

    // The wallpaper's state: preview or not, lock screen shown, double mode (a theme for each screen)
    private boolean preview;
    /**
     * Volatile so that a flag set on another thread is seen by the next onDrawFrame.
     */
    private volatile boolean reloadPending;
    private volatile boolean redrawPending;

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /** Draws the lock screen's theme while it is locked in double mode (never in the preview), else the current one. */
    public void updateState(int lockState, boolean screenOn, int doubleMode) {
        if (WallpaperSettings.current == null) {
            return;
        }
        // The argument is true only when lockState is 1, doubleMode is 1 and this is not the
        // preview; any preview passes false.
        RendererCallbacks.Listener layers = WallpaperSettings.current.layers(!preview && lockState == 1 && doubleMode == 1);
        // Compared by reference: the same object needs no reload, and a new one defers the texture
        // swap to the next frame.
        if (layers != theme) {
            theme = layers;
            reloadPending = true;
        }
    }

    /** Loads the theme's layers again on the next frame. */
    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    /** Draws the next frame as a first one: the render listener is told again. */
    public void setRedrawPending(boolean redrawPending) {
        this.redrawPending = redrawPending;
    }
}
