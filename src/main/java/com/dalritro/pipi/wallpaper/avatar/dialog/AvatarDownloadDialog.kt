/*
 * Shows a centered popup that previews an avatar image, with a close button and a debounced
 * download button. Tapping download sends a tracking event and passes true to the supplied
 * callback; the dialog does not dismiss itself then, so closing it is left to the caller or to
 * dismissCurrent. The companion's show tracks the latest dialog through a weak reference and
 * dismisses the earlier one before building a new XPopup. Views are looked up by id through
 * findCachedView, which keeps found views in viewCache until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import unnamed.Callback3
import unnamed.ChannelConfig
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder
import unnamed.AppStateManager as UserHelper
/**
 * 头像下载对话框
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val bean: AvatarBean,
    private val helper: EventHelper,
    private val style:Int,
    private val callback: Callback3<Boolean>
) :
    BaseCenterPopupView(context) {

    /**
     * Maps a view id to the view already found for it; filled by findCachedView and emptied by
     * clearViewCache.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener(::onCloseClick)
        // Repeated taps within 800 ms are ignored, so one press triggers onDownloadClick once.
        ClickUtils.applySingleDebouncing(findCachedView(R.id.btnDownload) as AddWidgetButton, 800L, ::onDownloadClick)

        // 加载头像
        ImageLoader.with(context)
            .load(bean.previewImage.orEmpty())
            .into(findCachedView(R.id.ivAvatar) as ImageView)

        (findCachedView(R.id.cdAvatar) as CardView).radius = (if (style == 0) context.getDimenPixelSize(R.dimen.pipi_dp_12) else context.getDimenPixelSize(R.dimen.pipi_dp_178)).toFloat()

        // 设置按钮图标
        (findCachedView(R.id.btnDownload) as AddWidgetButton).setIcon(
            if (bean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag
            else R.mipmap.ic_avatar_ad_tag
        )
        (findCachedView(R.id.btnDownload) as AddWidgetButton).setBackgroundResource(
            if (UserHelper.isLoggedIn()) {
                // Logged-in users get one of two backgrounds chosen by the channel comparison;
                // logged-out users always get bg_common_button_c35.
                if (ChannelConfig.getChannel() == StringDecoder.decode("")) {
                    R.mipmap.bg_dialog_avatar_fragment_btn_download
                } else {
                    R.drawable.bg_common_button_c35_nature
                }
            } else {
                R.drawable.bg_common_button_c35
            }
        )

    }

    override fun onShow() {
        super.onShow()
        // Runs every time the dialog appears, tagged with helper's objectId and execId (empty when
        // helper.bean is null) and an extInfo chosen by whether helper.bean's execVipFeatures
        // equals 1, not this dialog's bean.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentType = StringDecoder.decode(""),
                objectId = helper.objectId,
                moduleTplId = helper.bean?.execId.orEmpty(),
                extInfo = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        // Only dismisses; the callback is not called on close.
        dismiss()
    }

    /**
     * 下载按钮点击
     */
    private fun onDownloadClick(view: View) {
        // 上报点击事件
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                helper.objectId,
                helper.bean?.execId.orEmpty(),
                extInfo = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
            )
        )

        // 回调处理
        callback.call(true)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 按 id 查找视图，找到后缓存
     */
    override fun findCachedView(id: Int): View? {
        // On a cache miss this falls back to findViewById; a null result is not stored, so a later
        // call looks again, and callers that cast with `as` throw if the id is absent from the
        // layout.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        /**
         * Held weakly so the tracked dialog can still be garbage collected; get() then returns
         * null.
         */
        private var instance: WeakReference<AvatarDownloadDialog>? = null
        fun show(
            context: Context,
            bean: AvatarBean,
            helper: EventHelper,
            style: Int,
            callback: Callback3<Boolean>
        ) {
            // 关闭已存在的对话框实例
            if (instance != null) {
                // dismissCurrent also resets instance to null before the new dialog is stored.
                dismissCurrent()
            }

            // 创建新的对话框实例
            val dialog = AvatarDownloadDialog(context, bean, helper, style, callback)
            // Touches outside do not close this popup, so it closes through the close button,
            // dismissCurrent or a dismiss call from outside.
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
            // Stored only after show(), so a later show or dismissCurrent call can reach this
            // dialog.
            instance = WeakReference(dialog)
        }

        /**
         * 关闭当前显示的对话框
         */
        fun dismissCurrent() {
            // The ?. chain does nothing when no dialog is tracked or it has been collected, and
            // instance is cleared in every case.
            instance?.get()?.dismiss()
            instance = null
        }
    }
}
