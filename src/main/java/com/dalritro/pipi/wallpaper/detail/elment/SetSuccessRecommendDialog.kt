/*
 * Shows a full-screen popup after a wallpaper, text lock or theme has been set, with tabs of
 * recommendations fetched from a repository and, for two scenes, an on/off voice switch. onCreate
 * runs setup in a fixed order: initViewPager installs the adapter and builds an unattached
 * TabLayoutMediator, setListeners wires the buttons and tab styling, and requestTabs fetches the
 * tabs. Its callback fills tabNames and fragments, then attaches the mediator. Picking a
 * recommendation dismisses the popup and hands the item to the outer callback. Show and dismiss
 * post EventBus events only while DetailActivity.flag is set.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AdDismissedEvent
import unnamed.DialogShowEvent
import unnamed.EventTracker
import unnamed.RecommendClickCallback
import unnamed.RecommendRepository
import unnamed.StringDecoder

/**
 * Popup tied to one scene and one current item. Both are passed to every tab fragment, and the
 * scene decides which tab set is requested and how the voice switch behaves.
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * Kept index-aligned with fragments: position i in the pager uses tabNames[i] as its label.
     */
    private val tabNames = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Null until initViewPager runs. It is attached only in populateTabs, after the tab data
     * exists.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val recommendRepository = RecommendRepository()
    /**
     * Optional outer listener. It is called after the popup has already been dismissed.
     */
    var setSuccessRecommendClickCallback : RecommendClickCallback? = null
    /**
     * Built on first use from the activity, so fragments are hosted by the activity rather than by
     * this popup.
     */
    private val vpAdapter by lazy { ViewPagerFragmentAdapter(activity) }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }

    /**
     * 获取推荐位入口页面
     */
    private fun getOptionType(): String {
        // Chooses the value sent to fetchTabs for the scene. Scenes not listed fall through to the
        // else branch.
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * 初始化 View Pager
     */
    private fun initViewPager() {
        // Only DYNAMIC_WALLPAPER and TEXT_LOCK show the voice switch, and each seeds it from its
        // own state. Wallpaper counts as "on" when free unlock is not set; text lock counts as
        // "on" when its service is active. Every other scene hides the switch.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(!WallPaperModuleHelper.isFreeUnlocked())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text =  StringDecoder.decode("")
                updateVoiceSwitch( TextLockManager.isServiceActive())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }
        findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = vpAdapter
        }
        // 关联 TabLayout 和 ViewPager
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            if(position >= tabNames.size || context == null){
                return@TabLayoutMediator
            }
            val tabText = tabNames[position]
            // 设置自定义 TabView
            val customTabView = LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
            customTabView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabText
            tab.customView = customTabView
            // 默认选中第一个
            if (position == 0) {
                customTabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customTabView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
            }
        }

    }
    private fun requestTabs(){
        // A null result leaves the popup with no tabs, and the mediator is never attached.
        recommendRepository.fetchTabs(getOptionType()){ it ->
            it?.let { populateTabs(it) }
        }
    }

    /**
     * 设置监听器等
     */
    private fun setListeners() {
        // Sends a tracking event before dismissing, so a close tap is recorded even though the
        // popup goes away.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selected tabs get the highlight colour and a visible indicator. Unselected tabs get
            // the other colour and INVISIBLE, which keeps the indicator's space in the layout.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?: return
                trackTabSelected(tab)
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The "open" button turns the switch on. For wallpaper it clears free unlock, for text
        // lock it starts the service, and in other scenes only the visuals change.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            updateVoiceSwitch(true)
            when(setSuccessScene){
                SetSuccessScene.DYNAMIC_WALLPAPER ->{
                    WallPaperModuleHelper.setFreeUnlocked(false)

                }
                SetSuccessScene.TEXT_LOCK ->{
                    TextLockManager.activateService()
                }

                else -> {

                }
            }
        }
        // Mirrors the open button: sets free unlock for wallpaper or stops the text lock service.
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            updateVoiceSwitch(false)
            when(setSuccessScene){
                SetSuccessScene.DYNAMIC_WALLPAPER ->{
                    WallPaperModuleHelper.setFreeUnlocked(true)
                }
                SetSuccessScene.TEXT_LOCK ->{
                    TextLockManager.deactivateService()
                }

                else -> {

                }
            }
        }
    }

    /**
     *  切换tab打点
     */
    private fun trackTabSelected(tab: TabLayout.Tab) {
        // Reads the label by tab position, so it relies on tabNames matching the pager order.
        val optName = tabNames[tab.position]
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                optName = optName
            )
        )
    }

    /**
     *  根据响应数据填充推荐位
     */
    private fun populateTabs(list: List<SetSuccessRecommendTabBean>) {
        // Skips entries whose tabCode or tabName is null or empty. For example, with three entries
        // where the second has an empty code, two tabs are made, and positions 0 and 1 map to the
        // first and third entries. Entries are appended to the existing lists, which are not
        // cleared first.
        for (dataBean in list) {
            if (TextUtils.isEmpty(dataBean.tabCode) || TextUtils.isEmpty(dataBean.tabName)) {
                continue
            }
            tabNames.add(dataBean.tabName!!)
            fragments.add(
                SetSuccessRecommendItemFragment().apply {
                    // The non-null assertions hold because the isEmpty check above already
                    // rejected null values.
                    source = dataBean.tabCode!!
                    currentBean = this@SetSuccessRecommendDialog.bean
                    scene = this@SetSuccessRecommendDialog.setSuccessScene
                    listener = (object : RecommendClickCallback{
                        override fun onRecommendClick(baseBean: BaseBean, optType: String) {
                            // Dismisses before forwarding, so the outer callback runs with the
                            // popup already closing.
                            dismiss()
                            setSuccessRecommendClickCallback?.onRecommendClick(baseBean,optType)
                        }
                    })
                }
            )
        }
        // The adapter is filled before attach, so the mediator creates one tab for each fragment
        // and finds a name for every position.
        vpAdapter.replaceFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    /**
     * Only changes the visuals of the two buttons. In the on state the "open" side (tv22, img22,
     * flOpenVoice) gets black text, the selected icon and the bordered background. The "close"
     * side gets the decoded colour, the unselected icon and the plain background. The off state
     * swaps the two sides.
     */
    private fun updateVoiceSwitch(isOn: Boolean) {
        if (isOn) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            popupContentView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)

            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            popupContentView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            popupContentView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            popupContentView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }


    override fun onCreate() {
        super.onCreate()
        // Must run before requestTabs: populateTabs uses the adapter and the mediator that
        // initViewPager creates.
        initViewPager()
        setListeners()
        requestTabs()
    }

    override fun onShow() {
        super.onShow()
        // Posts DialogShowEvent only while DetailActivity.flag is true, and onDismiss posts
        // AdDismissedEvent under the same condition.
        if(DetailActivity.flag){
            EventBus.getDefault().post(DialogShowEvent())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if(DetailActivity.flag){
            EventBus.getDefault().post(AdDismissedEvent())
        }
    }
}
