/*
 * Shows a bottom popup of setting actions for one theme and reports each tap to EventTracker,
 * tagged with the theme id. Setting the wallpaper sends code 100 to the caller and leaves the
 * popup open. The icon and widget buttons stack a ThemeSetIconAndWidgetDialog, opened on its first
 * or second tab. Any dismissal sends code 0 through onDismiss.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback3
import unnamed.ContentInitializer
import unnamed.EventTracker
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder

class ThemeSetDialog(
    var mContext: AppCompatActivity,
    var themeBean: ThemeBean,
    var customCallBack: Callback3<Int>
) : BaseBottomPopupView(mContext), ContentInitializer {

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set

    /**
     * Of the four setup hooks, only initListeners does any work here; it binds the close button
     * and the three action buttons.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initViews()
        initListeners()
        initExtra()
    }

    override fun initViews() = Unit

    override fun initListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${themeBean.id}"
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${themeBean.id}"
                )
            )
            // This only signals code 100, and the popup stays open, so the caller decides whether
            // to dismiss it.
            customCallBack.call(100)
        }
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${themeBean.id}"
                )
            )
            // No position is passed, so the dialog opens on its default first tab, the icon list.
            XPopup.Builder(mContext).dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean)).show()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${themeBean.id}"
                )
            )
            // Position 1 opens the same dialog directly on its widget tab.
            XPopup.Builder(mContext).dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean, 1)).show()
        }
    }

    override fun initData() = Unit

    override fun initExtra() = Unit

    override fun onShow() {
        super.onShow()
        // A page view is logged on every show, not only on first creation.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                themeId = "${themeBean.id}"
            )
        )
    }

    /**
     * When single is true, the button is restyled and made unclickable, while false changes
     * nothing, so nothing here undoes the lock. Call this after onCreate, because
     * setOnClickListener in initListeners marks a view clickable again. The ?. lookup skips the
     * update if the view is not found.
     */
    fun updateSetWallpaperButton(single: Boolean) {
        if (single) {
            findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
                isClickable = false
                text = StringDecoder.decode("")
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Every dismissal reaches the caller as code 0, the close button included, so code 0
        // follows any 100 sent earlier.
        customCallBack.call(0)
    }
}
