/*
 * Builds and fills quick-launch widget views for the Alipay and WeChat types in three sizes.
 * createView picks the layout from widgetCode. updateViews then collects the view's TextViews into
 * the shared textViews list and sets the icons, logo and titles for each size and brand.
 * updateTextColor acts only on that list, so it changes nothing until updateViews has run. The
 * background methods look up ivBg null-safely and leave layouts without it untouched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class QuickStartAlipayOrWeChatViewLogic {

    /**
     * Only updateViews fills this list, and nothing here clears it, so each further updateViews
     * call adds to the list instead of replacing it.
     */
    private val textViews: MutableList<TextView> = arrayListOf()

    /**
     * Any code other than the four 42 and 44 codes, the 22 codes included, gets the 22 layout.
     * With a null parent, the layout_ attributes on the XML root are not applied until the caller
     * attaches the view.
     */
    fun createView(context: Context, widgetConfig: WidgetConfigEntity) : View {
        return when (widgetConfig.widgetCode) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_42,null)
            }
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_44,null)
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_22,null)
            }
        }
    }

    /**
     * Works on the textViews list filled by updateViews. The lambda sets white as the default
     * color, and TextColorApplier decides when to use it.
     */
    fun updateTextColor(view: View,bean: ColorBean) {
        textViews.forEach { view ->
            TextColorApplier.applyTextColor(view,bean) {
                view.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * choose goes to BackgroundColorHelper, while colorChoose only feeds the lambda. Its color
     * string must be a form Color.parseColor accepts, such as #RRGGBB, or the call throws
     * IllegalArgumentException.
     */
    fun updateBackground(view: View,choose: BackgroundColorChoose,colorChoose: BackgroundColorChoose) {
        view.findViewById<ImageView>(R.id.ivBg)?.let {
            BackgroundColorHelper.applyBackground(view.context,it,choose) {
                it.setBackgroundColor(Color.parseColor(colorChoose.color))
            }
        }
    }

    /**
     * alphaPct is passed straight to AlphaApplier, which sets its range and scaling.
     */
    fun updateBackgroundImage(view: View,alphaPct:Int) {
        view.findViewById<ImageView>(R.id.ivBg)?.let {
            AlphaApplier.applyAlpha(it,alphaPct)
        }
    }

    fun updateViews(context: Context,view: View,widgetConfig: WidgetConfigEntity) {
        // TextViews are collected before the size branch, so updateTextColor can reach every
        // label, including the titles set below.
        WidgetUtils.collectTextViews(view,textViews)
        // These branches match the ones in createView, so each update targets the layout that
        // createView inflated for the same code.
        when (widgetConfig.widgetCode) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                updateNone(context,view,widgetConfig)
            }

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                updateAlipayOrWeChat44(context,view,widgetConfig)
            }
            else -> updateAlipayOrWeChat22(context,view,widgetConfig)
        }
    }

    /**
     * Reached for both 22 codes and for any unmatched code. Any code other than Alipay_22 gets the
     * WeChat images and title.
     */
    private fun updateAlipayOrWeChat22(context: Context,view: View,widgetConfig: WidgetConfigEntity) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        if (widgetConfig.widgetCode == WidgetType.Quick_Start_Alipay_22.code) {
            ivIcon.setImageResource(R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")
        } else {
            ivIcon.setImageResource(R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")
        }
    }

    /**
     * Fills three slots: the scan icon with the brand logo, then two shortcut icons with titles.
     * The Alipay branch puts the WeChat payment icon in slot two and the Alipay payment icon in
     * slot three. The WeChat branch puts the bus code icon in slot two and the payment icon in
     * slot three.
     */
    private fun updateAlipayOrWeChat44(context: Context,view: View,widgetConfig: WidgetConfigEntity) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        val ivIcon2 = view.findViewById<ImageView>(R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(R.id.tvTitle2)

        val ivIcon3 = view.findViewById<ImageView>(R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(R.id.tvTitle3)
        if (widgetConfig.widgetCode == WidgetType.Quick_Start_Alipay_44.code) {
            ivIcon.setImageResource(R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")

            ivIcon2.setImageResource(R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringDecoder.decode("")

            ivIcon3.setImageResource(R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringDecoder.decode("")
        } else {
            ivIcon.setImageResource(R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")

            ivIcon2.setImageResource(R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringDecoder.decode("")

            ivIcon3.setImageResource(R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringDecoder.decode("")
        }
    }

    /**
     * The 42 layouts get no changes here, so they show whatever the inflated XML holds.
     */
    private fun updateNone(context: Context,view: View,widgetConfig: WidgetConfigEntity) {

    }

}
