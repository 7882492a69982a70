/*
 * Search screen for wallpapers: a keyword from the keyboard's search action, a "guess" item or a
 * history chip goes through performSearch, which shows a progress bar, clears searchState, saves
 * the keyword to history and passes it to each WallpaperList4SearchFragment held in fragments.
 * Each fragment's outcome comes back as a SearchEvent on EventBus. onMessageEvent records it in
 * searchState and, once both sources have reported, picks the pager page and dismisses the
 * progress bar. initPresenter must run before initListeners, because it registers for events,
 * creates the presenter and fills fragments, and initListeners then starts the presenter. The
 * presenter replies through onGuessResult, which fills the guess list and the input hint.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.AppStateManager as MainManager
import unnamed.PairIndices
import unnamed.SearchEvent
import unnamed.SearchGuessCallback
import unnamed.SearchPresenter
import unnamed.StringDecoder

/**
 * 搜索界面
 */
class SearchActivity : BaseActivity(), SearchGuessCallback {

    override fun getLayoutId(): Int = R.layout.activity_search

    /**
     * Holds the two search fragments in pager order: index 0 uses source type 0 and index 1 uses
     * source type 1. performSearch loops over this list, so each search reaches exactly these
     * instances.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Lazy, so the adapter is created on first use, in initPresenter via replaceFragments, or in
     * initViews when it is attached to vpSearch.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(
            this
        )
    }

    /**
     * One title per pager page, read by tab position in the TabLayoutMediator callback; it needs
     * as many entries as fragments has.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * Assigned and attached in initViews; reading it earlier throws, since it is lateinit.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    private val guessAdapter: SearchGuessListAdapter by lazy { SearchGuessListAdapter() }
    private val historyAdapter: SearchHistoryListAdapter by lazy { SearchHistoryListAdapter() }

    /**
     * Tracks which search sources have reported for the current search: first is set by
     * SearchEvent type 0 and second by type 1, with 1 meaning the flag was true and 0 meaning
     * false; a value of -1 in either field means that side has not reported yet.
     */
    var searchState: PairIndices = PairIndices()
    /**
     * Created in initPresenter and started in initListeners, so initListeners depends on
     * initPresenter having run first.
     */
    private lateinit var presenter: SearchPresenter

