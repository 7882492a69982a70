/*
 * Fills a quick-entry home screen widget on each data update: it wires six tap areas to broadcasts
 * back into the app, shows a count and loads two wallpaper thumbnails from QuickEntryWidgetData.
 * Click wiring and the count are pushed synchronously at the end of onDataUpdated. Each thumbnail
 * is fetched asynchronously with Glide and pushed again when it arrives or fails, so one update
 * can refresh the widget up to three times. Missing list entries or empty URLs fall back to
 * bundled default images.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.SimpleTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.QuickEntryWidgetData
import unnamed.StringDecoder
import unnamed.WallpaperItem

class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override val widgetWidth: Int
        get() = 4

    override val widgetHeight : Int
        get() = BaseRemoteViews.dayUnit / 2

    override val isLoadingEnabled: Boolean
        get() = true

    override val updateIntervalSeconds: Int
        get() = 2


    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    override fun bindContent() {

    }

    /**
     * Each button gets its own request code, appWidgetId plus an offset from 1000 to 1005, so
     * widget id 7 uses 1007 to 1012. The system ignores extras when matching PendingIntents, so
     * without distinct codes FLAG_UPDATE_CURRENT would make the buttons overwrite one shared
     * intent.
     */
    override fun onDataUpdated() {
        // 我的专题
        var pendingIntent = PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1000, Intent(StringDecoder.decode("")).apply {
            // Setting the package limits the broadcast to receivers inside this app.
            `package` = context.packageName
            // The event code tells the receiver which button was tapped.
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.llSubject, pendingIntent)
        // 浏览记录
        pendingIntent = PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1001, Intent(StringDecoder.decode("")).apply {
            `package` = context.packageName
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.llHistory, pendingIntent)
        // 搜索
        pendingIntent = PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1002, Intent(StringDecoder.decode("")).apply {
            `package` = context.packageName
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.llSearch, pendingIntent)
        // 收藏
        pendingIntent = PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1003, Intent(StringDecoder.decode("")).apply {
            `package` = context.packageName
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.llCol, pendingIntent)
        // 更换
        pendingIntent = PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1004, Intent(StringDecoder.decode("")).apply {
            `package` = context.packageName
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
            // Change and image taps also carry the widget id, so the receiver can act on this
            // particular widget instance.
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.tvChange, pendingIntent)
        // 点击图片
        pendingIntent = PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1005, Intent(StringDecoder.decode("")).apply {
            `package` = context.packageName
            putExtra(StringDecoder.decode(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.imgLinearLayout, pendingIntent)

        //刷新数量
        val count = QuickEntryWidgetData.count;
        // A count of zero or below leaves tvContent showing whatever text it already had.
        if (count> 0){
            remoteViews.setTextViewText(com.melvalia.ydzmbz.R.id.tvContent, "$count" + StringDecoder.decode(""))
        }

        // image
        val wallpapers = QuickEntryWidgetData.wallpapers
        // The two slots load independently, so a failure in one still lets the other show its
        // wallpaper.
        loadWallpaperImage(wallpapers,0, onSuccess = { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
        }, onError = {
            remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
        })
        loadWallpaperImage(wallpapers,1, onSuccess = { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
        }, onError = {
            remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
        })

        // Sends the click handlers and count at once; the images reach the widget in later pushes
        // from loadWallpaperImage.
        pushUpdate()
    }

    /**
     * Every branch runs one callback and then pushUpdate, because a change to remoteViews shows
     * only once it is pushed, and Glide delivers after onDataUpdated has already pushed.
     */
    private fun loadWallpaperImage(
        wallpapers: ArrayList<WallpaperItem>,
        index: Int,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        // A list shorter than the slot index, such as a one-item list with index 1, gets the
        // default image.
        if (index >= wallpapers.size) {
            onError()
            pushUpdate()
            return
        }

        val imgUrl = wallpapers[index].imgUrl

        if (!TextUtils.isEmpty(imgUrl)) {
            // The URL is decoded into a Bitmap because a RemoteViews image can only be given a
            // bitmap or a resource.
            ImageLoader3.with(MainApplication.cachedInstance)
                .asBitmap()
                .load(imgUrl)
                .into(object : ImageTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onError()
                        pushUpdate()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                        onSuccess(resource)
                        pushUpdate()
                    }
                })
        } else {
            // A null or empty URL skips loading and shows the default at once.
            onError()
            pushUpdate()
        }
    }



}
