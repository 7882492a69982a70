/*
 * Serializable wallpaper entry of a theme, exposed through ExecItemInfo with its id as text, no
 * VIP features and no author; isCustom defaults to false.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecItemInfo

@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpType: Int = 0,
    var wpUrl: String = "",
    var coverUrl: String? = "",
) : Serializable, ExecItemInfo {
    /**
     * For example, wpId 42 gives "42".
     */
    override fun getExecId(): String = wpId.toString()
    override fun getExecVipFeatures(): Int = 0
    override fun getExecAuthorPhoto(): AuthorBean? = null
    var isCustom: Boolean = false
}
