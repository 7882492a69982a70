/*
 * Handles the result of a permission request for one wallpaper. If access is granted, the captured
 * bean is applied through adapter.setChargeWallpaper; if it is denied, a short toast is shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class BaseDetailAdapterPermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean,
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        adapter.setChargeWallpaper(bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
