/*
 * Dismisses a loading dialog once a network request settles. onChanged dismisses it on SUCCESS or
 * ERROR, ignores other states, and does nothing after the context has been collected.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

/**
 * @ClassName LoadDialogObserver
 * @Descrip    状态监听统一处理
 */
class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {

    private val contextRef = WeakReference(context)
    private var dialog: Dialog? = null

    override fun onChanged(state: NetworkState) {
        // The context is held only weakly, so this early return keeps a released screen from
        // having its dialog touched.
        contextRef.get() ?: return
        when (state) {
            NetworkState.SUCCESS, NetworkState.ERROR -> dialog?.dismiss()
            else -> {}
        }
    }

}
