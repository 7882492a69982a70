/*
 * BaseView's loadView failure code goes unchanged to onLoadError, and loaded gravity wallpapers
 * arrive through onGravitiesLoaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** “我的”里已设置的重力（3D）壁纸列表 */
interface WallpaperListView : BaseView {
    fun onGravitiesLoaded(list: ArrayList<GravityBean>)

    fun onLoadError(code: Int)

    override fun loadView(code: Int) = onLoadError(code)
}
