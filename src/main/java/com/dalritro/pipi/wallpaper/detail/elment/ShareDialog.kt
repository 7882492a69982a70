/*
 * Bottom sheet with two WeChat share buttons and a cancel button; both share buttons pass mContext
 * to ShareManager.shareToWeChat. Cancel only dismisses, and the dialog does nothing else after it
 * closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@SuppressLint("ViewConstructor")
class ShareDialog(
    mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null,
) :
    BaseBottomPopupView(
        mContext
    ) {
    /**
     * Kept for the share calls, which receive this context rather than the view's own.
     */
    var mContext: Context = mContext

    override fun getImplLayoutId(): Int = R.layout.dialog_share

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        // 微信聊天
        bottomPopupContainer.findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            ShareManager.shareToWeChat(mContext, 0)
        }

        //朋友圈
        bottomPopupContainer.findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            // The second argument to shareToWeChat is the only thing that differs from the chat
            // button: 1 here, 0 there.
            ShareManager.shareToWeChat(mContext, 1)
        }

        // 取消
        bottomPopupContainer.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
    }

}
