/*
 * Serializable category record with a name, an icon, numeric id, parent id and wallpaper type, a
 * default-show flag, a code and a tab position; @Keep stops code shrinkers from removing or
 * renaming its members.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

@Keep
class CategoryBean : Serializable{
    var name: String? = ""
    var beforeIcon: String? = ""
    var id = 0
    var parentId = 0
    var wallpaperType = 0
    var defaultShow = false
    var code: String? = ""
    var tabPos: Int = 0
    /**
     * Concatenates name, id, parentId, wallpaperType, defaultShow, beforeIcon, code and tabPos in
     * that order, each after a decoded label, and closes with ")"; null fields print as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + parentId +
                StringDecoder.decode("") + wallpaperType +
                StringDecoder.decode("") + defaultShow +
                StringDecoder.decode("") + beforeIcon +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + tabPos + ")"
    }
}
