/*
 * Renders video frames from a SurfaceTexture through a ProjectionDrawer, picking the projection
 * and head rotation that match each frame's timestamp. Format changes arrive through
 * onOutputFormatChanged, which queues a timestamp mapping and, when the projection changed, a new
 * Projection; motion updates go to the RotationTracker. createSurfaceTexture must run on the GL
 * thread before drawFrame, which consumes a frame-available flag set by the texture's listener,
 * polls both queues with the frame timestamp and draws with the combined matrix.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.video.spherical.Projection;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SphericalFrameRenderer implements OutputFormatListener, MotionListener {

    private final AtomicBoolean frameAvailable = new AtomicBoolean();
    /**
     * Starts true, so the first new frame after construction, and the first after each resetState,
     * resets viewMatrix to identity.
     */
    private final AtomicBoolean transformDirty = new AtomicBoolean(true);

    private final ProjectionDrawer projectionRenderer = new ProjectionDrawer();
    private final RotationTracker orientationTracker = new RotationTracker();
    private final TimedQueue<Long> timestampQueue = new TimedQueue<>();
    private final TimedQueue<Projection> projectionQueue = new TimedQueue<>();
    private final float[] viewMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    private volatile int defaultProjectionMode = 0;
    @Nullable private byte[] projectionData;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    /**
     * Starts at -1, so a first format whose resolved mode differs from -1 counts as a change even
     * without projection data.
     */
    private int currentProjectionMode = -1;

    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable.set(true);
    }

    private void updateProjection(@Nullable byte[] data, int stereoMode, long timestampUs) {
        byte[] oldData = projectionData;
        int oldStereoMode = currentProjectionMode;
        projectionData = data;
        // A stereo mode of -1 falls back to defaultProjectionMode; for example stereoMode -1 with
        // a default of 0 gives mode 0.
        currentProjectionMode = stereoMode == -1 ? defaultProjectionMode : stereoMode;
        // A projection is queued only when the mode or the projection bytes changed, so repeated
        // identical formats add nothing.
        if (!(oldStereoMode == currentProjectionMode
                && Arrays.equals(oldData, projectionData))) {
            Projection projection = projectionData != null
                    ? ProjectionParser.parse(projectionData, currentProjectionMode)
                    : null;

            // Missing data, a failed parse or an unsupported projection all fall back to an
            // equirectangular projection for the current mode.
            if (projection == null || !ProjectionDrawer.isSupported(projection)) {
                projection = Projection.createEquirectangular(currentProjectionMode);
            }
            projectionQueue.add(timestampUs, projection);
        }
    }

    @Override
    public void onOutputFormatChanged(long positionUs, long outputStreamStartPositionUs,
                                      AudioFormat format, @Nullable MediaFormat mediaFormat) {
        timestampQueue.add(outputStreamStartPositionUs, positionUs);
        updateProjection(format.projectionData, format.stereoMode, outputStreamStartPositionUs);
    }

    @Override
    public void onCameraMotion(long timeUs, float[] rotation) {
        orientationTracker.setRotation(timeUs, rotation);
    }

    public void setDefaultProjectionMode(int stereoMode) {
        defaultProjectionMode = stereoMode;
    }

    public void resetProjectionRenderer() {
        projectionRenderer.release();
    }

    public SurfaceTexture createSurfaceTexture() {
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1);
        GlUtil.checkGlError();

        projectionRenderer.init();
        GlUtil.checkGlError();
        textureId = GlUtil.createExternalTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable);
        return surfaceTexture;
    }

    @Override
    public void resetState() {
        timestampQueue.clear();
        orientationTracker.reset();
        transformDirty.set(true);
    }

    public void drawFrame(float[] viewProjectionMatrix, boolean mirror) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlUtil.checkGlError();

        // compareAndSet consumes the flag, so each frame notification leads to at most one
        // updateTexImage; without a new frame the last texture is drawn again with the current
        // matrices.
        if (frameAvailable.compareAndSet(true, false)) {
            Checks.checkNotNull(surfaceTexture)
                    .updateTexImage();
            GlUtil.checkGlError();
            if (transformDirty.compareAndSet(true, false)) {
                Matrix.setIdentityM(viewMatrix, 0);
            }
            long lastFrameTimestampNs = surfaceTexture.getTimestamp();
            // Both queues are keyed by the positions given to onOutputFormatChanged and looked up
            // with the texture timestamp; a null result leaves the rotation or projection as it
            // was.
            @Nullable Long timeUs = timestampQueue.poll(lastFrameTimestampNs);
            if (timeUs != null) {
                orientationTracker.pollRotationMatrix(viewMatrix, timeUs);
            }
            @Nullable Projection projection = projectionQueue.pollFloor(lastFrameTimestampNs);
            if (projection != null) {
                projectionRenderer.setProjection(projection);
            }
        }

        // mvpMatrix = viewProjectionMatrix × viewMatrix, so the caller's view-projection is
        // applied after the tracked rotation.
        Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, viewMatrix, 0);
        projectionRenderer.draw(textureId, mvpMatrix, mirror);
    }
}
