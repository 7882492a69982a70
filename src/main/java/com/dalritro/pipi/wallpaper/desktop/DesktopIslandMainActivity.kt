/*
 * Drives the desktop island settings screen: it restores saved island options into switches and
 * sliders, lets the user pick a pet and preview position and size, then saves everything and turns
 * the island on. Pets arrive from the presenter through setPets, and picking one fires
 * pet.listener, which recomputes the label, code and unlock hint. Every tracking event carries
 * those three values, so they reflect the last pet picked. Saving happens in dispatch, which
 * writes settings before the permission dialog; only its confirm callback records the pet and
 * activates the island, and only after that does the success dialog, which may show an ad, appear.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AppStateManager as AppHelper
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.EventTracker
import unnamed.PetCallback as IslandPetView
import unnamed.StringDecoder
import unnamed.WidgetPresenter

class DesktopIslandMainActivity : BaseWidgetActivity(), IslandPetView {

    /**
     * Four ways to open the screen, which differ only in the extras they attach and whether a new
     * task is requested; every variant also puts a fixed decoded extra.
     */
    companion object Launcher {

        /** 短规范导航口径 */
        fun startSimple(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            context.startActivity(intent)
        }

        /** 带来源标识口径 */
        fun startWithKey(context: Context, from: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), from)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            context.startActivity(intent)
        }

        /** 带来源 + flag 口径 */
        fun startWithFlag(context: Context, from: String) {
            // FLAG_ACTIVITY_NEW_TASK lets this variant start the screen from a Context that is not
            // an Activity, which Android otherwise rejects.
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), from)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** 带额外 extras 口径 */
        fun startWithExtras(context: Context, from: String, sourceTag: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), sourceTag)
                putExtra(StringDecoder.decode(""), from)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            context.startActivity(intent)
        }
    }

    // ===================== 依赖字段 =====================
    private val presenter: WidgetPresenter by lazy {
        // Created on first access, and at that point this activity is registered as its pet
        // callback, so setPets, dispatch and setLoadState can be called back.
        WidgetPresenter().also { it.setPetCallbackChecked(this) }
    }

    /**
     * The label, code and unlock hint are filled by resolveWidgetState and read by sendEvent and
     * the repair, permission and success dialogs; until a pet is picked they stay empty.
     */
    private var widgetLabel: String = ""
    private var widgetCode: String = ""
    private var unlockHint: String = ""

    /**
     * Assigned in initViews; code that runs before that would throw, which is why onNewIntent
     * checks isInitialized first.
     */
    private lateinit var pet: IslandMainPet
    /**
     * Preview scale set by the size slider and stored in the saved island bean; it stays 1 until
     * that slider reports a change.
     */
    var scale: Float = 1f


    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    /**
     * The pet view must exist before loadSettings and before any pet data arrives, since both go
     * through it.
     */
    override fun initViews() {
        // 初始化宠物视图
        this.pet = IslandMainPet(this, findCachedView(R.id.petLayout)!!)
        // 加载配置数据
        loadSettings()
    }

    /**
     * The slider pairing here (size bar to opacity, margins bar to size, top bar to scale) matches
     * the setters in dispatch, so values saved there come back onto the same controls.
     */
    private fun loadSettings() {
        val dateCheck = findCachedView(R.id.islandWxSwitch) as CheckBox
        val mgr = DesktopIslandManager

        dateCheck.isChecked = mgr.isDateIslandEnabled()
        (findCachedView(R.id.islandMusicSwitch) as CheckBox).isChecked = mgr.isChargeVisible()
        (findCachedView(R.id.islandChargeSwitch) as CheckBox).isChecked = mgr.isChargeEnabled()

        (findCachedView(R.id.islandSizeProgress) as DragProgressBar).progress = mgr.getIslandOpacity()
        (findCachedView(R.id.islandMarginsProgress) as DragProgressBar).progress = mgr.getIslandSize()
        (findCachedView(R.id.islandTopProgress) as DragProgressBar).progress = mgr.getIslandScale()

        // Shows the close button only while the island is enabled.
        updateCloseButton()
    }

    /**
     * A progress bar stays up until setPets or setLoadState dismisses it once the pet request
     * finishes.
     */
    override fun initListeners() {
        super.initListeners()
        AppHelper.showProgressBar(activity = this)
        presenter.fetchIslandPets()
    }

    /**
     * The pets are filtered or placed using the page's category, and a load event is sent once
     * they arrive.
     */
    override fun setPets(data: ArrayList<IslandPetBean>) {
        AppHelper.dismissProgressBar(this)
        pet.setPetsByWidgetCode(data, category)
        sendEvent("", StringDecoder.decode(""))
    }

    /**
     * The label depends on the page title; for the first title it is a prefix plus the category
     * when the current pet's code differs from the category, and a prefix plus the source
     * otherwise.
     */
    private fun resolveWidgetState() {
        val dataBean = pet.getCurrentPet()
        val code = dataBean?.widgetInfoBean?.widgetCode ?: ""
        widgetLabel = when (pageTitle) {
            StringDecoder.decode("") -> {
                if (code != category)
                    StringDecoder.decode("") + category
                else
                    StringDecoder.decode("") + source
            }
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }

        widgetCode = code
        // With no pet or no widget info the status falls back to 2, which picks the same hint as a
        // user holding any membership.
        val vipStatus = dataBean?.widgetInfoBean?.vipStatus ?: 2
        // Status 0 splits on whether the new widget manager is supported; status 1 has its own
        // hint; any other value gives an empty hint.
        unlockHint = when {
            AppHelper.hasAnyMembership() || vipStatus == 2 -> StringDecoder.decode("")
            vipStatus == 0 -> {
                if (!NewAppWidgetManager.isSupported()) StringDecoder.decode("")
                else StringDecoder.decode("")
            }
            vipStatus == 1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * With no widget info the VIP icon is hidden; otherwise the base class decides the icon for
     * the bean.
     */
    private fun updateAddButton(bean: WidgetInfoBean?) {
        if (bean == null) {
            (findCachedView(R.id.abIsland) as AddWidgetButton).setIconVisible(View.GONE)
            return
        }
        super.updateVipIcon(bean, findCachedView(R.id.abIsland) as AddWidgetButton)
    }

    /**
     * Slider callbacks move and scale the preview right away, but nothing is saved until dispatch.
     */
    override fun initEvent() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { onBackPressed() }
        (findCachedView(R.id.islandFunctionHide) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                (findCachedView(R.id.functionViewLayout) as ConstraintLayout).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.functionViewLayout) as ConstraintLayout).visibility = View.GONE
            }
        }
        // 大小滑块进度监听
        (findCachedView(R.id.islandSizeProgress) as DragProgressBar).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // DebouncingUtils lets through at most one event per view in a 1000 ms window, so
                // dragging sends occasional events while the preview still updates on every
                // callback.
                if (DebouncingUtils.isValid(findCachedView(R.id.islandSizeProgress) as DragProgressBar, 1000L)) {
                    if (pet.getCurrentPet() != null) {
                        sendEvent(StringDecoder.decode(""), petLottieType = StringDecoder.decode(""))
                    }
                }
                // Centers the slider on 50; per runs negative below that point.
                val per = progress - 50
                // Maps progress to scale around 1: progress 50 gives 1.0, 100 gives 50/100*1.2+1 =
                // 1.6, and 0 gives 0.4.
                scale = per / 100f * 1.2f + 1f
                findCachedView(R.id.islandPreview)!!.scaleX = scale
                findCachedView(R.id.islandPreview)!!.scaleY = scale
            }
        })
        // 边距滑块进度监听
        (findCachedView(R.id.islandMarginsProgress) as DragProgressBar).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findCachedView(R.id.islandMarginsProgress) as DragProgressBar, 1000L)) {
                    if (pet.getCurrentPet() != null) {
                        sendEvent(StringDecoder.decode(""), petLottieType = StringDecoder.decode(""))
                    }
                }
                val per = progress - 50
                // The usable width is the screen width minus 142dp; progress 90 gives per 40, so x
                // = 40/80 * that width, half of it.
                val l = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(142f).toFloat()
                findCachedView(R.id.islandPreview)!!.x = per / 80f * l
            }
        })
        // 顶部边距滑块进度监听
        (findCachedView(R.id.islandTopProgress) as DragProgressBar).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findCachedView(R.id.islandTopProgress) as DragProgressBar, 1000L)) {
                    if (pet.getCurrentPet() != null) {
                        sendEvent(StringDecoder.decode(""), petLottieType = StringDecoder.decode(""))
                    }
                }
                val per = progress - 50
                // Progress 90 gives t1 = 40/80 = 0.5, so y becomes 0.5 * 200dp in pixels, i.e.
                // 100dp; values below 50 move the preview up.
                val t1 = per / 80f
                val unit = ConvertUtils.dp2px(200f).toFloat()
                findCachedView(R.id.islandPreview)!!.y = t1 * unit
            }
        })
        (findCachedView(R.id.abIsland) as AddWidgetButton).setOnClickListener {
            // Nothing happens until a pet is selected; the presenter then handles the add with
            // type 3.
            val dataBean = pet.getCurrentPet() ?: return@setOnClickListener
            sendEvent(StringDecoder.decode(""))
            presenter.handleWidgetClick(this, bean = dataBean.widgetInfoBean, type = 3)
        }
        // 去修复
        (findCachedView(R.id.goRepair) as TextView).setOnClickListener {
            sendEvent(StringDecoder.decode(""))
            // The dialog cannot be closed by touching outside and gets the current label, code and
            // hint.
            DialogBuilder(this)
                .dismissOnTouchOutside(false)
                .asCustom(DesktopIslandRepairDialog(this, widgetLabel, widgetCode, unlockHint))
                .show()
        }
        // 关闭灵动岛
        (findCachedView(R.id.tvCloseIsland) as TextView).setOnClickListener {
            if (pet.getCurrentPet() != null) {
                sendEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            // Turns the island off and then refreshes the close button, which hides it because the
            // island is now disabled.
            DesktopIslandManager.disableIsland()
            updateCloseButton()
        }

        // Called whenever the pet selection changes; the state is recomputed before the add button
        // and events use it.
        pet.listener = onPetSelected@{ _, isShow ->
            val dataBean = pet.getCurrentPet() ?: return@onPetSelected

            resolveWidgetState()
            updateAddButton(dataBean.widgetInfoBean)

            if (isShow) {
                sendEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            // The Null pet hides and pauses the animation; other pets load their Lottie file,
            // setting an image folder first only when the pet names one.
            if (dataBean.pet == IslandPetEnum.Null) {
                (findCachedView(R.id.islandPetLottie) as LottieAnimationView).visibility = View.GONE
                (findCachedView(R.id.islandPetLottie) as LottieAnimationView).pauseAnimation()
            } else {
                (findCachedView(R.id.islandPetLottie) as LottieAnimationView).visibility = View.VISIBLE
                if (dataBean.pet.lottieImageAssets.isNotEmpty()) {
                    (findCachedView(R.id.islandPetLottie) as LottieAnimationView).setImageAssetsFolder(dataBean.pet.lottieImageAssets)
                }
                (findCachedView(R.id.islandPetLottie) as LottieAnimationView).setAnimation(dataBean.pet.lottieFileName)
                (findCachedView(R.id.islandPetLottie) as LottieAnimationView).playAnimation()
            }
        }
    }

    /**
     * Every event also sends the current unlock hint, label and code, so it should be called after
     * resolveWidgetState for those fields to match the selected pet.
     */
    private fun sendEvent(
        eventCode: String,
        pageCode: String = StringDecoder.decode(""),
        petLottieType: String = "",
        open: String = StringDecoder.decode("")
    ) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            openType = StringDecoder.decode(""),
            bannerid = open,
            eventCode = eventCode,
            belongPage = pageCode,
            position = petLottieType,
            funcName = unlockHint,
            eventParam = widgetLabel,
            eventId = widgetCode
        ))
    }

    /**
     * Only index 3 saves settings; other indexes and a missing pet return before anything is
     * written.
     */
    override fun dispatch(petIndex: Int) {
        if (petIndex != 3) return
        val dataBean = pet.getCurrentPet() ?: return
        // Settings are written before the permission dialog opens, so they stay saved even if the
        // dialog is dismissed without confirming.
        DesktopIslandManager.setIslandOpacity((findCachedView(R.id.islandSizeProgress) as DragProgressBar).progress)
        DesktopIslandManager.setIslandSize((findCachedView(R.id.islandMarginsProgress) as DragProgressBar).progress)
        DesktopIslandManager.setIslandScale((findCachedView(R.id.islandTopProgress) as DragProgressBar).progress)

        // Collects one name for each enabled switch; they are joined into a single event value.
        val funList = ArrayList<String>()
        if ((findCachedView(R.id.islandWxSwitch) as CheckBox).isChecked) {
            DesktopIslandManager.enableDateIsland()
            funList.add(StringDecoder.decode(""))
        } else {
            DesktopIslandManager.disableDateIsland()
        }

        if ((findCachedView(R.id.islandMusicSwitch) as CheckBox).isChecked) {
            DesktopIslandManager.showChargeIsland()
            funList.add(StringDecoder.decode(""))
        } else {
            DesktopIslandManager.hideChargeIsland()
        }

        if ((findCachedView(R.id.islandChargeSwitch) as CheckBox).isChecked) {
            DesktopIslandManager.enableCharge()
            funList.add(StringDecoder.decode(""))
        } else {
            DesktopIslandManager.disableCharge()
        }
        // Position, measured size and scale of the preview are stored only if the preview view is
        // found.
        val tracker = findCachedView(R.id.islandPreview)
        if (tracker != null) {
            DesktopIslandManager.saveIslandBean(DesktopIsLandBean(
                tracker.x, tracker.y, tracker.measuredWidth, tracker.measuredHeight, scale
            ))
        }

        sendEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        sendEvent(StringDecoder.decode(""), StringDecoder.decode(""), funList.joinToString(StringDecoder.decode("")))

        // Selecting the pet, activating the island, the toast, the close button refresh and the
        // success dialog all run only from this dialog's callback.
        DialogBuilder(this)
            .dismissOnTouchOutside(false)
            .asCustom(DesktopIslandPermissionDialog(this, widgetLabel, widgetCode, unlockHint) {
                DesktopIslandManager.setSelectedPet(dataBean.widgetInfoBean?.widgetCode ?: "")
                DesktopIslandManager.activateIsland(this)
                ToastUtils.showLong(StringDecoder.decode(""))
                updateCloseButton()
                settingSucceed()
            })
            .show()
    }

    /**
     * After the success dialog's callback, an interstitial ad may be loaded and shown
     * automatically.
     */
    private fun settingSucceed() {
        DialogBuilder(this)
            .asCustom(DesktopIslandSettingSuccessfulDialog(this, widgetLabel, widgetCode, unlockHint) {
                // 按概率展示插屏广告
                val insertProbability = AdManager.adConfig?.closedInsetScreensProbability ?: 30
                // random falls in 0..99, so with the default probability of 30, values 0..29 show
                // the ad: 30 of 100 outcomes.
                val random = (Math.random() * 100).toInt()
                Tag.printLog(StringDecoder.decode("") + random + StringDecoder.decode("") + insertProbability)
                if (random < insertProbability) {
                    AdSlot2.AdSlotBuilder(AdTag.AD_22018)
                        .autoShow()
                        .adContainer(AdContainer())
                        .build()
                        .loadAd(this)
                }
            })
            .show()
    }

    /**
     * Reads the enabled state from the manager each time rather than keeping a local flag.
     */
    private fun updateCloseButton() {
        val status = DesktopIslandManager.isIslandEnabled()
        (findCachedView(R.id.tvCloseIsland) as TextView).visibility = if (status) View.VISIBLE else View.GONE
    }

    /**
     * A new intent to the running screen clears the pet list, reloads saved options and asks for
     * pets again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (::pet.isInitialized) {
                pet.reset()
            }
            loadSettings()
            // Shows the progress bar again and starts a fresh pet request.
            initListeners()
        }
    }

    /**
     * Reports the pet last saved through the manager, not the one highlighted on screen.
     */
    override fun getCurrentWidgetCode(): String = DesktopIslandManager.getSelectedPet()

    override fun setLoadState() {
        AppHelper.dismissProgressBar(this)
    }

    /**
     * Views found once are kept in viewCache; a null result is not stored, so a missing view is
     * looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Empties the cache so the next findCachedView calls search the layout again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }


}
