/*
 * Hosts a tabbed pager of make-history pages: a video list, a picture list, and a landing page
 * only when the user is not logged in. initPresenter builds the fragment list and the adapter.
 * initViews then drops one tab title for logged-in users, attaches the adapter and gives each tab
 * a custom view through setupTabView. The listener added in bindBackButton toggles the indicator
 * and text color as the selection moves. tabTitles is read by page position, so its order has to
 * follow the fragment order.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import unnamed.AppStateManager as AppConfig
import unnamed.StringDecoder

class MakeHistoryListActivity : BaseActivity() {

    override fun initViews() {
        super.initViews()
        // Uses the same logged-in check that leaves the landing fragment out in initPresenter,
        // removing one title so the remaining entries are indexed by page position in
        // setupTabView.
        if (AppConfig.isLoggedIn()) tabTitles.remove(StringDecoder.decode(""))
        // adapter is lateinit and is assigned in initPresenter, so reading it here before
        // initPresenter has run throws UninitializedPropertyAccessException.
        vpMine.adapter = adapter
        // With at most three pages, a limit of two keeps every page's fragment alive while
        // swiping.
        vpMine.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab: TabLayout.Tab, i: Int ->
            setupTabView(
                this,
                tab,
                i
            )
        }
        tabLayoutMediator.attach()
    }

    override fun bindBackButton() {
        super.bindBackButton()
        imgBack.setOnClickListener { v: View -> onBackClicked(this, v) }
        // This listener reacts only to selection changes, which is why position 0 gets its
        // selected look in setupTabView instead.
        tbMine.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.tvSelectView?.visibility = View.VISIBLE
                    val selectColor =
                        Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(selectColor)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.tvSelectView?.visibility = View.INVISIBLE
                    val unselectColor =
                        Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(unselectColor)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )
    }

    override fun initPresenter() {
        super.initPresenter()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        if (!AppConfig.isLoggedIn()) fragments.add(MakeHistoryLandingFragment())
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var adapter: ViewPagerFragmentAdapter
    private val tabTitles = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    lateinit var tabLayoutMediator: TabLayoutMediator

    companion object {
        /**
         * Inflates the tab item without a parent, sets its label from tabTitles at the tab's
         * position and tags the view with that position; the first tab is styled as selected here
         * because no selection event arrives for it.
         */
        private fun setupTabView(
            activity: MakeHistoryListActivity,
            tab: TabLayout.Tab,
            position: Int
        ) {
            val tabView: View =
                LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item, null)
            val text: String = activity.tabTitles[position]
            tabView.tvTabItem.text = text
            tabView.setTag(position)
            if (position == 0) {
                tabView.tvSelectView.visibility = View.VISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                tabView.tvTabItem.setTextColor(color)
            }
            tab.customView = tabView
        }

        private fun onBackClicked(activity: MakeHistoryListActivity, v: View) {
            activity.finish()
        }
    }
}
