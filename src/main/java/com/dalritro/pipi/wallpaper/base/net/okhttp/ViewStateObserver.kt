/*
 * Turns network request states into page view states on a host that is held weakly. LOADING,
 * SUCCESS and ERROR become ViewState.LOADING, NORMAL and ERROR.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.ViewStateHost

/**
 * @ClassName ViewStateObserver
 * @Descrip    页面状态处理
 */
class ViewStateObserver(host: ViewStateHost) : NetworkObserver<NetworkState> {

    private val viewRef = WeakReference(host)

    override fun onChanged(state: NetworkState) {
        // If the host has already been collected, the update is dropped and no view is touched.
        val host = viewRef.get() ?: return
        when (state) {
            NetworkState.LOADING -> host.setViewState(ViewState.LOADING)//加载中
            NetworkState.SUCCESS -> host.setViewState(ViewState.NORMAL)//普通
            NetworkState.ERROR -> host.setViewState(ViewState.ERROR)//失败
            else -> {}
        }
    }

}
