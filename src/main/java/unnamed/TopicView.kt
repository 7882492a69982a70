/*
 * Callbacks for a topic's wallpaper screen: loaded data, a follow-state refresh, and failure,
 * which BaseView's loadView also reaches.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** 专题（标签）壁纸页 */
interface TopicView : BaseView {
    fun onTopicLoaded(bean: TopicWallPaperBean)

    fun refreshFollowState()

    fun onLoadFailed(code: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
