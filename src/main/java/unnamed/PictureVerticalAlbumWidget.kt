/*
 * Renders a vertical photo album home-screen widget by inflating an ordinary layout and letting
 * PictureVerticalAlbumViewLogic fill in the title, border, photos, colors and background. The
 * filled view is then snapshotted into a rounded bitmap for the RemoteViews. Text color, the click
 * intent and the final updateAppWidget call are applied to the RemoteViews directly.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

class PictureVerticalAlbumWidget(type: Int, widgetInfo: WidgetConfigEntity): BaseWidgetProvider(type,widgetInfo,false){
    private val logic= PictureVerticalAlbumViewLogic()
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, updateData: WidgetUpdateParams, widgetInfo: WidgetConfigEntity) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_widget_vertical_photo_album_44_1, null)
        // Without a stored config, a default config for this widget code is built.
        val albumConfig = widgetInfo.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createForWidgetType(widgetInfo.widgetCode)
        logic.updateTitle(inflate,albumConfig)
        logic.updateBorder(inflate,widgetInfo,albumConfig)
        // The loop runs once per stored photo and passes only that photo's index.
        albumConfig.photos.photos.forEachIndexed { index, s ->
            logic.updatePhotos(inflate,albumConfig,index)
        }
        logic.updateTextColor(inflate,widgetInfo,albumConfig.textColor)
        logic.updateBackgroundColor(inflate,widgetInfo,albumConfig.backgroundColor)
        logic.updateBackgroundImage(inflate, albumConfig.alpha)

        val remoteViews=createRemoteViews(context, R.layout.layout_widget_vertical_photo_album_44_1)
       // The inflated view is never attached to a window, so it reaches the widget only as this
       // bitmap.
       remoteViews.setImageViewBitmap(R.id.bg,WidgetUtils.createRoundedWidgetBitmap(inflate,widgetInfo))
       if (!albumConfig.textColor.disable){
           remoteViews.setTextColor(R.id.textClock1,albumConfig.textColor.color)
       }
        remoteViews.setOnClickPendingIntent(R.id.rootView,createPendingIntent(context, widgetId))
        //更新小部件
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

}
