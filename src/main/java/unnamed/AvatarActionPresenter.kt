/*
 * Shares the card style among attached avatar list views and runs avatar downloads. Views register
 * through attach and leave through detach; setDisplayStyle stores the style and pushes it to each
 * attached view. performAction first passes the wallpaper gate. saveAvatar then fetches the image
 * with Glide on an I/O thread, saves it to the gallery and returns to the UI thread for the dialog
 * or toast.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.lxj.xpopup.XPopup
import java.io.FileInputStream

/**
 * 头像页与其各分类列表页共享的状态：卡片的显示样式；以及点击下载头像（经会员 / 广告的限制后保存到相册）。
 */
class AvatarActionPresenter {

    private val listViews = ArrayList<AvatarListView>()

    private var displayStyle = 0

    fun attach(view: AvatarListView) {
        // The contains check keeps a view from being registered twice, which would make it receive
        // each style change twice.
        if (!listViews.contains(view)) listViews.add(view)
    }

    fun detach(view: AvatarListView) {
        listViews.remove(view)
    }

    fun getDefaultCardStyle(): Int = displayStyle

    /** 切换卡片样式，已打开的列表页一起切换 */
    fun setDisplayStyle(style: Int) {
        displayStyle = style
        listViews.forEach { it.onPageSelected(style) }
    }

    /** 下载头像：先过设壁纸的会员 / 广告限制，通过后保存到相册并提示成功 */
    fun performAction(activity: Activity, avatar: AvatarBean, helper: EventHelper) {
        WallPaperModuleHelper.gateSetWallpaper(activity, helper, object : PayCallback2<Int, Int> {
            override fun onSuccess(t: Int) {
                saveAvatar(activity, avatar, helper)
            }

            // When the gate refuses, nothing happens here.
            override fun onFail(f: Int) {}
        })
    }

    private fun saveAvatar(activity: Activity, avatar: AvatarBean, helper: EventHelper) {
        // With no preview image the download does nothing and shows no message.
        val url = avatar.previewImage ?: return
        ThreadUtils.getIoPool().submit {
            // The blocking get runs on the I/O pool rather than the UI thread; any load failure
            // becomes null and leads to the error toast.
            val file = runCatching { Glide.with(activity).downloadOnly().load(url).submit().get() }.getOrNull()
            if (file == null) {
                ThreadUtils.runOnUiThread { ToastUtils.showShort(StringDecoder.decode("")) }
                return@submit
            }
            // The saved file is named after the avatar's id plus a fixed suffix.
            WallPaperSaver.saveImageStream(activity, FileInputStream(file), avatar.id.toString() + StringDecoder.decode(""),
                object : WallPaperSaver.DownloadCallback {
                    override fun onComplete() {
                        ThreadUtils.runOnUiThread {
                            XPopup.Builder(activity).asCustom(AvatarDownloadSuccessDialog(activity, helper)).show()
                        }
                    }

                    override fun onError() {
                        ThreadUtils.runOnUiThread { ToastUtils.showShort(StringDecoder.decode("")) }
                    }

                    override fun onProgress(soFarBytes: Int, totalBytes: Int) {}
                })
        }
    }
}
