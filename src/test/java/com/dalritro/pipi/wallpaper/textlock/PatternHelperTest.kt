package com.dalritro.pipi.wallpaper.textlock

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The pattern lock's rule as TextLockerView drives it (the view can't be made here: DefaultLockerNormalCellView
 * parses a hidden colour): a pattern drawn twice is saved; the lock opens on it and not on another one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PatternHelperTest {

    private val states = mutableListOf<LockViewState>()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /** The saved pattern sits under a hidden key (""): clear it for the tests after this one. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    @Test
    fun setPatternThenUnlockWithItOnly() {
        val setting = PatternHelper()
        setting.validateForSetting(listOf(4)) { states.add(it) } // one cell: too short, not taken
        setting.validateForSetting(listOf(0, 1, 2, 5)) { states.add(it) }
        setting.validateForSetting(listOf(0, 1, 2, 5)) { states.add(it) }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)

        states.clear()
        val lock = PatternHelper()
        lock.validateForChecking(listOf(0, 3, 6)) { states.add(it) }
        assertFalse(lock.isCheckPassed())
        lock.validateForChecking(listOf(0, 1, 2, 5)) { states.add(it) }
        assertEquals(listOf(LockViewState.ERROR_UNLOCK, LockViewState.FINISH_UNLOCK), states)
    }

    @Test
    fun secondDrawingThatDiffersIsRefused() {
        val setting = PatternHelper()
        setting.validateForSetting(listOf(0, 1, 2)) { states.add(it) }
        setting.validateForSetting(listOf(6, 7, 8)) { states.add(it) }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.ERROR_DRAW_LINE_FOR_SECOND), states)
        assertFalse(setting.isSecondDrawDone())
    }
}
