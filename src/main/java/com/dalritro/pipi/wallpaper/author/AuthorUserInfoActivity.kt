/*
 * Shows an author's profile screen: name and avatar at the top, and a two-page pager of that
 * author's content with custom tab views. initPresenter reads the author from the launching intent
 * and builds the two fragments and the pager adapter. initViews attaches that adapter to the pager
 * and binds the tab strip through a TabLayoutMediator; adapter is lateinit, so initPresenter must
 * have set it first. bindBackButton wires the close button and restyles tabs as the selection
 * changes. initListeners sends the author name in a JSON request and, on success, writes the
 * returned counts into the tab titles on the UI thread.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_author_user_info.*
import org.json.JSONObject
import unnamed.EventReporter
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.JsonCallbacks
import unnamed.StringDecoder

class AuthorUserInfoActivity : BaseActivity() {
    /**
     * Null until initPresenter reads it from the intent, so later uses go through safe calls.
     */
    private var author: AuthorBean? = null
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator

    /**
     * Filled in initPresenter in tab order: index 0 is the video fragment and index 1 the picture
     * fragment, matching the two entries of tabTitles.
     */
    private val fragments = ArrayList<Fragment>()
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    override fun initViews() {
        super.initViews()
        vpMine.adapter = adapter
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vpMine.offscreenPageLimit = 2
        authorName.text = author?.name
        // A missing avatar URL is passed to the loader as an empty string.
        ImageLoader3.with(this).load(author?.headUrl ?: "").apply(ImageOptions()).into(authorAvatar)
        // The strategy runs for each page when attach is called and builds that tab's custom view;
        // position indexes tabTitles, so the pager must not have more than two pages.
        mediator = TabLayoutMediator(tbMine, vpMine, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            val tabView = LayoutInflater.from(this@AuthorUserInfoActivity).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle = tabTitles[position]
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            tabView.tag = position
            // Tab 0 is drawn in the selected style up front, with the same indicator, color and
            // bold weight that onTabSelected applies later.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val checkedColor = Color.parseColor(StringDecoder.decode(""))
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(checkedColor)
                tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val checkedColor = Color.parseColor(StringDecoder.decode(""))
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(checkedColor)
            }
            tab.customView = tabView
        })
        mediator.attach()
    }

    override fun bindBackButton() {
        authorClose.setOnClickListener {
            finish()
        }
        // Selecting a tab shows its indicator, sets the selected color and makes it bold, and
        // unselecting reverses all three; tabs without a custom view are skipped.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val checkedColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(checkedColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val checkedColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(checkedColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initListeners() {
        // No request is sent when the author or its name is null; the name is the only field in
        // the request.
        author?.name?.let {
            val jsonObj = JSONObject()
            jsonObj.put(StringDecoder.decode(""), it)
            EventReporter()
                .request(jsonObj, object : JsonCallbacks.ApiCallback() {
                    override fun onSuccess(data: JSONObject?) {
                        // The payload field holds a JSON string that Gson parses; a null data or a
                        // null parse result skips the title update.
                        val authorWallpaperBean = data?.let { json ->
                            GsonUtils.fromJson(json.optString(StringDecoder.decode("")),
                                    AuthorWallpaperBean::class.java)
                        }
                        authorWallpaperBean?.let { bean ->
                            runOnUiThread {
                                // Show the per-tab counts in the tab titles
                                val tab = tbMine.getTabAt(0)
                                tab?.customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                                    // Replaces the title set by the mediator with a prefix plus
                                    // the count. For example, a dynamicCount of 12 is appended as
                                    // "12".
                                    it.text = StringDecoder.decode("") + bean.dynamicCount
                                }

                                val tab2 = tbMine.getTabAt(1)
                                tab2?.customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                                    it.text = StringDecoder.decode("") + bean.staticCount
                                }
                            }
                        }
                    }

                    // On failure the tabs keep the titles set in initViews.
                    override fun onFailure(data: JSONObject?) {
                    }
                })
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        val bean = intent.getSerializableExtra(EXTRA_AUTHOR)
        author = bean as AuthorBean
        // When no author is present, a toast is shown and no fragments or adapter are created.
        if (author == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Both fragments get the author name, or an empty string if the name is null.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(
            AuthorPictureFragment(
                author?.name ?: ""
            )
        )
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    companion object {
        @JvmField
        val EXTRA_AUTHOR: String = StringDecoder.decode("")

        /**
         * Puts the author into the launching intent, where initPresenter reads it back with
         * getSerializableExtra.
         */
        fun start(context: Context, mineModel: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), mineModel)
            }
            context.startActivity(intent)
        }
    }
}
