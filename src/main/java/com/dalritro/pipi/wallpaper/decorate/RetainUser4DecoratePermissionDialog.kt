/*
 * A centred popup whose three controls each map to one EventType. onEvent dismisses the popup
 * before passing the type to the callback, so every tap closes the popup whatever the callback
 * does.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/**
 * 描述：装饰权限页的挽回弹窗——离开（BACK）、看教程（COURSE）或关闭（CLOSE）
 */
class RetainUser4DecoratePermissionDialog(
    mContext: Context,
    private val callback: Callback3<EventType>
) : BaseCenterPopupView(mContext) {

    enum class EventType { BACK, COURSE, CLOSE }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_user_4_decorate_permission
    }

    override fun onCreate() {
        super.onCreate()
        // Each of these ids must exist in the layout, since the findViewById result is used
        // unchecked.
        findViewById<View>(R.id.tvBack).setOnClickListener { onEvent(EventType.BACK) }
        findViewById<View>(R.id.tvCourse).setOnClickListener { onEvent(EventType.COURSE) }
        findViewById<View>(R.id.imgClose).setOnClickListener { onEvent(EventType.CLOSE) }
    }

    private fun onEvent(type: EventType) {
        dismiss()
        callback.call(type)
    }
}
