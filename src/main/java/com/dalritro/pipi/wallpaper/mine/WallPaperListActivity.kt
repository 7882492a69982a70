/*
 * Shows the user's own wallpapers as two tabbed pages for one source type. initPresenter reads the
 * source type from the launching intent, builds two WallpaperList4MineFragment instances that
 * differ only by list type 0 and 1, and wraps them in the pager adapter. initViews then turns that
 * type into the header title, attaches the adapter and links tabs to pages through
 * TabLayoutMediator. bindBackButton wires the back arrow and a tab listener that restyles custom
 * tab views when the selection changes. initPresenter must run before initViews, because initViews
 * reads the lateinit adapter.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import unnamed.StringDecoder

/**
 * Description: 我的壁纸列表的Activity类
 */
class WallPaperListActivity : BaseActivity() {
    /**子fragment的集合*/
    private val fragments = ArrayList<Fragment>()

    /**
     * Assigned in initPresenter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Indexed by tab position in the mediator, so it needs one entry per fragment, here positions
     * 0 and 1.
     */
    private val titles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * Empty until initPresenter copies the intent extra, and stays empty when the extra is absent.
     */
    var sourceType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initViews() {
        super.initViews()

        //tilte
        tvTitle.text = normalizeType(sourceType)

        vpMine.adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive off screen instead of
        // recreating them on swipe.
        vpMine.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val tabView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_mine_tab_item, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
            tabView.tag = position
            // The pager opens on page 0 and no selection callback styles it at setup, so its tab
            // is drawn in the selected style here.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(
                        StringDecoder.decode("")
                    )
                )
                tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(
                        StringDecoder.decode("")
                    )
                )
            }
            tab.customView = tabView
        }
        // Tabs are only created and kept in sync with the pager once attach is called.
        tabLayoutMediator.attach()
    }

    /**绑定事件*/
    override fun bindBackButton() {
        super.bindBackButton()
        imgBack.setOnClickListener { onBackPressed() }

        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(pos: TabLayout.Tab) {

            }

            override fun onTabUnselected(pos: TabLayout.Tab) {
                // Tabs without a custom view are skipped; every tab built by the mediator gets
                // one, so this only guards other tabs.
                if (pos.customView == null) {
                    return
                }
                pos.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.INVISIBLE
                pos.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                pos.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            // Restores the indicator and bold text that onTabUnselected removed from the
            // previously selected tab.
            override fun onTabSelected(pos: TabLayout.Tab) {
                if (pos.customView == null) {
                    return
                }
                pos.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.VISIBLE
                pos.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                pos.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            }
        })
    }

    override fun initPresenter() {
        super.initPresenter()

        // A missing extra falls back to an empty type, which then reaches the title mapping and
        // both fragments.
        sourceType = intent.getStringExtra(StringDecoder.decode("")) ?: ""

        // Both pages share the keyword, so page 0 shows list type 0 and page 1 shows list type 1.
        fragments.add(WallpaperList4MineFragment().withKeyword(sourceType).withListType(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(sourceType).withListType(1))

        viewPagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    /**
     * Compares the type with each decoded key in order; the first equal key picks the title, and a
     * type matching no key gets the else label.
     */
    private fun normalizeType(type: String): String {
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
