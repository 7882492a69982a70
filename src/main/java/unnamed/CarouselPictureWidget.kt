/*
 * Renders a photo carousel home-screen widget: it inflates an ordinary view, fills its image with
 * the next configured photo or with a placeholder chosen by widget code, draws the view into a
 * rounded bitmap, and pushes that bitmap through RemoteViews. A PollingTimer calls refreshView on
 * each tick, and its interval is re-read from the config on every render. onUpdate and each tick
 * share the stored context and photoIndex, so nothing is drawn until onUpdate has stored a
 * context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * Widget: 轮播图片（普通）
 * Widget: 情侣
 * Widget: 图片印象（宝丽来相机）
 * Widget: 胶片
 * Widget: 圣诞轮播
 */
class CarouselPictureWidget(
    widgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config, false) {

    /**
     * Every tick re-renders the widget, and each render advances to the next photo.
     */
    private var pollingTimer = PollingTimer(object : PollingTimer.Callback {
        override fun onTick() {
            refreshView()
        }
    })

    /**
     * Set only in onUpdate, and refreshView returns early while this is null.
     */
    private var context: Context? = null
    /**
     * Holds the index of the photo last shown; -1 means none yet, so the first render shows index
     * 0.
     */
    private var photoIndex = -1

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // The timer is stopped before the index is reset and restarted only after the first
        // render, so the sequence starts again from the first photo.
        pollingTimer.stop()
        this.context = context
        photoIndex = -1
        refreshView()
        pollingTimer.start()
    }

    private fun refreshView() {
        val context = this.context ?: return
        val inflater = LayoutInflater.from(context)
        // 1. 首先构建大图
        val view =
            inflater.inflate(when (this.widgetInfo.widgetCategory) {
                StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
                StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
                else -> R.layout.view_widget_picture_carousel_22_1
            }
                , null);
        // 1.1 基础配置数据
        var pictureConfig: PictureConfig? = widgetInfo.parseConfig(PictureConfig::class.java)
        // When no config is stored, a default is built from the widget code, so the steps below
        // always have a config.
        if (pictureConfig == null) {
            pictureConfig = PictureConfig.createForWidgetType(widgetInfo.widgetCode)
        }
        // 1.2 设置轮播图片的变更频率
        pollingTimer.setInterval(pictureConfig.pollingInterval.interval)
        // 1.3 设置当前的图片
        val photos = pictureConfig.photos.photos
        // Only the first photo group is used; an empty group list gives an empty array, and the
        // placeholder branch is taken.
        val photoArray =
            if (photos.isNotEmpty()) photos[0].photos else emptyList<MultiPhotoBean>()
        if (photoArray.isNotEmpty()) {
            try {
                // Wraps to the start of the list: with 3 photos the index runs 0, 1, 2, 0. Because
                // the test is >=, an index left past the end after the list shrinks also resets,
                // e.g. index 5 with 3 photos gives 6 >= 3, so 0.
                photoIndex = if (photoIndex + 1 >= photoArray.size) 0 else photoIndex + 1
                view.findViewById<ImageView>(R.id.image).apply {
                    WidgetUtils.setImageFromPath(photoArray[photoIndex].fileUrl, this)
                }
            } catch (e: Exception) {
                // A failed image load is only logged, and the widget is still drawn and pushed
                // below.
                e.printStackTrace()
            }
        } else {
            // With no photos configured, each widget code maps to its own placeholder image, and
            // any code not listed gets the default one.
            view.findViewById<ImageView>(R.id.image)?.apply {
                when (widgetInfo.widgetCode) {
                    WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.qoeo32
                    WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.qoeoeo
                    WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.qo2z9c
                    WidgetType.Picture_Polaroid_44.code -> R.mipmap.qo2zy4
                    WidgetType.Picture_Film_44.code -> R.mipmap.qo2zz5
                    WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.qokneo
                    WidgetType.Picture_National_Day_44.code -> R.mipmap.qo2zbv
                    WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.qo2zc4
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.qo2zla
                    WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.qo2z2z
                    WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.qo2ziz
                    WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.qo2zeo
                    WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.qo2zf7
                    else -> R.mipmap.qo3244
                }.let(::setImageResource)
            }
        }
        // 1.4 combine boarder
        BorderRenderer.applyBorder(
            view.findViewById(R.id.ivBorder),
            widgetInfo,
            pictureConfig.border.borderBean.borderName
        )
        // 2. 最后构建完整组件
        val createRemoteViews = when (widgetInfo.widgetCategory) {
            StringDecoder.decode("") -> R.layout.layout_widget_custom_remote_temple_42
            StringDecoder.decode("") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        // The inflated view is only a drawing source; what reaches the home screen is this remote
        // layout with the view's bitmap set on R.id.bg.
        val remoteViews =
            createRemoteViews(context, createRemoteViews)
        // The bitmap is drawn at the widget's own width and height, as returned by WidgetUtils.
        val (ww, hh) = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        remoteViews.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.createRoundedViewBitmap(view, ww, hh)
        )
        // A tap anywhere on the root fires the provider's pending intent for this widget id.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
