/*
 * Callbacks for topic groups: a first load, a further page, and the end of a refresh.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** 热门专题列表：首页数据 / 翻页数据 */
interface TagGroupView : BaseView {
    fun onTagListLoaded(data: ArrayList<TagGroupBean>)

    fun onTagListUpdated(data: ArrayList<TagGroupBean>)

    fun finishRefresh(code: Int)

    /**
     * Any BaseView loadView code is passed on to finishRefresh.
     */
    override fun loadView(code: Int) = finishRefresh(code)
}
