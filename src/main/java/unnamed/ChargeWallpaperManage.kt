/*
 * Sets a wallpaper as the charging animation. show uses the local file when it already exists;
 * otherwise it downloads the file and continues only if the activity is still open. setCharge
 * turns the animation on through ChargeManager, then shows a success dialog that the back key does
 * not close.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import java.io.File

/**
 * 综合壁纸-充电壁纸：文件已下载则直接设为充电动画，否则先下载再设置，设置后弹成功框。
 */
class ChargeWallpaperManage(val activity: Activity) {

    fun show(bean: WallPaperBean?) {
        if (bean == null) return
        if (File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean)).exists()) {
            setCharge(bean)
            return
        }
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(data: WallPaperBean) {
                // The download can finish after the activity has closed, and the dialog needs a
                // live activity.
                if (!activity.isFinishing) setCharge(data)
            }

            override fun onProgress(progress: Int, total: Int) {}

            override fun onFailure() {
                // A failed download only shows a toast, and nothing is set.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun setCharge(bean: WallPaperBean) {
        ChargeManager.enable(activity, bean)
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, StringDecoder.decode("")))
            .show()
    }
}
