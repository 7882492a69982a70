package server

import android.opengl.GLSurfaceView
import android.view.MotionEvent
import java.util.concurrent.CountDownLatch

/** A private field of [owner] (the renderers keep their touch to themselves). */
fun field(owner: Any, name: String): Any? =
    owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

/**
 * Hands [touch] a drag to (100, 200) while [glView]'s GL thread is busy, then moves the event to (0, 0), as the system
 * reuses an event once its handler has returned; only then does the GL thread run what the touch queued.
 */
fun dragWhileTheGlThreadWaits(glView: GLSurfaceView, touch: (MotionEvent) -> Unit) {
    val gate = CountDownLatch(1)
    glView.queueEvent { gate.await() }
    val move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100f, 200f, 0)
    touch(move)
    move.setLocation(0f, 0f)
    gate.countDown()
}

/** The particles that a magic renderer starts for a touch, once the first has started on the GL thread (at most five seconds). */
fun particles(renderer: Any): List<*> {
    val particles = field(renderer, "particles") as List<*>
    val end = System.currentTimeMillis() + 5_000
    while (particles.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
    return particles
}
