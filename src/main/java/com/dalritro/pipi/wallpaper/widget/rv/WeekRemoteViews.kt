/*
 * Fills a weekly widget from WeekWidgetData.timeWidgetsInfo with three text fields, a cover image
 * loaded with Glide, and a tap on the root view that opens an activity. Texts and the click
 * handler are pushed synchronously at the end of onDataUpdated. The cover is pushed again when its
 * load succeeds or fails. When the info object is null, the texts stay unchanged and the bundled
 * default cover is shown.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.SimpleTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.WeekWidgetData

class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override val widgetWidth: Int
        get() = 4

    override val widgetHeight: Int
        get() = 0

    override val isLoadingEnabled: Boolean
        get() = true

    override val updateIntervalSeconds: Int
        get() = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    override fun bindContent() {

    }

    override fun onDataUpdated() {
        val timeWidgetsInfo = WeekWidgetData.timeWidgetsInfo
        timeWidgetsInfo?.let {
            setTextIfNotEmpty(R.id.tvWeekDay, it.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, it.ymd)
            setTextIfNotEmpty(com.melvalia.ydzmbz.R.id.tvDes, it.copywritingContent)
        }
        // image
        loadCopywritingImage(timeWidgetsInfo, onSuccess = { bitmap ->
            remoteViews.setImageViewBitmap(com.melvalia.ydzmbz.R.id.imgCover, bitmap)
        }, onError = {
            remoteViews.setImageViewResource(com.melvalia.ydzmbz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })
        // click
        remoteViews.setOnClickPendingIntent(com.melvalia.ydzmbz.R.id.rootView, PendingIntent.getActivity(context, widgetBean.appWidgetId + 4000, StatusBarHelper.createIntent(context).apply {
            // The request code appWidgetId + 4000 (4007 for widget id 7) keeps one activity
            // PendingIntent per widget instance, and FLAG_UPDATE_CURRENT refreshes its extras on
            // each update.
            putExtra(StringDecoder.decode(""), true)
            putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        // Pushes the texts and the click handler without waiting for the cover image.
        pushUpdate()
    }

    /**
     * Each branch runs one callback and then pushUpdate, since the Glide result arrives after
     * onDataUpdated has already pushed. Null info and an empty image URL both go straight to the
     * default cover.
     */
    private fun loadCopywritingImage(
        timeWidgetsInfo: TimeWidgetsInfo?,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        if (timeWidgetsInfo == null) {
            onError()
            pushUpdate()
            return
        }
        val copywritingImage = timeWidgetsInfo.copywritingImage
        if (!TextUtils.isEmpty(copywritingImage)) {
            ImageLoader3.with(MainApplication.cachedInstance)
                .asBitmap()
                .load(copywritingImage)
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
            onError()
            pushUpdate()
        }
    }

    /**
     * Null or empty text is skipped rather than cleared, so the view keeps what it last showed.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

}
