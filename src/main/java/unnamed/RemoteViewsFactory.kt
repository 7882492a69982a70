package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/**
 * AppWidget RemoteViews 工厂
 *
 */
object RemoteViewsFactory {

    /**
     * 根据传入的bean，整装RemoteViews
     *
     * @param context 上下文
     * @param bean    数据模型
     * @return RemoteViews
     */
    fun createRemoteViews(context: Context, bean: WidgetBean): BaseRemoteViews {
        return DynamicWallpaperRemoteViews(context, bean)
    }

    /**
     * 根据每个小组件独特的code，生成小组件
     *
     * @param context 上下文
     * @param bean    数据
     * @return 小组件 RemoteViews
     */
    fun createForCode(context: Context, bean: WidgetBean): BaseRemoteViews {
        Tag.logWithDefaultTag(t32.想想想想畅转转玩玩转("") + bean.code + t32.想想想想畅转转玩玩转("") + bean.appWidgetId + " ")
        return when (bean.code) {
            t32.想想想想畅转转玩玩转("") -> DateRemoteViews(context, bean)
            t32.想想想想畅转转玩玩转("") -> DateTimeWidgetRemoteViews(context, bean)
            t32.想想想想畅转转玩玩转("") -> DateTimeRemoteViews(context, bean)
            t32.想想想想畅转转玩玩转("") -> BatteryMemoryRemoteViews(context, bean)
            t32.想想想想畅转转玩玩转("") -> DayWidgetRemoteViews(context, bean)
            t32.想想想想畅转转玩玩转("") -> DayTextRemoteViews(context, bean)
            t32.想想想想畅转转玩玩转("") -> {
                bean.name = t32.想想想想畅转转玩玩转("")
                WeekRemoteViews(context, bean)
            }
            t32.想想想想畅转转玩玩转("") ->{
                bean.name = t32.想想想想畅转转玩玩转("")
                QuickEntryRemoteViews(context, bean)
            }

            t32.想想想想畅转转玩玩转("") -> IconRemoteViews(context,bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantA(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantB(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantC(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantD(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantE(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantF(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantG(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantH(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantJ(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantL(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantM(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantN(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantQ(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantS(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantT(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantU(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantV(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantW(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantY(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantZ(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantAa(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantAb(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantAc(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantAd(context, bean)
            t32.想想想想畅转转玩玩转("") -> WidgetVariantAe(context, bean)
            else -> DefaultRemoteViews(context, bean)
        }
    }
}
