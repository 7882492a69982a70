package unnamed

import android.content.pm.PackageManager

/**
 * 首页头部入口的显示配置。
 */
object HomeEntryConfig {

    /** 透明壁纸以后置摄像头画面为壁纸：设备没有摄像头时隐藏它的入口 */
    @JvmStatic
    fun hideTransparentEntry(): Boolean =
        !AppContextHolder.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
