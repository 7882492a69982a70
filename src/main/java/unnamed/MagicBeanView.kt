/*
 * View contract of the magic wallpaper maker, receiving material that may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** 制作魔法壁纸：取得用户要制作的魔法素材 */
interface MagicBeanView : BaseView {
    fun onMagicBeanLoaded(beans: MagicBean?)
}
