/*
 * Shows a full-screen popup that hosts a TextLockSecretProtectionView and passes on its outcome.
 * onCreate wires the view's listener: a close event only dismisses, and a success event calls
 * setCallback with 1 and then dismisses. onBackPressed returns true for every back press.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 密码保护弹窗
 */
class PwdProtectDialog(
    mContext: Context,
    var setCallback: (result: Int) -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_protect

    override fun onBackPressed(): Boolean = true

    override fun onCreate() {
        super.onCreate()
        initSecretProtectListener()
    }

    private fun initSecretProtectListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).apply {
            setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onSuccess() {
                    // The callback only ever receives 1, and only on success; closing the view
                    // dismisses without invoking it.
                    setCallback(1)
                    dismiss()
                }
            })
        }
    }
}
