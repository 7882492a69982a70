/*
 * A GLSurfaceView that draws a theme through ThemeRenderer on demand and picks a motion sensor
 * listener for it. Frames come only from a Timer that calls requestRender at RenderSettings' frame
 * cost. The renderer starts that timer through the startRendering callback. Pause, detach, hiding
 * and surface changes stop the timer, and destroying the surface also releases the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FallbackSensorListener;
import unnamed.PrimarySensorListener;
import unnamed.RenderSettings;
import unnamed.RendererCallbacks;
import unnamed.SensorSupport;
import unnamed.StringDecoder;
import unnamed.ThemeRenderer;

public class GLSurfaceView4D extends GLSurfaceView implements ThemeRenderer.RenderListener {
    private Timer renderTimer;
    private SurfaceHolder surfaceHolder;
    private MySensorEventListener sensorListener = null;
    private final ThemeRenderer renderer;

    public GLSurfaceView4D(Context context, ThemesListObject themesListObject, RendererCallbacks.Listener listener) {
        super(context);
        // Must be called before setRenderer so the GL thread creates an OpenGL ES 2 context.
        setEGLContextClientVersion(2);
        renderer = new ThemeRenderer(context, listener);
        renderer.setRenderListener(this);
        setRenderer(renderer);
        // In this mode a frame is drawn only after requestRender, so nothing animates until the
        // timer runs.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setupSensor();
    }

    /**
     * First drops any earlier listener and detaches it from the renderer, then uses the primary
     * sensor if it is available, otherwise the fallback one, otherwise none. Failures to register
     * are swallowed, which leaves the renderer without a listener.
     */
    private void setupSensor() {
        try {
            if (sensorListener != null) {
                sensorListener.unregister();
                sensorListener = null;
            }
        } catch (Exception ex) { }

        try {
            if (renderer != null) {
                renderer.setSensorListener(null);
            }
        } catch (Exception ex) { }

        SensorSupport sensorSupport = new SensorSupport((SensorManager) getContext().getSystemService(StringDecoder.decode("")));
        if (sensorSupport.isPrimaryAvailable()) {
            sensorListener = new PrimarySensorListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            if (sensorListener == null || renderer == null) return;
            try {
                sensorListener.register();
                renderer.setSensorListener(sensorListener);
            } catch (Exception ex) {
                String msg = ex.getMessage();
            }
        } else if (!sensorSupport.isFallbackAvailable()) {
            return;
        } else {
            sensorListener = new FallbackSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            if (sensorListener == null || renderer == null) return;
            try {
                sensorListener.register();
                renderer.setSensorListener(sensorListener);
            } catch (Exception ex) {
                String msg = ex.getMessage();
            }
        }
    }

    // 1 only stops the render timer; any other value restarts it
    private void setRenderTimerEnabled(final int i) {
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }
        // A cancelled Timer cannot be scheduled again, so every restart creates a new one.
        if (i != 1) {
            renderTimer = new Timer();
            // The first task runs at once, then repeats every frame-cost milliseconds.
            // requestRender may be called from this timer thread.
            renderTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    requestRender();
                }
            }, 0, RenderSettings.INSTANCE.getFrameCost());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        setRenderTimerEnabled(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        setRenderTimerEnabled(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer, so frames wait for the next startRendering callback
        // from the renderer.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        if (i == View.INVISIBLE || i == View.GONE) {
            setRenderTimerEnabled(1);
        }
        super.onWindowVisibilityChanged(i);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // The timer stays stopped across a resize until the renderer calls startRendering again.
        setRenderTimerEnabled(1);
        super.surfaceChanged(surfaceHolder, i, i2, i3);
        String str = StringDecoder.decode("") + i2 +
                StringDecoder.decode("") + i3;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        super.surfaceCreated(surfaceHolder);
        // Kept so releaseSurface can replay destruction later. If this never ran, the field is
        // still null.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        setRenderTimerEnabled(1);
        // Releases the renderer before the superclass tears down the GL thread.
        if (renderer != null) {
            ThemeRenderer currentRenderer = this.renderer;
            if (currentRenderer != null) {
                currentRenderer.release();
            }
        }
        super.surfaceDestroyed(surfaceHolder);
    }

    @Override
    public void startRendering() {
        setRenderTimerEnabled(0);
    }

    public void releaseSurface() {
        // Runs the same teardown as a real surface loss, using the holder saved in surfaceCreated.
        surfaceDestroyed(surfaceHolder);
    }
}
