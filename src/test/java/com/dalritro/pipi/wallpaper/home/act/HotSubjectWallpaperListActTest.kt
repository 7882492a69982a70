package com.dalritro.pipi.wallpaper.home.act

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil
import server.layOut

/** The hot subjects list the server's tag groups; a group's "more" opens its tag page, which shows the tag's wallpapers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // plain app: MainApplication binds its feature services, which Robolectric connects with no binder; the list's ad row reads MMKV
class HotSubjectWallpaperListActTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun groupsShowAndMoreOpensTheTagsWallpapers() {
        val hot = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        idleUntil { hot.subjectAdapter.data.isNotEmpty() }
        assertEquals(listOf("group-1", "group-2"), hot.subjectAdapter.data.filter { it.itemType == 0 }.map { it.name })
        val list = hot.findViewById<RecyclerView>(R.id.rcvList4Tag)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(hot.subjectAdapter.headerLayoutCount)!!.itemView.findViewById<View>(R.id.tvMore).performClick()

        val next = shadowOf(hot).nextStartedActivity
        assertEquals(WallPaperListByTagActivity::class.java.name, next.component!!.className)
        val tag = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, next).setup().get()
        idleUntil { tag.adapter.data.isNotEmpty() }
        assertEquals(listOf("static-1", "static-2", "static-3"), tag.adapter.data.filter { it.type == 0 }.map { it.wallpaperName })
        assertEquals("tag-1", tag.findViewById<TextView>(R.id.tvTitleName).text.toString())
    }

    /** The tag page's header behavior made in code, as by its layout, leaves a drag up's fling slower than the system's least one to the list. */
    @Test
    fun headerBehaviorMadeInCodeLeavesSlowFlingToTheList() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(act)
        val header = View(act)
        val behavior = HeaderBehavior()
        parent.addView(header, CoordinatorLayout.LayoutParams(1080, 300).apply { this.behavior = behavior })
        act.setContentView(parent)
        layOut(parent)
        behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 500f, 0))
        behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 400f, 0))
        assertFalse(behavior.onNestedPreFling(parent, header, NestedLinearLayout(act), 0f, 1f))
    }
}
