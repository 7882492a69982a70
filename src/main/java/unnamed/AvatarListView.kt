package unnamed

/** 头像列表页：卡片样式切换时由 [AvatarActionPresenter] 通知 */
interface AvatarListView {
    fun onPageSelected(style: Int)
}
