/*
 * Shows a centered popup whose close and confirm buttons both only dismiss it, and sends a
 * tracking event each time it appears. The confirm button background follows login state. Views
 * are fetched by id through findCachedView, which memoizes them in viewCache until clearViewCache
 * clears it.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import java.util.LinkedHashMap
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.AppStateManager as UserHelper
/**
 * 下载成功弹框
 */
class AvatarDownloadSuccessDialog(
    context: Context,
    private val helper: EventHelper,
) :
    BaseCenterPopupView(context) {

    /**
     * Id-to-view cache used by findCachedView and emptied by clearViewCache.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate() {
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener(::onCloseClick)
        (findCachedView(R.id.tvConfirm) as TextView).setOnClickListener(::onConfirmClick)

        (findCachedView(R.id.tvConfirm) as TextView).setBackgroundResource(
            if (UserHelper.isLoggedIn()) {
                // Logged-in users get the nature variant; others get bg_common_button_c35.
                R.drawable.bg_common_button_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            }
        )

    }

    override fun onShow() {
        super.onShow()
        // Event parameters come from helper: objectId, execId (empty if helper.bean is null) and
        // an extInfo chosen by execVipFeatures equal to 1.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentType = StringDecoder.decode(""),
                objectId = helper.objectId,
                moduleTplId = helper.bean?.execId.orEmpty(),
                extInfo = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else ""),
            )
        )
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 确定按钮点击
     */
    private fun onConfirmClick(view: View) {
        // Behaves the same as the close button.
        dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download_success

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 按 id 查找视图，找到后缓存
     */
    override fun findCachedView(id: Int): View? {
        // Misses fall back to findViewById and are cached only when a view is found, so an absent
        // id returns null each time.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
