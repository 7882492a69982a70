/*
 * Holds the avatar for the desktop audio widget as an itemType plus a file path or a resource
 * name. Each setter switches the type and clears whichever field that type does not use, so the
 * multi-item adapter can pick a layout from itemType.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as AvatarItem

/**
 * Describe: 主页音频插件
 */
@Keep
class DesktopAudioAvatarBean(

    var filePath: String = "",
    var resName: String = "",
    /**
     * 头像类型(-1:禁用,0:图片,自定义头像，1:默认头像,2:其他资源)
     */
    override var itemType: Int,

    ) :  AvatarItem {
    /**
     * 默认头像
     */
    fun defaultAvatar(filePath:String,resName:String) {
        this.itemType= 1
        this.filePath= filePath
        this.resName= resName
    }

    /**
     * 图片/自定义头像——保存的是篇自定义图片的文件路径
     */
    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    /**
     * 其他资源
     */
    fun  otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }

    /**
     * 禁用头像
     */
    fun disable() {
        // Only the type changes here; filePath and resName keep their previous values.
        this.itemType = -1
    }



}
