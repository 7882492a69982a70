/*
 * Shows a full-screen guide popup for setting multiple wallpapers and keeps a shown-flag in
 * SPUtils shared preferences. The companion's show builds the popup through XPopup. onShow then
 * writes the flag through markShown and sends a show event, and isShown reads the flag back.
 * Tapping the image runs setWallpaperCallback and then dismisses, while a tap on the rest of the
 * content only dismisses. The flag is written when the popup appears, not on a tap, so a popup
 * closed without action still counts as shown.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

// 引导设置多壁纸弹窗
class GuideSetMultiWallpaperDialog(var mContext: Context, var setWallpaperCallback: () -> Unit) :
    BaseFullScreenPopupView(mContext) {

    companion object GuideStore {
        private val PREF_KEY = StringDecoder.decode("")

        // 是否已经展示过
        fun isShown(): Boolean {
            // Returns false when the flag has never been stored.
            return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
        }

        // 执行展示
        fun show(context: Context, setWallpaperCallback: () -> Unit) {
            // A new dialog is built on each call, and nothing here checks isShown, so callers
            // decide whether to show it again.
            DialogBuilder.Builder(context)
                .asCustom(
                    GuideSetMultiWallpaperDialog(
                        context, setWallpaperCallback
                    )
                ).show()
        }

        // 执行保存是否已经展示的标志
        fun markShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

    override fun onCreate() {
        super.onCreate()

        this@GuideSetMultiWallpaperDialog.popupContentView.setOnClickListener {
            dismiss()
        }
        this@GuideSetMultiWallpaperDialog.popupContentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The callback runs only on this confirming tap, before dismissal; a plain dismiss
            // never calls it.
            setWallpaperCallback()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // 修改持久化的shared preferences
        GuideStore.markShown()
        // 引导弹窗埋点-展示
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
