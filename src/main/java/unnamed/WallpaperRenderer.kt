/*
 * Renders an OpenGL ES wallpaper: a textured background scene with a particle layer, then a set of
 * textured `DragPoint`s that accelerometer tilt pushes around. `onSurfaceCreated` sets blending,
 * creates the sub-renderers, loads textures, builds `pointList` and looks up the accelerometer.
 * `onSurfaceChanged` sizes the viewport and matrices, lays each point out in `conveyContainer` and
 * registers for sensor events. `onDrawFrame` then draws in two stages, and `onSensorChanged` moves
 * the same points that the draw loop reads.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * `showType` selects which background URL and which element set `WallpaperConfig` supplies.
 */
open class WallpaperRenderer(val context: Context, private val showType: ShowType = ShowType.setUp) : GLSurfaceView.Renderer, SensorEventListener {

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix: FloatArray? = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    /**
     * Holds projection × model without the view translation, and is consumed only by the per-point
     * background draw.
     */
    private val mvpMatrix = FloatArray(16)

    /**
     * Holds one `DragPoint` per unit of each configured element's `count`, filled by
     * `buildPointList`.
     */
    private val pointList = ArrayList<DragPoint>()

    private var sceneRenderer: SceneRenderer? = null
    private var emitterRenderer: ParticleRenderer? = null

    private var lineRenderer: StripRenderer? = null

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    /**
     * Caches texture ids by material key, so an element type shared by several entries is loaded
     * once.
     */
    private var textureMap = HashMap<String, Int>()
    private var bgTextureId = 0

    private var conveyorBackgroundRenderer: BackgroundRenderer? = null

    private var conveyContainer = LandingModel()

    override fun onSurfaceCreated(glUnused: GL10?, config: EGLConfig?) {
        conveyContainer.setDensity(context.resources.displayMetrics.density)

        // 配置OpenGL ES
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Adds the source colour unscaled and scales the destination by one minus source alpha,
        // which suits premultiplied-alpha textures.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // GL objects need a current context, which the renderer thread has during this callback.
        emitterRenderer = ParticleRenderer()
        sceneRenderer = SceneRenderer(context)

        // 加载背景纹理
        loadAllTextures()

        conveyorBackgroundRenderer = BackgroundRenderer(context)
        lineRenderer = StripRenderer()

        // 初始化传送带系统
        buildPointList()

        // 初始化传感器
        val manager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        sensorManager = manager
        // If the manager is null, `accelerometer` stays null as well.
        accelerometer = manager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onSurfaceChanged(glUnused: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)

        // 设置投影矩阵
        ProjectionHelper.perspective(projectionMatrix, 45f, width.toFloat() / height, 1f, 10f)

        // 设置模型和视图矩阵
        updateModelMatrix()
        // Order matters: `updateModelMatrix` must run first so `mvpMatrix` uses the plain
        // projection, before the view is folded in.
        updateViewMatrix()

        // Removes the listener while points are re-laid out for the new size, then registers it
        // again, so repeated size changes leave a single registration.
        sensorManager?.unregisterListener(this)

        conveyContainer.setSize(width, height)

        for (point in pointList) {
            conveyContainer.initElement(point)
        }

        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onDrawFrame(glUnused: GL10?) {
        // Emitters draw first, so the points and strips land on top of them.
        drawEmitters()

        drawConveyorContent()
    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5.0f)
        // With the translation (0, -1.5, -5), `mvpMatrix` = projection × model.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0.0f, -2.4f)

        val vpMatrix = FloatArray(16)
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // A temporary array is used because `multiplyMM`'s output must not overlap its inputs;
        // afterwards `projectionMatrix` holds projection × view for the scene render.
        System.arraycopy(vpMatrix, 0, projectionMatrix, 0, 16)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val values = event.values
            // Readings are scaled by 3.5, so a value of 2 becomes 7, passed to `move` as -7 on X
            // while Y keeps its sign.
            val x = values[0] * 3.5f
            val y = values[1] * 3.5f

            for (point in pointList) {
                conveyContainer.move(-x, y, point)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun drawEmitters() {
        sceneRenderer?.reset()

        // 绘制场景
        sceneRenderer?.render(projectionMatrix, bgTextureId)

        // 绘制粒子系统
        emitterRenderer?.bindRenderer(sceneRenderer!!)
        emitterRenderer?.draw()
    }

    private fun drawConveyorContent() {
        // Resets happen once per frame, before the loop.
        conveyContainer.reset()
        conveyorBackgroundRenderer?.reset()

        for (point in pointList) {

            // Per point, the container binds it, the strip updates from it, the background draws
            // for its id and is bound to the strip, then the strip draws.
            conveyContainer.bindElement(point)

            lineRenderer?.update(point)

            conveyorBackgroundRenderer?.draw(mvpMatrix, point.pointId)

            lineRenderer?.bindBackground(conveyorBackgroundRenderer!!)

            lineRenderer?.draw()
        }
    }

    private fun loadAllTextures() {
        val bgUrl = WallpaperConfig.getUrl(showType)
        bgTextureId = MaterialLoader.loadMaterial(bgUrl)
    }

    private fun buildPointList() {
        // Clearing means a recreated surface rebuilds the points instead of appending duplicates.
        pointList.clear()
        textureMap.clear()

        val setupPoints = WallpaperConfig.getElements2(showType)
        for (data in setupPoints) {
            val url = data.materialNo.toString()
            if (!textureMap.containsKey(url)) {
                val loadMaterial = MaterialLoader.loadMaterial(WallpaperConfig.buildPath(url))
                textureMap[url] = loadMaterial
            }

            for (i in 0 until data.count) {
                // Layout slots come from the running index across all elements, so if the first
                // element has count 3, the next element starts at slot 3.
                val count = pointList.size
                val y = WallpaperConfig.getHeight(count)
                val x = WallpaperConfig.getWidth(count)
                val textureId = textureMap[url]!!
                // The height value is passed first and the width value second.
                val point = DragPoint(y, x, textureId)
                pointList.add(point)
            }
        }
    }
}
