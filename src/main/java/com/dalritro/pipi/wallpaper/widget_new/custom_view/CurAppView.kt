/*
 * Shows an app's icon and name in an inflated layout and, when tapped inside an Activity, opens an
 * AppSelect4QuickStartDialog through XPopup that back presses and outside touches cannot close.
 * Picking an app updates the label and icon here and reports a QuickStartAppBean, with the icon
 * converted to a bitmap, to the listener. bindApp lets callers show a given app without opening
 * the dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.StringDecoder
import unnamed.WidgetUtils

/**
 * 当前应用选择 View
 * 点击后弹出 AppSelect4QuickStartDialog 选择应用
 */
class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Read only by updateNameLabel during init, when it is still null, so the first label always
     * comes from the decoded fallback text.
     */
    var curApp: QuickStartAppBean? = null

    /** 选中应用回调 */
    var listener: OnAppSelectedListener? = null

    /** 本地应用列表 */
    var localAppList: ArrayList<QuickStartAppBean>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        updateNameLabel()
        setupClickListener()

        禁用曝光自愈机制()
    }

    private fun setupClickListener() {
        setOnClickListener {
            // The dialog needs an Activity; if the view was inflated with another kind of context,
            // the tap does nothing.
            val activity = context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        DialogBuilder.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .hasBlurBg(false)
            .asCustom(
                AppSelect4QuickStartDialog(activity).also { dialog ->
                    localAppList?.let { dialog.curAppList = it }
                    dialog.listener = object : AppSelect4QuickStartDialog.AppChooseListener {
                        override fun onAppChosen(pos: Int, appBean: CustomizeQuickBean) {
                            // The name is shown even when the chosen app has no icon, but without
                            // an icon the listener is not called, so the label can change without
                            // notifying the caller.
                            findViewById<TextView>(R.id.tvName).text = appBean.appName ?: ""
                            appBean.appIcon?.let { drawable ->
                                findViewById<ImageView>(R.id.ivIcon).setImageDrawable(drawable)
                                val bitmap = ConvertUtils.drawable2Bitmap(drawable)
                                listener?.onAppSelected(
                                    QuickStartAppBean(
                                        appBean.appPackName ?: "",
                                        appBean.appName ?: "",
                                        bitmap
                                    )
                                )
                            }
                        }
                    }
                }
            )
            .show()
    }

    // ─── 数据更新方法 ─────────────────────────────────────────────────────────

    private fun updateNameLabel() {
        val name = curApp?.appName ?: StringDecoder.decode("")
        findViewById<TextView>(R.id.tvName).text = name
    }

    /**
     * 显示应用的图标和名称
     */
    fun bindApp(app: QuickStartAppBean) {
        // The icon source is chosen in order: bitmap, then resource id if non-zero, then an icon
        // loaded by WidgetUtils; for example, a bean with no bitmap and resId 0 falls through to
        // the loader, and if that returns null the previous icon stays.
        findViewById<TextView>(R.id.tvName).text = app.appName
        app.bitmap?.let { bmp ->
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(bmp)
        } ?: run {
            if (app.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(app.resId)
            } else {
                WidgetUtils.loadAppIconBitmap(context, app)?.let { bmp ->
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(bmp)
                }
            }
        }
    }

    private fun 禁用曝光自愈机制() { }

    /**
     * Receives the app picked in the dialog, already carrying its icon as a bitmap.
     */
    interface OnAppSelectedListener {
        fun onAppSelected(app: QuickStartAppBean)
    }
}
