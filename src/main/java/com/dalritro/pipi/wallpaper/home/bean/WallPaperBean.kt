/*
 * Holds the data for one wallpaper list item: names, tags, media URLs, counts, user flags and
 * author. It serves as a multi-type list entry whose view type is the constructor's type value. It
 * fills the BaseBean hooks with its own id, author and VIP value. The cover and background URLs
 * are not stored separately but read by position from imageGroup.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.StringDecoder
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
open class WallPaperBean(var type: Int = 0) : MultiItemEntity, BaseBean() {

    var collectNumStr: String = ""

    var designer: String = ""

    var likeNumStr: String = ""

    var tags: String? = ""

    var wallpaperImg: String = ""


    var wallpaperName: String = ""

    //图片组：第0张为封面，第1张为背景
    var imageGroup: ArrayList<BigImageBean>? = arrayListOf()

    //视频大小 默认""
    var videoSize: String = "";


    var reSizeImg: String = ""

    //图片路径
    var videoImg: String? = ""

    //图片地址数组
    var imgUrls: ArrayList<String>? = arrayListOf()

    var tagDes: String? = ""

    var tagName: String? = ""

    var tagDayStr: String? = ""

    var rowDoc: String? = ""

    var week: String? = ""

    var wds: ArrayList<KeyWordsBean> = arrayListOf()

    var previewImage: String? = ""


    /**
     * Returns the author field declared further down, which is null until something assigns it.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return author
    }

    var make: Boolean = false

    //开始播放时间
    var startPlayTime: Long = 0

    //是否被占用
    var isOccupy: Boolean = false

    //是否是用户制作的壁纸
    var userMakeWallpaper: Boolean = false;

    //用户制作的壁纸id
    var userMakeWallpaperId: String? = null;


    //作者信息
    var author: AuthorBean? = null

    /**
     * Only code inside this class can assign this value, so other code reads it, for example
     * through getExecVipFeatures.
     */
    var vipFeatures: Int = 0
        private set
    override fun getExecVipFeatures(): Int = vipFeatures

    //是否被选中
    var isSelect: Boolean = false

    //是否点击
    var isClick: Boolean = false


    //是否已经收藏
    var collectStatus = false

    //是否已经点赞
    var likeStatus = false

    var localPathBean: LocalPathBean? = null

    //下载次数
    var downloadNum = 0

    var videoUrl: String? = ""

    var downloadUrl: String? = ""

    var collectNum = 0

    var likeNum = 0

    var categoryId = 0

    var id: Int = 0

    /**
     * Index 0 of imageGroup is the cover. The getter gives "" when the list is null or empty, or
     * when that entry or its imgUrl is null.
     */
    val coverUrl: String
        get() = imageGroup?.let { if (it.size >= 1) it[0]?.imgUrl ?: "" else "" } ?: ""

    /**
     * Needs at least two entries, so a group holding only a cover gives a real coverUrl but an
     * empty bgUrl.
     */
    val bgUrl: String
        get() = imageGroup?.let { if (it.size >= 2) it[1]?.imgUrl ?: "" else "" } ?: ""

    override val itemType: Int
        get() = type

    /**
     * Turns the numeric id into decimal text, so 42 becomes "42" and an unset id becomes "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun toString(): String {
        // Joins a decoded label and a value for each field in a fixed order and ends with ")".
        // Null values are written as the text "null".
        return  StringDecoder.decode("")+type+
                StringDecoder.decode("")+pageNo+
                StringDecoder.decode("")+videoUrl+
                StringDecoder.decode("")+downloadUrl+
                StringDecoder.decode("")+collectNum+
                StringDecoder.decode("")+collectNumStr+
                StringDecoder.decode("")+designer+
                StringDecoder.decode("")+likeNum+
                StringDecoder.decode("")+likeNumStr+
                StringDecoder.decode("")+tags+
                StringDecoder.decode("")+downloadNum+
                StringDecoder.decode("")+wallpaperImg+
                StringDecoder.decode("")+likeStatus+
                StringDecoder.decode("")+id+
                StringDecoder.decode("")+wallpaperName+
                StringDecoder.decode("")+categoryId+
                StringDecoder.decode("")+collectStatus+
                StringDecoder.decode("")+imageGroup+
                StringDecoder.decode("")+videoSize+
                StringDecoder.decode("")+reSizeImg+
                StringDecoder.decode("")+vipFeatures+
                StringDecoder.decode("")+author+
                StringDecoder.decode("")+wallpaperExposure+
                StringDecoder.decode("")+wallpaperIntentionPercent+
                StringDecoder.decode("")+imgUrls+
                StringDecoder.decode("")+tagDes+
                StringDecoder.decode("")+tagName+
                StringDecoder.decode("")+tagDayStr+
                StringDecoder.decode("")+rowDoc+
                StringDecoder.decode("")+week+
                StringDecoder.decode("")+itemType+
                ")"
    }
}
