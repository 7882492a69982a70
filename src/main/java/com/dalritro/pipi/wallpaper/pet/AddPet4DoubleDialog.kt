/*
 * Shows a centered popup that lets the user replace one of the two existing pets with the newly
 * chosen petBean. onCreate reads the first two pets from PetManager, keeps their beans in pet1 and
 * pet2, loads their preview images and wires the close and replace buttons. Each replace click
 * tracks an event, asks PetManager to swap the chosen pet for petBean, passes 1 to callBack and
 * dismisses the popup. Closing only tracks an event and dismisses. onShow tracks an event each
 * time the popup appears.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * 添加宠物时选择替换已有两个宠物之一的弹窗
 *
 * @param mContext 上下文
 * @param petBean 要添加的宠物Bean
 * @param callBack 回调函数
 */
class AddPet4DoubleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(mContext) {

    /**
     * Both are set only in onCreate and only when PetManager holds at least two pets. Otherwise
     * they stay null, no previews load and the replace clicks skip the swap.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_double

    override fun onCreate() {
        super.onCreate()
        // 已有两个宠物时显示它们的预览图
        val pets = PetManager.getPets()
        // Only the first two entries are used, so with three or more pets any later ones cannot be
        // picked for replacement here.
        if (pets.size >= 2) {
            pet1 = pets[0].petBean
            ImageLoader3.with(mContext).load(pet1?.previewImage).into(findViewById<ImageView>(R.id.imgPet1))
            pet2 = pets[1].petBean
            ImageLoader3.with(mContext).load(pet2?.previewImage).into(findViewById<ImageView>(R.id.imgPet2))
        }
        // 设置事件监听
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener { onReplacePet1Click() }
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener { onReplacePet2Click() }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    /**
     * The width is capped at the screen width minus 64dp. For example, a 1080px screen at density
     * 3 gives 1080 − 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    private fun onCloseClick() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                actionLabel = StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onReplacePet1Click() {
        // 记录用户操作行为 - 替换Pet1
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                actionLabel = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                wallpaperName = pet1?.wallpaperName ?: ""
            )
        )
        // If pet1 is null the swap is skipped, but callBack still receives 1 and the popup still
        // closes.
        pet1?.let { PetManager.replacePet(it, petBean) }
        callBack?.call(1)
        dismiss()
    }

    private fun onReplacePet2Click() {
        // 记录用户操作行为 - 替换Pet2
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                actionLabel = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                wallpaperName = pet2?.wallpaperName ?: ""
            )
        )
        // This mirrors the pet1 path: a null pet2 skips only the swap, not the callback or the
        // dismissal.
        pet2?.let { PetManager.replacePet(it, petBean) }
        callBack?.call(1)
        dismiss()
    }
}
