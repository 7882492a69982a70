/*
 * This activity lets the user build a list of rows in a RecyclerView. Each row pairs a chosen app
 * (package, name and icon) with a themed name and icon. On confirm, every complete row becomes an
 * AppInfoBean that is queued to ShortcutsManager. initPresenter inflates the footer and registers
 * the EventBus subscriber and pin receiver, and onDestroy undoes both. bindBackButton dereferences
 * the footer, so initPresenter must have run first. Through QuickIconView, updateQuickBean and
 * resetBean edit rows in place by position and then redraw the whole list.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.MessageEvent
import unnamed.PreferenceHelper
import unnamed.QuickIconView
import unnamed.StringDecoder
import unnamed.WidgetNavigator

class UserCustomizeQuickIconActivity : BaseActivity(), QuickIconView {

    /**
     * The adapter's data list is the only store of rows, and rows are mutated in place rather than
     * replaced.
     */
    private val quickIconAdapter = CustomizeQuickIconAdapter(this)

    /**
     * Stays null until initPresenter inflates it. bindBackButton reads it with !!, so calling that
     * earlier throws.
     */
    private var loadMoreView: View? = null

    /**
     * Copies only the non-empty and non-null fields of bean onto the existing row. For example, a
     * bean carrying just appPackName and appName keeps the row's themed name and icon, and
     * beenSelected is never copied. A pos outside the data list throws IndexOutOfBoundsException.
     */
    override fun updateQuickBean(pos: Int, bean: CustomizeQuickBean) {
        val data = quickIconAdapter.data[pos]
        if (!TextUtils.isEmpty(bean.appPackName)) {
            data.appPackName = bean.appPackName
        }
        if (bean.themeAppIcon != null) {
            data.themeAppIcon = bean.themeAppIcon
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            data.themeAppName = bean.themeAppName
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            data.appName = bean.appName
        }
        if (bean.appIcon != null) {
            data.appIcon = bean.appIcon
        }
        // This is a full refresh, so every visible row is rebound, not only the one at pos.
        quickIconAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).apply {
            layoutManager = LinearLayoutManager(
                this@UserCustomizeQuickIconActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = quickIconAdapter
        }
        // Sets the hint text with an underline. The same view is later made clickable to open the
        // permission dialog.
        SpanUtils.with(findViewById<TextView>(R.id.hintTextView))
            .append(StringDecoder.decode(""))
            .setUnderline().create()
        // Runs after the adapter is attached, so the list is in place behind any tutorial dialog.
        showTutorialIfNeeded()
    }

    override fun isStatusBarEnabled(): Boolean {
        return false;
    }

    override fun bindBackButton() {
        findViewById<ImageView>(R.id.imgClose).run {
            setOnClickListener {
                handleCloseClick(this@UserCustomizeQuickIconActivity, it)
            }
        }
        findViewById<TextView>(R.id.customizeQuickIconConfirm).run {
            setOnClickListener {
                handleConfirmClick(this@UserCustomizeQuickIconActivity, it)
            }
        }
        // The add-app button lives in the footer inflated by initPresenter, not in the activity
        // layout.
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).run {
            setOnClickListener {
                handleAddAppClick(this@UserCustomizeQuickIconActivity, it)
            }
        }
        findViewById<TextView>(R.id.hintTextView).run {
            setOnClickListener {
                handlePermissionClick(this@UserCustomizeQuickIconActivity, it)
            }
        }

        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).run {
            setOnClickListener {
                handleGuideClick(this@UserCustomizeQuickIconActivity, it)
            }
        }
    }

    /**
     * Adds blank rows. If the adapter holds 0 or 1 rows, the whole list is replaced by two fresh
     * beans, and any single existing row is dropped. Otherwise one bean is appended. Traced: sizes
     * 0 and 1 become 2, 2 becomes 3, and 3 becomes 4. The add-app footer also calls this.
     */
    override fun initListeners() {
        val list = mutableListOf<CustomizeQuickBean>()
        list.add(CustomizeQuickBean())
        if(quickIconAdapter.data.size <= 1) {
            list.add(CustomizeQuickBean())
            quickIconAdapter.setList(list)
        } else {
            quickIconAdapter.addData(CustomizeQuickBean())
        }
    }

    /**
     * Returns the row to its blank state instead of removing it, so the positions of later rows do
     * not shift.
     */
    override fun resetBean(pos: Int) {
        quickIconAdapter.data[pos].let {
            it.appPackName = null
            it.appIcon = null
            it.appName = StringDecoder.decode("")
            it.beenSelected = false
            it.themeAppIcon = null
            it.themeAppName = StringDecoder.decode("")
            quickIconAdapter.notifyDataSetChanged()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        ShortcutsManager.registerPinReceiver(this)
        // Inflated with no parent and then attached as the adapter footer, so it sits after all
        // rows.
        loadMoreView =
            LayoutInflater.from(this)
                .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        quickIconAdapter.addFooterView(loadMoreView!!)
        quickIconAdapter.bindActivity(this)

    }

    /**
     * Walks the rows in adapter order and skips incomplete ones silently. A toast is shown only
     * when no row is complete.
     */
    private fun createShortcuts() {
        val appInfoList = ArrayList<AppInfoBean>()
        for (appInfo in quickIconAdapter.data) {
            if (isBeanComplete(appInfo)) {
                appInfoList.add(AppInfoBean().apply {
                    // Each bean takes the wall-clock time in milliseconds at the moment it is
                    // built.
                    themeId = System.currentTimeMillis()
                    // These !! follow isBeanComplete, which has already rejected null or empty
                    // values for these fields.
                    label = appInfo.themeAppName!!
                    packageName = appInfo.appPackName!!
                    // Wraps the themed Bitmap with this activity's resources, so the drawable uses
                    // the screen density.
                    icon = BitmapDrawable(resources, appInfo.themeAppIcon)
                })
            }
        }
        if (appInfoList.size >= 1) {
            ShortcutsManager.enqueueAll(appInfoList)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * All five fields are required: package, app name, themed name and both icons. appName and
     * appIcon are required even though createShortcuts does not copy them.
     */
    private fun isBeanComplete(appInfo: CustomizeQuickBean): Boolean {
        if (TextUtils.isEmpty(appInfo.appPackName)) return false
        if (TextUtils.isEmpty(appInfo.themeAppName)) return false
        if (TextUtils.isEmpty(appInfo.appName)) return false
        if (appInfo.themeAppIcon == null) return false
        if (appInfo.appIcon == null) return false
        return true
    }

    /**
     * Runs on the main thread and only records a tracking event. The event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        // Unregisters both registrations made in initPresenter before the base class finishes
        // destruction.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregisterPinReceiver(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Records a tracking event on every start, including each return from the background.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    /**
     * When the preference allows it, the tutorial entry is hidden and a dialog is shown that back
     * cannot dismiss. A true result plays the end animation and hides it when the animation
     * finishes. A false result reveals the tutorial entry instead. When the preference does not
     * allow it, the entry keeps its layout visibility.
     */
    private fun showTutorialIfNeeded() {
        if (PreferenceHelper.shouldShowTutorial()) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE
            XPopup.Builder(this).dismissOnBackPressed(false).asCustom(
                CustomizeIconDialog(this) {
                    if (it) {
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                            View.VISIBLE
                        // A new listener is added each time this branch runs. Only onAnimationEnd
                        // acts, hiding the view once playback stops.
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {

                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                                        View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator) {

                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }

                            })
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                    } else {
                        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility =
                            View.VISIBLE
                    }
                }
            ).show()
        }
    }

    /**
     * Each click handler takes the activity explicitly and ignores the clicked view. Most handlers
     * record a tracking event before acting; the close handler only finishes the activity.
     */
    companion object {

        private fun handleConfirmClick(activity: UserCustomizeQuickIconActivity, view: View) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Shortcuts are built from whatever rows are complete at the moment of the click.
            activity.createShortcuts()
        }

        private fun handleCloseClick(activity: UserCustomizeQuickIconActivity, view: View) {
            activity.finish()
        }

        private fun handleAddAppClick(activity: UserCustomizeQuickIconActivity, view: View) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Reuses initListeners, so a list of one row is replaced by two blank rows rather than
            // grown to two.
            activity.initListeners()
        }

        private fun handlePermissionClick(activity: UserCustomizeQuickIconActivity, view: View) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Opens the shortcut permission dialog over this activity.
            XPopup.Builder(activity).asCustom(RequestShortcutPermissionDialog(activity))
                .show()
        }

        private fun handleGuideClick(activity: UserCustomizeQuickIconActivity, view: View) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Navigation is left to WidgetNavigator, given only the activity.
            WidgetNavigator.navigate(activity)
        }
    }
}
