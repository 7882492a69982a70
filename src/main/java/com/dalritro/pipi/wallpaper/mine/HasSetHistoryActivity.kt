/*
 * Hosts a three-page pager of set-wallpaper lists and ties it to a tab strip. Each tab gets an
 * inflated custom view with a title and an underline. A selection listener recolours the title and
 * shows or hides the underline as the selection moves. The page to open comes from the launching
 * intent. It is applied through a posted call, which reads initialPage when it runs, so a value
 * stored by initPresenter during the same setup still takes effect.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_has_set_history.*
import unnamed.StringDecoder

/**
 * 设置记录：按标签页展示已设置过的壁纸
 */
class HasSetHistoryActivity : BaseActivity() {

    /**
     * Titles matched to pages by index; a page whose index is past the end of this list gets no
     * custom tab view.
     */
    var tabTitles: List<String> = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

    var pagerAdapter: ViewPagerFragmentAdapter? = null
    var initialPage : Int = 0

    /**
     * The order of this list is the page order of the pager and must stay in step with tabTitles.
     */
    private val fragments = ArrayList<Fragment>()



    override fun getLayoutId(): Int {
       return R.layout.activity_has_set_history
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decode("")
        // Pages 0 and 1 reuse one fragment class told apart only by withPage; page 2 is a
        // different fragment.
        fragments.add(HasSetWallpaperFragment().withPage(0))
        fragments.add(HasSetWallpaperFragment().withPage(1))
        fragments.add(HasSetGravityWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
        vpHasSet.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate fragments.
        vpHasSet.offscreenPageLimit = 3
        // The mediator calls this block for each position to build that tab's view.
        TabLayoutMediator(tbHasSet, vpHasSet) { tab, position ->
            //手动设置文字--
            if (position < tabTitles.size) {
                val v = LayoutInflater.from(this).inflate(R.layout.tab_has_set, null)
                val tabString = tabTitles[position]
                val tabItem: TextView = v.findViewById(R.id.tvTabItem)
                tabItem.text = tabString
                v.tag = position
                // Only the first tab starts in the selected style; if another page opens first,
                // the later setCurrentItem fires the unselect and select callbacks, which move the
                // style.
                if (position == 0) {
                    v.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    v.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
                tab.customView = v
            }
        }.attach()
        // Posting waits until the pager is laid out; passing false jumps to the page without a
        // scroll animation.
        vpHasSet.post {
            vpHasSet.setCurrentItem(initialPage, false)
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        // Restyles only tabs that have a custom view, so tabs beyond tabTitles are skipped by the
        // early return.
        tbHasSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                        if (tab.customView == null) {
                            return
                        }
                        if (tab.customView != null) {
                            val tabItem : TextView? = tab.customView?.findViewById(R.id.tvTabItem)
                            tabItem?.let { tv ->
                                tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                            }
                            val lineView : View? = tab.customView?.findViewById(R.id.vLine)
                            lineView?.setVisibility(View.VISIBLE)
                        }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    if (tab.customView != null) {
                        val tabItem : TextView? = tab.customView?.findViewById(R.id.tvTabItem)
                        tabItem?.let { tv ->
                            tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                        val lineView : View? = tab.customView?.findViewById(R.id.vLine)
                        lineView?.setVisibility(View.GONE)
                    }
                }

                // Reselecting leaves the style as it is, because onTabSelected has already applied
                // it.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun initPresenter() {
        super.initPresenter()
        // Falls back to page 0 when the extra is missing.
        initialPage = intent.getIntExtra(StringDecoder.decode(""), 0)
    }
}