    /**
     * 初始化列表
     */
    private fun setupRecyclerViews() {
        // 可能你喜欢
        rcvGuessList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        // Two-column vertical grid for the "guess" items supplied by onGuessResult.
        rcvGuessList.adapter = guessAdapter
        // 搜索历史
        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW //对应 app:flexDirection
            flexWrap = FlexWrap.WRAP //对应 app:flexWrap
            justifyContent = JustifyContent.FLEX_START //对应 app:justifyContent
        }
        // Flexbox rows that wrap let history keywords of different widths flow like tags, starting
        // from the left.
        rcvSearchHistoryList.layoutManager = flexboxLayoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }

    private fun setupFragments() {}

    override fun onStatusChanged(status: Int) {}

    /**
     * 执行搜索操作
     */
    private fun performSearch(keyWord: String) {
        // Blank input shows a toast and stops here, so nothing is saved and no fragment is
        // queried.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // The progress bar stays up until onMessageEvent has heard from both sources and dismisses
        // it.
        MainManager.showProgressBar(StringDecoder.decode(""), activity = this)
        // The transparent-wallpaper entry is shown only when the keyword contains the decoded term
        // and shouldShowAds() is false; in every other case it is hidden.
        if (keyWord.contains(StringDecoder.decode("")) && !MainManager.shouldShowAds()) {
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }
        // Clears the per-source results before the fragments are queried, so events from this
        // search are not combined with states left by the previous one.
        searchState.reset()
        includeSearchPreView.visibility = View.GONE
        // 收起软键盘
        KeyboardUtils.hideSoftInput(edtSearch)
        // Hiding the cursor marks that input has ended; tapping the field or the clear button
        // makes it visible again.
        edtSearch.isCursorVisible = false
        // History is saved before the fragments search, so a keyword is recorded even if its
        // results never arrive.
        saveHistory(keyWord)
        // Only WallpaperList4SearchFragment entries receive the keyword; each one is expected to
        // answer with a SearchEvent.
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.search(keyWord)
            }
        }
    }

    /**
     * Loads the AD_55002 slot into the flAd container; skipChecks() is applied to the builder
     * before build().
     */
    private fun loadAd() {
        val adSlotBuilder = AdSlot2.AdSlotBuilder(AdTag.AD_55002)
            .skipChecks()
        val adContainer = AdContainer()
        adContainer.setContainer(flAd)
        adSlotBuilder.adContainer(adContainer)
            .build()
            .loadAd(this)
    }

    private fun loadHistory() {
        // History is stored as one JSON array of SearchHistoryBean under a single preference
        // entry; saveHistory writes the same entry.
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        // An empty or missing entry leaves groupHistory at its layout default. This runs once from
        // initListeners, so later searches do not refresh the visible chips.
        if (!TextUtils.isEmpty(json)) {
            groupHistory.visibility = View.VISIBLE
            val historyList: List<SearchHistoryBean> =
                GsonUtils.fromJson(json, GsonUtils.getListType(SearchHistoryBean::class.java))
            historyAdapter.setNewInstance(historyList.toMutableList())
        }
    }

    /**
     * Keeps history newest-first, without duplicates and with at most 10 entries.
     */
    private fun saveHistory(keyWord: String) {
        val bean = SearchHistoryBean()
        bean.name = keyWord
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val historyList: MutableList<SearchHistoryBean> =
                GsonUtils.fromJson<List<SearchHistoryBean>>(
                    json,
                    GsonUtils.getListType(SearchHistoryBean::class.java)
                ).toMutableList()
            // Duplicates are matched on the exact keyword (case-sensitive). An existing match is
            // removed and then re-added at the front, so repeating a search only moves it to the
            // top.
            val index = historyList.indexOfFirst {
                keyWord == it.name
            }
            if (index != -1) {
                historyList.removeAt(index)
            }
            historyList.add(0, bean)
            // 判断是否超出10个数据
            val targetList = if (historyList.size > 10) {
                historyList.subList(0, 10)
            } else {
                historyList
            }
            // With 10 stored entries and a new keyword the list grows to 11, and subList(0, 10)
            // drops the oldest. A repeated keyword keeps the size unchanged, so nothing is cut.
            val newJson = GsonUtils.toJson(targetList)
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), newJson)
        } else {
            val historyList = mutableListOf<SearchHistoryBean>()
            historyList.add(bean)
            val newJson = GsonUtils.toJson(historyList)
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), newJson)
        }
    }

    override fun finish() {
        super.finish()
        // The transition is set right after super.finish() so that it applies to this close
        // animation.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    /**
     * Balances the register call in initPresenter; otherwise the bus would keep delivering to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()
            .unregister(this)
    }

    /**
     * Delivered on the main thread because it changes the pager and dismisses the progress bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchEvent) {
        // Type 0 fills searchState.first and type 1 fills searchState.second; other types change
        // neither but still reach the completion check below.
        if (event.type == 0) {
            if (event.flag) {
                searchState.first = 1
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            } else {
                searchState.first = 0
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }
        }
        if (event.type == 1) {
            if (event.flag) {
                searchState.second = 1
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            } else {
                searchState.second = 0
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }
        }
        // Waits until both sources have reported for this search; the first of the two events
        // returns here.
        if (searchState.first == -1 || searchState.second == -1) {
            return
        }
        // Only "source 0 false, source 1 true" opens page 1. For example, first = 0 and second = 1
        // selects page 1, while 1/0, 1/1 and 0/0 all select page 0.
        if (searchState.first == 0 && searchState.second == 1) {
            vpSearch.setCurrentItem(1, false)
            Tag.logWithDefaultTag(StringDecoder.decode(""))
        } else {
            vpSearch.setCurrentItem(0, false)
            Tag.logWithDefaultTag(StringDecoder.decode(""))
        }
        MainManager.dismissProgressBar(this)
    }

    override fun onStop() {
        super.onStop()
        // Keeps the soft keyboard from staying open when the activity leaves the screen.
        KeyboardUtils.hideSoftInput(edtSearch)
    }

    override fun initViews() {
        super.initViews()
        // 列表
        setupRecyclerViews()
        vpSearch.adapter = pagerAdapter
        // With two pages, one offscreen page keeps both fragments alive, so both can take part in
        // each search.
        vpSearch.offscreenPageLimit = 1
        // Each tab gets an inflated custom view whose tag is its position. Tab 0 is drawn as
        // selected from the start, and later changes are restyled by the listener in
        // bindBackButton.
        tabLayoutMediator = TabLayoutMediator(tbSearch, vpSearch
        ) { tab: TabLayout.Tab, position: Int ->
            val tabView: View = LayoutInflater.from(this)
                .inflate(R.layout.layout_mine_tab_item, null)
            tabView.findViewById<TextView>(R.id.tvTabItem)
                .text = tabTitles[position]
            tabView.tag = position
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                tabView.findViewById<TextView>(R.id.tvTabItem)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabView.findViewById<TextView>(R.id.tvTabItem)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            tab.customView = tabView
        }
        // attach() creates the tabs from the pager adapter, so the adapter must already be set on
        // vpSearch.
        tabLayoutMediator.attach()
    }

    override fun initPresenter() {
        super.initPresenter()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
        // Registration has to come before any search starts, or early SearchEvents would be
        // missed.
        EventBus.getDefault()
            .register(this)
        presenter = SearchPresenter()
        presenter.attachView(this)
        // Page order decides which page onMessageEvent opens: source type 0 is page 0 and source
        // type 1 is page 1.
        fragments.add(
            WallpaperList4SearchFragment()
                .withSourceType(0)
        )
        fragments.add(
            WallpaperList4SearchFragment()
                .withSourceType(1)
        )
        pagerAdapter.replaceFragments(fragments)
    }

    override fun bindBackButton() {
        super.bindBackButton()

        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }

        // Selection shows the indicator view and bold text in the selected colour; unselection
        // hides the indicator with INVISIBLE, which keeps its space, and restores normal weight
        // and colour.
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    //选中加深
                    val textColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textColor)
                    val tp = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    tp?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.INVISIBLE
                    //未选中恢复
                    val textColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textColor)
                    val tp = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    tp?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only the keyboard's search action is consumed (returns true); other actions return false
        // so the default handling still runs.
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input made only of spaces becomes empty and
                    // performSearch rejects it.
                    val trim = edtSearch.text.trim().toString()
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            trim
                        )
                    )
                    performSearch(trim)
                    return true
                }
                return false
            }
        })
        // Writes an empty string to the history entry, which loadHistory and saveHistory then
        // treat as no history; the group is only hidden and the adapter keeps its items.
        imgSearchHistoryDelete.setOnClickListener {
            // 从缓存里清除
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), "")
            groupHistory.visibility = View.GONE
        }

        // Guess items of type 0, or any item when shouldShowAds() is true, search by the item's
        // name. Otherwise type 1 opens TransparentActivity, type 2 opens the touch wallpaper list,
        // and other types do nothing.
        guessAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position ->
            val data : SearchGuessItem = adapter.data[position] as SearchGuessItem
            val type = data.type
            if (type != 0 && !MainManager.shouldShowAds()) {
                when (type) {
                    1 -> {
                        // 去透明壁纸页
                        startActivity(Intent(this, TransparentActivity::class.java))
                    }
                    2 -> {
                        // 去触屏互动壁纸
                        TouchWallpaperListAct.start(this, PageTag.SEARCH)
                    }
                }
            } else {
                // 直接展示搜索结果 -- 与搜索按钮功能一致
                val guessName = data.guessName
                // The isEmpty check rules out null, which is what makes the later guessName!!
                // non-null.
                if (!TextUtils.isEmpty(guessName)) {
                    edtSearch.setText(guessName)
                    // Putting the cursor at the end of the filled-in text matches what the user
                    // would have typed.
                    edtSearch.setSelection(guessName!!.length)
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            guessName
                        )
                    )
                    performSearch(guessName)
                }
            }
        }

        // A history chip fills the field and searches right away, like the keyboard's search
        // action but without tracking an event.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val data : SearchHistoryBean = adapter.data[position] as SearchHistoryBean
            val guessName = data.name
            if (!TextUtils.isEmpty(guessName)) {
                edtSearch.setText(guessName)
                //重置光标到末尾
                edtSearch.setSelection(guessName.length)
                // 直接展示搜索结果
                performSearch(guessName)
            }
        }

        edtSearch.setOnClickListener {
            edtSearch.isCursorVisible = true
        }

        // Clearing the field also brings back the cursor and the keyboard so the user can type
        // again straight away.
        imgSearchInputClear.setOnClickListener {
            edtSearch.isCursorVisible = true
            edtSearch.setText("")
            KeyboardUtils.showSoftInput(edtSearch)
        }
        // The clear button is shown only while the field has text.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }
        })

        imgSetTransparentWallpaper.setOnClickListener {
            startActivity(Intent(this, TransparentActivity::class.java))
        }
    }

    /**
     * Runs after initPresenter: it starts the presenter created there, then shows stored history
     * and loads the ad.
     */
    override fun initListeners() {
        super.initListeners()
        presenter.start()
        loadHistory()
        setupFragments()
        loadAd()
    }

    /**
     * A null result changes nothing. An empty tip or placeholder falls back to decoded default
     * text, and an empty or null hot-word list hides the guess section.
     */
    override fun onGuessResult(bean: SearchGuessParentBean?) {
        if (bean == null) return
        val tips = bean.tips
        tvGuessTitle.text =
            if (TextUtils.isEmpty(tips)) StringDecoder.decode("") else tips
        val inputPlaceholder = bean.inputPlaceholder
        edtSearch.hint =
            if (TextUtils.isEmpty(inputPlaceholder)) StringDecoder.decode("") else inputPlaceholder
        val guessHotList = bean.configHotWords
        if (guessHotList != null && guessHotList.size > 0) {
            groupGuessList.visibility = View.VISIBLE
            guessAdapter.setNewInstance(guessHotList)
        } else {
            groupGuessList.visibility = View.GONE
        }
    }
}
