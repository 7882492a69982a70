package com.dalritro.pipi.wallpaper.textlock

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The pattern lock: a pattern set twice is saved; the lock opens on it and not on another one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextLockerViewTest {

    private lateinit var view: TextLockerView
    private val states = mutableListOf<LockViewState>()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Utils.init(app)
        view = TextLockerView(app)
        view.setLockViewStateChangeListener { states.add(it) }
        val size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        view.measure(size, size)
        view.layout(0, 0, 800, 800)
        // cells are laid out on the first draw: centres at 100, 400 and 700 on each axis
        view.draw(Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)))
    }

    /** Draws through the cells of [cells] (0..8, row by row), then lets the view clear itself. */
    private fun draw(vararg cells: Int) {
        val points = cells.map { (100f + (it % 3) * 300f) to (100f + (it / 3) * 300f) }
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, p: Pair<Float, Float>) {
            view.onTouchEvent(MotionEvent.obtain(t, t, action, p.first, p.second, 0))
        }
        send(MotionEvent.ACTION_DOWN, points.first())
        points.drop(1).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, points.last())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun setPatternThenUnlockWithItOnly() {
        view.changeMode(LockViewMode.DRAW_LINE)
        draw(0) // one cell is too short: not taken as a first drawing
        draw(0, 1, 2, 5)
        draw(0, 1, 2, 5)
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)

        states.clear()
        view.changeMode(LockViewMode.UNLOCK)
        draw(0, 3, 6)
        draw(0, 1, 2, 5)
        assertEquals(listOf(LockViewState.ERROR_UNLOCK, LockViewState.FINISH_UNLOCK), states)
    }

    @Test
    fun secondDrawingThatDiffersIsRefused() {
        view.changeMode(LockViewMode.DRAW_LINE)
        draw(0, 1, 2)
        draw(6, 7, 8)
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.ERROR_DRAW_LINE_FOR_SECOND), states)
    }
}
