package unnamed

import androidx.annotation.Keep

/** 主题下载页的一张预览图（壁纸或组件） */
@Keep
class WidgetItemBean(var imageUrl: String? = "")
