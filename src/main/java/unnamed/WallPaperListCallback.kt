/*
 * Receives wallpaper list results; BaseView's loadView is routed to onLoadError with the same
 * code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

/**
 * 描述: //壁纸数据回调
 */
interface WallPaperListCallback : BaseView {
    fun onWallPapersLoaded(wallPaperBeanList: ArrayList<WallPaperBean>)

    fun onLoadError(code: Int)

    override fun loadView(code: Int) = onLoadError(code)
}
