/*
 * Finds the drawable for a picture widget's border by matching the border name against
 * PictureBorderEnum, and finds a shake-avatar widget's built-in avatar by resource name in
 * ShakeAvatarEnum. applyBorder relies on getBorderResId.
 */
package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * 图片小组件的边框：按 PictureBorderBean.borderName 找到边框图并叠到 ivBorder 上
 */
object BorderRenderer {

    /** 边框图资源，-1 表示无边框 */
    @JvmStatic
    fun getBorderResId(widgetConfig: WidgetConfigEntity, borderName: String): Int {
        // The first entry whose name matches wins, and a name with no match gives -1.
        return PictureBorderEnum.values().firstOrNull { it.borderName == borderName }?.resId ?: -1
    }

    @JvmStatic
    fun applyBorder(ivBorder: ImageView, widgetConfig: WidgetConfigEntity, borderName: String) {
        val resId = getBorderResId(widgetConfig, borderName)
        if (resId == -1) {
            // Clearing the drawable keeps a previously shown border from staying on the view.
            ivBorder.setImageDrawable(null)
        } else {
            ivBorder.setImageResource(resId)
        }
    }

    /** 摇头像小组件的内置头像 */
    @JvmStatic
    fun findByResName(resName: String): ShakeAvatarEnum? {
        return ShakeAvatarEnum.values().firstOrNull { it.resName == resName }
    }
}
