/*
 * A full-screen popup hosts the secret-protection view for a forgotten password. Success passes 1
 * to setCallback and closes the popup, while the view's close action only closes it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import kotlinx.android.synthetic.main.dialog_pwd_forget.view.*

class PwdForgetDialog(
    mContext: Context,
    var setCallback: (res: Int) -> Unit
) : BaseFullScreenPopupView(mContext) {

    private fun bindProtectionListener() {
        pwdProtectView.setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onSuccess() {
                setCallback.invoke(1)
                dismiss()
            }

            override fun onClose() {
                dismiss()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Touching outside cannot close the popup, so it ends only through the protection view's
        // success or close.
        popupInfo.isDismissOnTouchOutside = false
        bindProtectionListener()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

}
