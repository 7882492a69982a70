package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.StringDecoder

/**
 * 桌面小部件视图构建基类 (使用 RemoteViews 实现)
 * / Base class for App Widget view building using RemoteViews.
 * 主要功能包括：
 * / Main functions include:
 * - 管理 [RemoteViews] 的创建和更新。
 * / - Create and update [RemoteViews].
 * - 提供绑定内容 ([bindContent]) 和数据更新 ([onDataUpdated]) 的抽象方法。
 * / - Provide abstract methods for content binding ([bindContent]) and data update ([onDataUpdated]).
 * - 集成了图片加载功能 ([loadImage])。
 * / - Integrate image loading functionality ([loadImage]).
 * - 提供触发小部件更新的方法 ([pushUpdate])。
 * / - Offer methods to trigger widget updates ([pushUpdate]).
 * - 提供创建 PendingIntent 的辅助方法 ([createPendingIntent])。
 * / - Provide a helper method for creating PendingIntents ([createPendingIntent]).
 */
abstract class BaseRemoteViews(
    var context: Context, var widgetBean: WidgetBean
) {
    private val remoteViewsLazy: Lazy<RemoteViews> = lazy { createRemoteViews() }
    val remoteViews: RemoteViews get() = remoteViewsLazy.value

    abstract fun createRemoteViews(): RemoteViews
    abstract fun bindContent()

    /**
     * 渲染视图到 Bitmap
     *
     * @param view  要渲染的视图
     * @param width  视图的宽度
     * @param height 视图的高度
     * @return 渲染后的 Bitmap
     */
    fun renderToBitmap(view: View, width: Int, height: Int): Bitmap {
        // 测量视图，使用 makeMeasureSpec 指定精确的 width 和 height
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, heightSpec)

        // 布局视图
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 创建 Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 将视图绘制到 Canvas 上
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    open val isLoadingEnabled: Boolean get() = false

    /**
     * 设置远程视图中指定ID的图片资源
     * @param imageUrl 图片URL，为空时不做处理
     * @param imageViewId 图片视图ID
     * @param unitDecrease 允许的最大图片内存的除数
     */
    fun loadImage(
        imageUrl: String?,
        imageViewId: Int,
        unitDecrease: Int = 1
    ) {
        if (imageUrl == null) {
            return
        }

        try {
            ImageLoader3.with(MainApplication.cachedInstance).asBitmap().load(imageUrl)
                .into(object : ImageTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: ImageTransition<in Bitmap>?
                    ) {
                        if (checkBitmapSize(resource, unitDecrease)) {
                            remoteViews.setImageViewBitmap(imageViewId, resource)
                            pushUpdate()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } catch (e: Exception) {
            // 加载异常时忽略
        }
    }

    /**
     * 设置远程视图中指定ID的图片资源，URL 为空、加载失败、图片过大或出现异常时调用 [onFailed]
     * @param imageUrl 图片URL
     * @param imageViewId 图片视图ID
     * @param unitDecrease 允许的最大图片内存的除数
     * @param onFailed 未能设置图片时的回调
     */
    fun loadImageWithFallback(
        imageUrl: String?,
        imageViewId: Int,
        unitDecrease: Int = 1,
        onFailed: () -> Unit
    ) {
        try {
            imageUrl?.let {
                ImageLoader3.with(MainApplication.cachedInstance).asBitmap().load(it)
                    .into(object : ImageTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: ImageTransition<in Bitmap>?
                        ) {
                            if (checkBitmapSize(resource, unitDecrease)) {
                                remoteViews.setImageViewBitmap(imageViewId, resource)
                                pushUpdate()
                            } else {
                                onFailed()
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            onFailed()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } ?: onFailed()
        } catch (e: Exception) {
            onFailed()
        }
    }


    fun setTextColor2(textViewId: Int, colorString: String?) {
        try {
            if (!TextUtils.isEmpty(colorString)) {
                remoteViews.setTextColor(textViewId, Color.parseColor(colorString))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 触发小部件的更新
     */
    fun pushUpdate() {
        Tag.logWithDefaultTag(StringDecoder.decode("") + widgetBean.appWidgetId)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * 创建一个打开 [MyWidgetAct] 的PendingIntent，携带小部件ID及两个附加参数
     * @param realWidgetId 传给 MyWidgetAct 的附加参数
     * @param action 传给 MyWidgetAct 的附加参数
     * @return 返回一个PendingIntent对象
     */
    fun createPendingIntent(realWidgetId: Int, action: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        intent.putExtra(StringDecoder.decode(""), realWidgetId)
        intent.putExtra(StringDecoder.decode(""), action)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // requestCode 为小部件ID加 1000
        val requestCode = widgetBean.appWidgetId + 1000
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        return PendingIntent.getActivity(context, requestCode, intent, flags)
    }

    /**
     * 获取小部件的宽度。
     */
    abstract val widgetWidth: Int

    /**
     * 获取小部件的高度。
     */
    abstract val widgetHeight: Int

    /**
     * 获取小部件的刷新间隔。
     */
    abstract val updateIntervalSeconds: Int

    /**
     * 当小部件数据更新时调用。
     * 执行具体的数据更新操作。
     */
    abstract fun onDataUpdated()

    /**
     * 先更新数据，再绑定内容，最后推送到小部件。
     */
    fun updateAll() {
        onDataUpdated()
        bindContent()
        pushUpdate()
    }

    /**
     * 重新绑定内容并推送到小部件，不更新数据。
     * / Rebind the content and push it to the widget without updating the data.
     */
    fun refreshAll() {
        bindContent()
        pushUpdate()
    }

    companion object UnitAccessor {
        var secondUnit = 1
        var minuteUnit = 60
        var hourUnit = 3600
        var dayUnit = 86400
    }

    private fun checkBitmapSize(bitmap: Bitmap, unitDecrease: Int): Boolean {
        // 屏幕宽 * 屏幕高 * 4 (ARGB_8888) * 1.5
        val maxAllowedPixelMemory =
            ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5
        val calculatedMaxMemory = maxAllowedPixelMemory / unitDecrease

        val bitmapMemory = bitmap.allocationByteCount
        val isAllowed = bitmapMemory < calculatedMaxMemory

        Tag.logWithDefaultTag(
            StringDecoder.decode("") + maxAllowedPixelMemory + StringDecoder.decode("") + bitmapMemory + StringDecoder.decode("") + calculatedMaxMemory + StringDecoder.decode("") + isAllowed
        )
        return isAllowed
    }
}
