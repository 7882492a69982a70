package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.SensorsForeground;

import unnamed.StringDecoder;
import unnamed.ThemeRenderer;
import unnamed.WallpaperSettings;

public final class Pixel4DWallpaper extends WallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new Engine4D();
    }

    public final class Engine4D
            extends WallpaperService.Engine
            implements ThemeRenderer.RenderListener {


        private KeyguardManager keyguardManager;
        private ThemeRenderer renderer;
        private final Object lock = new Object();
        private MySensorEventListener sensorListener = null;
        private SensorsForeground.LocalBinder sensorsService = null;
        private boolean bound = false;
        private ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {

                sensorsService = (SensorsForeground.LocalBinder) service;
                bound = true;

                sensorsService.getService().resumeSensors();

            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                if (renderer != null) {
                    renderer.setSensorListener(null);
                }
                bound = false;
            }
        };
        private SurfaceView4D surfaceView;
        private Handler handler = null;
        private Runnable renderRunnable = new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    if (surfaceView.paused) {
                        return;
                    }
                    surfaceView.requestRender();
                    synchronized (lock) {
                        scheduleRender(0);
                    }
                }
            }
        };

        private Engine4D() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

            super.onCreate(surfaceHolder);
            keyguardManager = (KeyguardManager) getSystemService(StringDecoder.decode(""));

            //Events
            this.registerReceivers();

            if (WallpaperSettings.current == null) {
                WallpaperSettings.current = WallpaperSettings.load();
            }

            this.renderer = new ThemeRenderer(getApplicationContext(), WallpaperSettings.current.layers(false));
            this.renderer.setRenderListener(this);

            this.renderer.setPreview(isPreview());

            this.surfaceView = new SurfaceView4D(getApplicationContext());

            this.handler = new Handler();
            this.surfaceView.setEGLContextClientVersion(2);
            this.surfaceView.setPreserveEGLContextOnPause(true);
            this.surfaceView.setRenderer(this.renderer);
            this.surfaceView.setRenderMode(0);

            // bind service_
            Intent i = new Intent(getApplicationContext(), SensorsForeground.class);

            bindService(i, serviceConnection, BIND_AUTO_CREATE);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.setTouchEventsEnabled(false);
            this.unregisterReceivers();

            this.renderer.setRenderListener(null);

            this.surfaceView.detachFromWindow();
            this.surfaceView = null;
            this.renderer = null;

            try {
                this.handler.removeCallbacks(this.renderRunnable);
            } catch (Exception e) {
            }
            try {
                this.sensorListener.unregister();
            } catch (Exception e1) {
            }
            try {
                unbindService(serviceConnection);
                stopService(new Intent(getApplicationContext(), SensorsForeground.class));
            } catch (Exception e2) {
            }

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                //Unpause services
                if (sensorsService != null && bound) {
                    sensorsService.getService().resumeSensors();
                }
                //Manage render mode
                if (this.isStaticMode()) {
                    //Stop proactive render
                    synchronized (this.lock) {
                        scheduleRender(1);
                    }
                    if (surfaceView != null) {
                        surfaceView.onPause();
                    }
                    //Update renderer state
                    if (this.renderer != null) {
                        this.renderer.setPreview(this.isPreview());
                        this.renderer.updateState(this.lockState, this.isVisible(), this.doubleMode);
                        this.renderer.setReloadPending(true);
                        this.renderer.setRedrawPending(true);
                    }
                    //Resume the surface on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (surfaceView != null) {
                                surfaceView.onResume();
                            }
                            if (!isPreview()) {
                                WallpaperSettings.current.setThemeChanged(false);
                            }
                        }
                    });
                } else {
                    if (surfaceView != null) {
                        surfaceView.onResume();
                    }
                }
            } else {
                //Stop proactive render
                synchronized (this.lock) {
                    scheduleRender(1);
                }
                if (this.surfaceView != null && !this.surfaceView.paused) {

                    this.surfaceView.onPause();
                }
                //Pause services
                if (sensorsService != null && bound) {
                    sensorsService.getService().pauseSensors();
                    this.renderer.setSensorListener(null);
                }
            }
        }

        private void scheduleRender(int mode) {
            if (mode == 0) {
                this.handler.postDelayed(this.renderRunnable, WallpaperSettings.current.getFrameCost());
            } else if (mode == 1) {
                this.handler.removeCallbacks(this.renderRunnable);
            }

        }

        @Override
        public void startRendering() {
            synchronized (this.lock) {
                this.scheduleRender(0);
            }
        }

        private boolean isStaticMode() {
            if (this.isPreview()) {
                return true;
            } else if (WallpaperSettings.current.isDoubleMode()) {
                return !WallpaperSettings.current.isThemeChanged() && WallpaperSettings.current.getCurrentTheme() != null && WallpaperSettings.current.getCurrentThemeLock() != null ? false : true;
            } else {
                return !WallpaperSettings.current.isThemeChanged() && WallpaperSettings.current.getCurrentTheme() != null ? false : true;
            }
        }


        public boolean screenOn = false;
        //0 unlocked - 1 locked
        public int lockState = 0;
        //0 off - 1 on
        public int doubleMode = 0;

        public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }

                if (intent.getAction().equals(WallpaperSettings.ACTION_SENSORS_CHANGED)) {
                    if (sensorsService != null) {
                        sensorListener = sensorsService.getService().getSensorListener();
                        if (renderer != null) {
                            renderer.setSensorListener(sensorListener);
                        }
                    }
                }

                doubleMode = WallpaperSettings.current.isDoubleMode() ? 1 : 0;
                if (doubleMode == 0) {
                    //Single mode
                    lockState = 0;

                    renderer.updateState(lockState, screenOn, doubleMode);

                    return;
                }
                String action = intent.getAction();
                if (action.equals(StringDecoder.decode(""))) {
                    screenOn = false;
                    lockState = 1;
                    renderer.updateState(lockState, screenOn, doubleMode);
                } else if (action.equals(StringDecoder.decode(""))
                        || action.equals(StringDecoder.decode(""))) {
                    screenOn = true;
                    lockState = keyguardManager.isKeyguardLocked() ? 1 : 0;
                    renderer.updateState(lockState, screenOn, doubleMode);
                }
            }
        };
        public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (renderer != null) {
                    renderer.setReloadPending(true);
                    renderer.setRedrawPending(true);
                }
            }
        };

        public void registerReceivers() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(WallpaperSettings.ACTION_SENSORS_CHANGED);
            getApplicationContext().registerReceiver(this.stateReceiver, intentFilter);


            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(StringDecoder.decode(""));
            intentFilter2.addAction(StringDecoder.decode(""));
            intentFilter2.addAction(StringDecoder.decode(""));

            getApplicationContext().registerReceiver(screenReceiver, intentFilter2);
        }


        public void unregisterReceivers() {
            try {
                getApplicationContext().unregisterReceiver(this.screenReceiver);
            } catch (Exception e) {
            }
            try {
                getApplicationContext().unregisterReceiver(this.stateReceiver);
            } catch (Exception e) {
            }

        }

        public final class SurfaceView4D extends GLSurfaceView {
            public boolean paused = false;

            public SurfaceView4D(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return Engine4D.this.getSurfaceHolder();
            }

            @Override
            public void onPause() {
                super.onPause();
                this.paused = true;
            }

            @Override
            public void onResume() {
                super.onResume();
                this.paused = false;
            }

            public void detachFromWindow() {
                super.onDetachedFromWindow();
            }
        }
    }
}
