/*
 * Bottom popup that builds one TextView row per PollingIntervalEnum constant, in declaration
 * order. A tap on a row passes that constant to onSelected and then closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.StringDecoder

/**
 * 照片轮播间隔选择弹窗：列出可选的间隔，选中后回调并关闭
 */
@SuppressLint("ViewConstructor")
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /** 轮播间隔，time 为毫秒 */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, StringDecoder.decode("")),
        FiveSecond(5_000L, StringDecoder.decode("")),
        TenSecond(10_000L, StringDecoder.decode("")),
        ThirtySecond(30_000L, StringDecoder.decode("")),
        OneMinute(60_000L, StringDecoder.decode(""))
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervalList)
        // Rows are inflated with the list as parent but not attached, so the item layout's params
        // apply, and are then added explicitly.
        PollingIntervalEnum.values().forEach { item ->
            val tv = LayoutInflater.from(context).inflate(R.layout.item_picture_polling_interval, list, false) as TextView
            tv.text = item.enumName
            tv.setOnClickListener {
                // The callback runs before dismiss; for example, tapping TenSecond delivers time
                // 10_000L.
                onSelected(item)
                dismiss()
            }
            list.addView(tv)
        }
    }
}
