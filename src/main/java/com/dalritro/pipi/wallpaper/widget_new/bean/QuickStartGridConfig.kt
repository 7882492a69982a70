/*
 * Gives the default grid quick-start widget config for a type code. The codes for the 22, 42 and
 * 44 grids each get their own three IconColumnNumBean arguments, and any other code gets
 * IconColumnNumBean's no-argument constructor. Every branch otherwise uses white text, alpha 100,
 * a new EditConfig.IconCorner() and the list from QuickStartWidgetHelper.getDefaultAppList(). All
 * fields are var, so a returned config can be edited in place, and @Keep stops code shrinking from
 * removing or renaming its fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
    var iconColumnNum: IconColumnNumBean,
    var iconCorner: EditConfig.IconCorner,
    var appList: List<QuickStartApp4DbBean>,
) {
    companion object {
        /**
         * Each call builds new ColorBean, IconColumnNumBean and IconCorner objects, so two configs
         * returned by this method never share those instances.
         */
        fun createForCode(code: String): QuickStartGridConfig {
            return if (code == WidgetType.Quick_Start_Grid_22.code) { //22小组件
                val textColor = ColorBean.fromColor(Color.WHITE)
                // The 22 grid passes 2, 2, 4. The other sizes pass 5, 4, 6 (42) and 5, 5, 5 (44).
                val bean = IconColumnNumBean(2,2,4)
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                val corners = EditConfig.IconCorner()
                QuickStartGridConfig(
                    textColor,
                    backgroundColor,
                    100,
                    bean,
                    corners,
                    QuickStartWidgetHelper.getDefaultAppList()
                )
            } else if (code == WidgetType.Quick_Start_Grid_42.code) { //42小组件


                val textColor = ColorBean.fromColor(Color.WHITE)
                // Same as the 22 branch except for the IconColumnNumBean arguments.
                val bean = IconColumnNumBean(5,4,6)
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                val corners = EditConfig.IconCorner()
                QuickStartGridConfig(
                    textColor,
                    backgroundColor,
                    100,
                    bean,
                    corners,
                    QuickStartWidgetHelper.getDefaultAppList()
                )

            } else if (code == WidgetType.Quick_Start_Grid_44.code) { //44小组件

                val textColor = ColorBean.fromColor(Color.WHITE)
                // Again only the IconColumnNumBean arguments differ from the other branches.
                val bean = IconColumnNumBean(5,5,5)
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                val corners = EditConfig.IconCorner()
                QuickStartGridConfig(
                    textColor,
                    backgroundColor,
                    100,
                    bean,
                    corners,
                    QuickStartWidgetHelper.getDefaultAppList()
                )

            } else {
                val textColor = ColorBean.fromColor(Color.WHITE)
                // For unmatched codes, whatever defaults IconColumnNumBean declares are used in
                // place of explicit numbers.
                val bean = IconColumnNumBean()
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                val corners = EditConfig.IconCorner()
                QuickStartGridConfig(
                    textColor,
                    backgroundColor,
                    100,
                    bean,
                    corners,
                    QuickStartWidgetHelper.getDefaultAppList()
                )

            }
        }
    }

}
