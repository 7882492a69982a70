/*
 * Lists the widget types as nine tappable rows plus a tutorial row. Each row passes its number 1
 * to 9 to openWidgetDetail. openWidgetDetail chooses a title for that number, logs a tracking
 * event with it and starts WidgetDetailActivity with the number and the title as extras. View
 * lookups go through a per-id cache that is emptied when the fragment's view is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.EventTracker
import unnamed.StringDecoder
import java.util.LinkedHashMap

class WidgetFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }


    /**
     * The type and title extras are what WidgetDetailActivity reads to choose its preview and pin
     * target; the tracking event is sent before the activity starts.
     */
    private fun openWidgetDetail(widgetType: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetType)
        val title =
            when (widgetType) {
                1, 2 -> {
                    StringDecoder.decode("")
                }
                3, 4 -> {
                    StringDecoder.decode("")
                }
                5 -> {
                    StringDecoder.decode("")
                }
                6 -> {
                    StringDecoder.decode("")
                }

                7 -> {
                    StringDecoder.decode("")
                }
                8 -> {
                    StringDecoder.decode("")
                }

                9 -> {
                    StringDecoder.decode("")
                }
                else -> {
                    StringDecoder.decode("")
                }
            }
        intent.putExtra(StringDecoder.decode(""), title)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                extra1 = StringDecoder.decode(""),
                extra2 = title
            ))
        startActivity(intent)
    }

    private fun openCourse() {
        startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
    }

    /**
     * Each lookup is cast to LinearLayout, so this must run while the fragment's view exists;
     * findCachedView returns null before then and the cast would throw.
     */
    override fun initPresenter() {
        super.initPresenter()
        (findCachedView(R.id.ll1) as LinearLayout).setOnClickListener {
            openWidgetDetail(1)
        }
        (findCachedView(R.id.ll2) as LinearLayout).setOnClickListener {
            openWidgetDetail(2)
        }
        (findCachedView(R.id.ll3) as LinearLayout).setOnClickListener {
            openWidgetDetail(3)
        }
        (findCachedView(R.id.ll4) as LinearLayout).setOnClickListener {
            openWidgetDetail(4)
        }
        (findCachedView(R.id.ll5) as LinearLayout).setOnClickListener {
            openWidgetDetail(5)
        }
        (findCachedView(R.id.ll6) as LinearLayout).setOnClickListener {
            openWidgetDetail(6)
        }

        (findCachedView(R.id.ll7) as LinearLayout).setOnClickListener {
            openWidgetDetail(7)
        }
        (findCachedView(R.id.ll8) as LinearLayout).setOnClickListener {
            openWidgetDetail(8)
        }

        (findCachedView(R.id.ll9) as LinearLayout).setOnClickListener {
            openWidgetDetail(9)
        }
        (findCachedView(R.id.llCourse) as LinearLayout).setOnClickListener {
            openCourse()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy so that a recreated view is looked up afresh
        // instead of reusing stale references.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches lookups like the activity does but searches under getView(); when there is no root it
     * returns null without touching the cache.
     */
    override fun findCachedView(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

}
