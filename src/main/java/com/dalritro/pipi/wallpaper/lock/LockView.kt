/*
 * Provides a lock-setup panel where the user picks apps to lock and sets a line-drawn text lock
 * over a grid of text cells. Construction inflates the layout and defers setup to the message
 * queue. There, resetState puts the grid in text-input mode, refreshUi shows the saved app list
 * and service switch, and initEvent wires the listeners. Tapping tvSet starts a sequence: it
 * requires at least one locked app, may require a confirm dialog and an ad for non-members, then
 * draws the line twice, shows a one-time password-protect dialog, and finally hands off to
 * TextLockManager.setTextLock. The flags secondDraw, drawLineFinished and adLoaded carry this flow
 * across taps, and resetState clears all three.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.android.synthetic.main.layout_text_lock_view.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager as AccountHelper
import unnamed.AdListener3
import unnamed.AdSlot2
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.EventTracker
import unnamed.AdLoadCallback as OnHandleResultListener
import unnamed.RefreshEvent2
import unnamed.StringDecoder
import unnamed.WidgetNavigator

class LockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    /**
     * Set once the second line drawing matches, so a later tvSet tap skips straight to the
     * protect-dialog and save step.
     */
    private var secondDraw = false
    private var activity: Activity? = null
    /**
     * True after the password-protect dialog has been confirmed, so the dialog appears at most
     * once per flow until resetState.
     */
    private var drawLineFinished = false
    private var wallPaper: WallPaperBean? = null
    /**
     * Set only by a finished ad in showAd; while true, further tvSet taps skip the support dialog
     * and ad.
     */
    private var adLoaded = false

    init {
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // Deferring setup lets the constructor and any setter chain after it finish first. It also
        // runs resetState before initEvent, so setting cbTextLockVoice.isChecked there cannot fire
        // the voice listener and its tracking.
        post {
            resetState()
            emptyHook()
            initAppList()
            initEvent()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // In DRAW_LINE or CLOSE mode, the parent is asked not to intercept this gesture, so a
        // scrolling container cannot steal a line being drawn. The event is always passed on to
        // super.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (textLockView.curMode == LockViewMode.DRAW_LINE || textLockView.curMode == LockViewMode.CLOSE) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns this view so the call can be chained with setPassword and setActivity.
     */
    fun setWallPaper(wallPaper: WallPaperBean?) = apply {
        this.wallPaper = wallPaper
    }

    private fun emptyHook() {
    }


    /**
     * The set button is disabled while drawing, and it is re-enabled only by
     * FINISH_DRAW_LINE_FOR_SECOND or resetState.
     */
    fun showDrawLineMode() {
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.changeMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }

    /**
     * Returns the view to its starting state: all flow flags cleared, the grid in INPUT_TEXT mode,
     * the button enabled, and the app list and switch reloaded. It also runs as the callback after
     * a lock is saved.
     */
    fun resetState() {
        adLoaded = false
        drawLineFinished = false
        secondDraw = false
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.changeMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        refreshUi()
    }


    /**
     * Used here only to derive the page label sent with tracking events.
     */
    private var password: String? = null
    fun setPassword(password: String?): LockView = apply {
        this.password = password
    }

    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }

    private val appIconAdapter by lazy {
        AppIconAdapter()
    }

    /**
     * The chosen apps are saved and a RefreshEvent2 is posted. This view's own list is updated
     * only when refreshUi is called again.
     */
    private fun popSelectDialog() {
        DialogBuilder(context).asCustom(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) { list: ArrayList<AppInfoBean> ->
            TextLockManager.setLockedApps(list)
            EventBus.getDefault().post(RefreshEvent2())
        }).show()
    }

    /**
     * Shows what TextLockManager holds now, and it can be called repeatedly. Changing the checkbox
     * here after initEvent fires its listener, which activates or deactivates the service to
     * match.
     */
    fun refreshUi() {
        updateAppList()
        cbTextLockVoice.isChecked = TextLockManager.isServiceActive()

        textLockView.applyCellTexts()
    }

    /**
     * Shown only on the first call ever, because the flag is stored right away. Tapping lav hides
     * it again.
     */
    private fun showLottieAnimation() {
        if (!TextLockManager.isGuideShown()) {
            lav.visibility = View.VISIBLE
            TextLockManager.markGuideShown()
        }
    }

    private fun enableSetButton() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }

    private fun popSetPwdProtectDialog(call: () -> Unit) {
        DialogBuilder(context).asCustom(PwdProtectDialog(context) {
            call()
        }).show()


    }

    /**
     * The first time this runs in a flow, it waits for the protect dialog's confirm before saving.
     * If the dialog is dismissed without confirming, nothing is saved and a later tap asks again.
     */
    private fun execAfter4DrawLineFinish() {
        if (!drawLineFinished) {
            popSetPwdProtectDialog {
                drawLineFinished = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    /**
     * Once the lock is saved, resetState runs, so the view is ready for a new setup.
     */
    private fun setTextLock() {
        TextLockManager.setTextLock(activity, wallPaper) {
            resetState()
        }
    }

    private fun initEvent() {
        this@LockView.setOnClickListener {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
        }
        lav.setOnClickListener {
            lav.visibility = View.GONE
        }
        imgTextLockGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallPaper = wallPaper?.id.toString()
                )
            )
            WidgetNavigator.navigate(context)
        }
        imgTextLockSet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallPaper = wallPaper?.id.toString(),
                    pageLabel = TextLockManager.getPageLabel(password)
                )
            )
            TextLockParameterActivity.start(context)
        }

        tvSet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallPaper = wallPaper?.id.toString(),
                    pageLabel = TextLockManager.getPageLabel(password)
                )
            )
            // A null or empty locked-app list stops the flow here with a toast, before any ad or
            // drawing.
            if (TextLockManager.getLockedApps().isNullOrEmpty()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            val act = activity
            // For a DetailActivity whose extraIds contain 1, ad gating is skipped and control
            // falls through to updateMode below.
            if (act is DetailActivity && act.extraIds?.contains(1) == true) {

            } else {
                // Non-members who are allowed ads must pass the support dialog and the ad once per
                // flow. Later taps go straight to updateMode, because adLoaded is set.
                if (AccountHelper.hasAnyMembership().not() && AdManager.canShowAd()) {
                    if (adLoaded) {
                        updateMode()
                    } else {
                        startEventHelper {
                            showAd {
                                updateMode()
                            }
                        }
                    }
                    return@setOnClickListener
                }
            }


            updateMode()
        }
        textLockView.setLockViewStateChangeListener { state ->
            when (state) {
                // The first line is done and the grid is waiting for the repeat. Mode changes are
                // left to textLockView itself.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            wallPaper = wallPaper?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decode("")
                }
                // The repeat matched. The grid closes, the button is enabled again, and the save
                // step continues without another tap.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            wallPaper = wallPaper?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decode("")
                    secondDraw = true
                    textLockView.changeMode(LockViewMode.CLOSE)
                    enableSetButton()
                    execAfter4DrawLineFinish()
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            wallPaper = wallPaper?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decode("")
                }
                // Edits to the cell texts are broadcast through EventBus. They are not saved by
                // this view.
                LockViewState.CELL_TEXT_CHANGE -> {
                    EventBus.getDefault().post(RefreshEvent2())
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            wallPaper = wallPaper?.id.toString(),
                            pageLabel = TextLockManager.getPageLabel(password)
                        )
                    )

                }
                else -> {}
            }
        }
        tvAddApp.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallPaper = wallPaper?.id.toString(),
                    pageLabel = TextLockManager.getPageLabel(password)
                )
            )
            popSelectDialog()
        }
        // The listener follows the checked state: true activates the lock service and false
        // deactivates it. Each change is tracked first.
        cbTextLockVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallPaper = wallPaper?.id.toString(),pageLabel = TextLockManager.getPageLabel(password)
                )
            )
            if (isChecked) {
                TextLockManager.activateService()
            } else {
                TextLockManager.deactivateService()
            }
        }
        cbTextLockHome.setOnCheckedChangeListener { _, _ -> }
    }

    /**
     * Does nothing when no activity has been set, so the tvSet tap then has no effect. The
     * callback runs only on the dialog's onConfirm.
     */
    private fun startEventHelper(function: () -> Unit) {
        activity?.apply {
            WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
                bean = wallPaper
                actionType = 11
                fromPage = StringDecoder.decode("")
            }, object : OnHandleResultListener {
                override fun onConfirm() {
                    function()
                }
            })
        }
    }

    private fun initAppList() {
        rcvListApp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter
    }

    /**
     * At most three icons are shown. For example, five saved apps show indices 0 to 2 and make tv1
     * visible, while three apps show all three with tv1 invisible, which keeps its space. A null
     * list leaves the adapter unchanged.
     */
    private fun updateAppList() {
        val infos = TextLockManager.getLockedApps()
        infos?.let {
            if (it.size > 3) {
                // slice returns a List, so it is copied into an ArrayList for setList.
                val list = ArrayList<AppInfoBean>(it.slice(0 until 3))
                appIconAdapter.setList(list)
                tv1.visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(it)
                tv1.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * If the intro flag is already set, drawing is skipped and the lock is saved at once.
     * Otherwise, the first tap from INPUT_TEXT starts drawing, and after a matched second drawing
     * the tap goes to the protect-dialog step.
     */
    private fun updateMode() {
        if (TextLockManager.isIntroShown()) {
            setTextLock()
            return
        }
        if (!secondDraw) {
            if (textLockView.curMode == LockViewMode.INPUT_TEXT) {
                showLottieAnimation()
                showDrawLineMode()
            } else {
                println(StringDecoder.decode(""))
            }
        } else {
            execAfter4DrawLineFinish()
        }
    }

    /**
     * Shows a progress bar and loads the ad with checks skipped. The continuation runs when the ad
     * finishes, which also sets adLoaded, or when it fails, which does not set adLoaded. So a
     * failed load still lets the flow continue.
     */
    private fun showAd(function: () -> Unit) {
        activity?.apply {
            AccountHelper.showProgressBar(StringDecoder.decode(""), 1)
            AdSlot2.AdSlotBuilder(AdTag.AD_44024).skipChecks().listener(object : AdListener3() {
                override fun onAdFinished(ad: AdSlot2) {
                    EventTracker.track(
                        StringDecoder.decode(""), EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    adLoaded = true
                    function()
                }

                override fun onAdClosed(ad: AdSlot2) {
                    // The progress bar is dismissed on close or failure, not in onAdFinished.
                    AccountHelper.dismissProgressBar()
                }


                override fun onAdFailed(ad: AdSlot2) {

                    AccountHelper.dismissProgressBar()
                    function()
                }

                override fun onAdShown(ad: AdSlot2) {
                    super.onAdShown(ad)
                    EventTracker.track(
                        StringDecoder.decode(""), EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            result = StringDecoder.decode(""),
                            wallPaper = StringDecoder.decode("")
                        )
                    )
                }
            }).build().loadAd(this)
        }
    }
}
