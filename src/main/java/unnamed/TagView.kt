/*
 * Callbacks for followed topics; BaseView's loadView is answered by onLoadFailed with the same
 * code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** 关注的专题列表 */
interface TagView : BaseView {
    fun onTagsLoaded(list: ArrayList<TagGroupBean>?)

    fun onLoadFailed(code: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
