/*
 * Maps a WidgetBean to the BaseRemoteViews subclass that renders it. createRemoteViews builds
 * DynamicWallpaperRemoteViews without reading the bean. createForCode logs the bean's code and
 * appWidgetId, then matches code against the decoded strings in order and constructs the class of
 * the first match. Codes with no match get DefaultRemoteViews. Two branches overwrite bean.name
 * before construction, so the caller's bean is changed.
 */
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
        // Every bean gets the same class here, whatever its code.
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
        // The log line joins decoded text, the code, more decoded text and the appWidgetId, and
        // ends with a space.
        Tag.logWithDefaultTag(StringDecoder.decode("") + bean.code + StringDecoder.decode("") + bean.appWidgetId + " ")
        // Kotlin's when checks branches from top to bottom and decodes each branch string only
        // when that branch is reached. The first branch whose string equals bean.code wins, so a
        // later branch whose string equals an earlier one is never taken.
        return when (bean.code) {
            StringDecoder.decode("") -> DateRemoteViews(context, bean)
            StringDecoder.decode("") -> DateTimeWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> DateTimeRemoteViews(context, bean)
            StringDecoder.decode("") -> BatteryMemoryRemoteViews(context, bean)
            StringDecoder.decode("") -> DayWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> DayTextRemoteViews(context, bean)
            // The name is set before construction, so WeekRemoteViews receives the bean with its
            // new name.
            StringDecoder.decode("") -> {
                bean.name = StringDecoder.decode("")
                WeekRemoteViews(context, bean)
            }
            // The name is set before construction, so QuickEntryRemoteViews receives the bean with
            // its new name.
            StringDecoder.decode("") ->{
                bean.name = StringDecoder.decode("")
                QuickEntryRemoteViews(context, bean)
            }

            StringDecoder.decode("") -> IconRemoteViews(context,bean)
            StringDecoder.decode("") -> WidgetVariantA(context, bean)
            StringDecoder.decode("") -> WidgetVariantB(context, bean)
            StringDecoder.decode("") -> WidgetVariantC(context, bean)
            StringDecoder.decode("") -> WidgetVariantD(context, bean)
            StringDecoder.decode("") -> WidgetVariantE(context, bean)
            StringDecoder.decode("") -> WidgetVariantF(context, bean)
            StringDecoder.decode("") -> WidgetVariantG(context, bean)
            StringDecoder.decode("") -> WidgetVariantH(context, bean)
            StringDecoder.decode("") -> WidgetVariantJ(context, bean)
            StringDecoder.decode("") -> WidgetVariantL(context, bean)
            StringDecoder.decode("") -> WidgetVariantM(context, bean)
            StringDecoder.decode("") -> WidgetVariantN(context, bean)
            StringDecoder.decode("") -> WidgetVariantQ(context, bean)
            StringDecoder.decode("") -> WidgetVariantS(context, bean)
            StringDecoder.decode("") -> WidgetVariantT(context, bean)
            StringDecoder.decode("") -> WidgetVariantU(context, bean)
            StringDecoder.decode("") -> WidgetVariantV(context, bean)
            StringDecoder.decode("") -> WidgetVariantW(context, bean)
            StringDecoder.decode("") -> WidgetVariantY(context, bean)
            StringDecoder.decode("") -> WidgetVariantZ(context, bean)
            StringDecoder.decode("") -> WidgetVariantAa(context, bean)
            StringDecoder.decode("") -> WidgetVariantAb(context, bean)
            StringDecoder.decode("") -> WidgetVariantAc(context, bean)
            StringDecoder.decode("") -> WidgetVariantAd(context, bean)
            StringDecoder.decode("") -> WidgetVariantAe(context, bean)
            else -> DefaultRemoteViews(context, bean)
        }
    }
}
