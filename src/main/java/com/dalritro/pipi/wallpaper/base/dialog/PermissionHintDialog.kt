/*
 * A full-screen hint popup that shows a permission explanation, opened and closed through
 * companion functions that track one dialog at a time. show first closes any tracked dialog, then
 * builds a new one with no animation and a transparent backdrop, and keeps a weak reference to it.
 * dismiss closes the referenced dialog if it is still alive and clears the reference.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.layout_permission_warning_dialog.*
import com.lxj.xpopup.XPopup
import java.lang.ref.WeakReference

class PermissionHintDialog(var mContext: Context, var info: String) :
    BaseFullScreenPopupView(mContext) {
    companion object {
        // Only the most recently shown hint dialog is tracked
        private var instance: WeakReference<PermissionHintDialog>? = null

        /**
         * When nothing was shown, or the reference was already cleared by garbage collection, this
         * only resets the field.
         */
        fun dismiss() {
            instance?.get()?.dismiss()
            instance = null
        }

        fun show(context: Context, info: String) {
            dismiss()
            val dialog = PermissionHintDialog(context, info)
            // shadowBgColor(0) makes the backdrop fully transparent.
            XPopup.Builder(context).shadowBgColor(0).popupAnimation(PopupAnimation.NoAnimation).asCustom(
                dialog
            ).show()
            // The weak reference does not keep the dialog alive once the popup lets go of it.
            instance = WeakReference(dialog)
        }
    }

    override fun onCreate() {
        super.onCreate()
        tvMessage.text = info
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }
}
