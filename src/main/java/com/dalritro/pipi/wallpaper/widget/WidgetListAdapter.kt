/*
 * Fills each list row with a widget's name and preview image, and handles the row's add button. A
 * tap records analytics events and then takes one of two paths. With a set position, it adds the
 * widget through StatusBarHelper into that slot and notifies the callback. With position -1, it
 * asks the system to pin the widget on supported ROMs, or else opens a setup tutorial dialog. The
 * optional theme and widgetInfo only change which events are recorded and what fields they carry.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.Callback3
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StatusBarHelper
import unnamed.StringDecoder

/**
 * A position of -1 means no target slot and sends taps down the pin-or-tutorial path; the callback
 * is used by both paths.
 */
class WidgetListAdapter(var position: Int = -1, var callback: Callback3<Int>? = null, var theme: ThemeBean? = null, var widgetInfo: WidgetInfoBean? = null) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreAdapter {

    override fun convert(holder: BaseViewHolder, bean: WidgetBean) {
        // A null name falls back to a decoded default, so a recycled row never keeps the previous
        // item's text.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = bean.name?:StringDecoder.decode("")
        // The preview loads only when a URL exists; with a null URL the ImageView is left as it
        // was.
        bean.previewUrl?.let {
            ImageLoader3.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            // Recorded on every tap; widget_id is the theme id, or empty when no theme is set.
            EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(
                category = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = StringDecoder.decode(""),
                value = StringDecoder.decode(""),
                widget_id = theme?.id?.toString()?:""
            ))
            // This extra event fires only when the adapter has neither a theme nor widget info,
            // and it carries the grid size: colNum 4 and rowNum 2 give "4*2".
            if (theme == null && widgetInfo == null){
                EventTracker.track(StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        category = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        label = StringDecoder.decode(""),
                        value = StringDecoder.decode(""),
                        widget_id = "${bean.colNum}*${bean.rowNum}",
                        develop_id = bean.code?:""
                    ))
            }
            // A set position adds straight into that slot and passes 300 to the callback, skipping
            // pinning entirely.
            if (position != -1) {
                StatusBarHelper.addWidget(context, position, bean)
                callback?.call(300)
            }else{
                if (widgetInfo != null){
                    // Records the chosen widget code plus all sub-widget codes joined into one
                    // string, with null codes becoming empty entries.
                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            category = StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            label = StringDecoder.decode(""),
                            value = StringDecoder.decode(""),
                            widget_id = bean.code?:"",
                            wallpaper_code = widgetInfo?.subWidgets?.joinToString(StringDecoder.decode("")){
                                it.widgetCode?:""
                            }?:"",
                            develop_id = widgetInfo?.widgetCode?:""
                        ))
                }
                // Reached for every unset position, whether widgetInfo is present or not.
                addWidgetByRom(bean)
            }
        }
    }

    private fun pinWidget(bean: WidgetBean) {
        // The callback is handed on so the pin request can report back through it.
        StatusBarHelper.requestPin(context, bean, callback)
    }

    // Pin the widget directly on supported ROMs, otherwise show the setup tutorial
    private fun addWidgetByRom(bean: WidgetBean) {
        // Below API 26 no pin request is attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The supported ROMs are Huawei, Oppo, or one whose ROM info name equals a decoded
            // constant.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name){
                pinWidget(bean)
            }else{
                showTutorial()
            }
        }else{
            showTutorial()
        }
    }

    /**
     * Builds a fresh dialog from the adapter's context on each call.
     */
    private fun showTutorial() {
        DialogBuilder
                .Builder(context)
                .asCustom(ThemeSetupTutorialDialog(context))
                .show()
    }
}
