/*
 * Reads and writes PageTag values for activities and intents, and falls back to PageTag.UNKNOWN
 * when no tag applies.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** 页面标签工具类 */
object PageTagHelper {

    fun getPageTag(activity: Activity?): PageTag = if (activity is BaseActivity) activity.pageTag else PageTag.UNKNOWN

    fun putPageTag(intent: Intent, pageTag: PageTag) {
        intent.putExtra(StringDecoder.decode(""), pageTag.id)
    }

    fun fromId(id: Int): PageTag {
        // Negative ids skip the scan, and an id that no enum entry carries also gives UNKNOWN.
        if (id < 0) return PageTag.UNKNOWN
        return PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN
    }
}
