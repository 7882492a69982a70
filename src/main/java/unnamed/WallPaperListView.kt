/*
 * A view contract in which BaseView's generic loadView failure goes to onLoadFailed with its code
 * unchanged.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** “我的”壁纸列表 */
interface WallPaperListView : BaseView {
    fun onDataLoaded(data: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
