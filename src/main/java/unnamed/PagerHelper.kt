package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import com.lxj.xpopup.XPopup

/**
 * 开通会员页的返回挽留：用户在本页点过开通却仍未成为会员、且是为解锁某张壁纸而来时，
 * 返回时弹一次“看视频得免费机会”的挽留弹窗；否则直接关闭。
 */
class PagerHelper(private val activity: Activity) {

    private var openVipClicked = false
    private var detainShown = false

    fun onOpenVipClick() {
        openVipClicked = true
    }

    fun reset() {
        openVipClicked = false
    }

    fun showDetain(eventHelper: EventHelper?, onScene: (Detain4ClickBackScene) -> Unit) {
        if (!openVipClicked || detainShown || eventHelper?.bean == null || AppStateManager.isAdFree()) {
            onScene(Detain4ClickBackScene.CLOSE)
            return
        }
        detainShown = true
        XPopup.Builder(activity)
            .asCustom(Detain4GetFreeChanceDialog(activity, eventHelper, object : UnlockCallback {
                override fun onUnlock() = onScene(Detain4ClickBackScene.CLOSE)

                override fun onClose() = onScene(Detain4ClickBackScene.PAY_FAIL)
            }))
            .show()
    }

    fun handleBackScene(eventHelper: EventHelper?, onScene: (Detain4ClickBackScene) -> Unit) =
        showDetain(eventHelper, onScene)
}
