/*
 * Keeps an ongoing notification with a custom layout that shows four wallpaper previews, a sound
 * toggle and a background taken from either a color or an image. setWallpapers stores the list and
 * background, then refreshPreviews rebuilds the RemoteViews, fills the four slots from a wrapping
 * cursor over the list, and can post the notification from each image callback. Taps and a
 * 30-minute alarm are sent as broadcasts to OperateNotificationBroadcast. Each one carries a
 * PendingIntentEnum id. The builder and remoteViews are shared state, so showNotification posts
 * whatever the latest rebuild and image loads have set.
 */
package unnamed

import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.request.target.SimpleTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.RomUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum
import unnamed.AppContextHolder as ContextHolder

/**
 * Construction sets up the builder and layout and arms the first alarm, but posts nothing until
 * showNotification is called.
 */
class WallpaperPreviewNotification(val context: Context) {

    private var remoteViews: RemoteViews? = null
    private val channelId: String = StringDecoder.decode("")
    private var builder: NotificationCompat.Builder? = null
    private val wallpapers: ArrayList<WallpaperItem> = ArrayList() // 主题预览壁纸列表
    /**
     * Points at the next list item to show, and wraps to 0 lazily in nextWallpaper rather than
     * when it is advanced.
     */
    private var currentIndex: Int = 0 // 当前壁纸索引
    private var backgroundImageUrl: String = ""
    private var backgroundColor: String = ""

    init {
        initNotification()
    }

    private fun buildSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(ContextHolder.getContext(), OperateNotificationBroadcast::class.java)
        // Each builder uses its own request code (98, 99, 100, 101), so the four PendingIntents
        // stay distinct even though they share action and target class. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one with the same code.
        return PendingIntent.getBroadcast(ContextHolder.getContext(), 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(ContextHolder.getContext(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(ContextHolder.getContext(), 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 重建通知布局，设置声音图标、预览点击和背景
     */
    private fun updateRemoteViews() {
        // A fresh RemoteViews drops all earlier bitmaps and click handlers, so the sound icon,
        // click target and background must be set again below.
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        builder?.setContent(remoteViews)
        if (RomUtils.isVivo()) {
            builder?.setCustomBigContentView(remoteViews)
        }
        // On every rebuild the sound icon comes from WallPaperModuleHelper state, not from the
        // last updateSoundIcon call, and it does not post the notification.
        updateSoundIcon(!WallPaperModuleHelper.isFreeUnlocked(), needNotify = false)
        // 预览点击
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, buildSwitchPreviewIntent())

        // A non-empty color wins over the image. Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(R.id.layoutBackground, StringDecoder.decode(""), Color.parseColor(backgroundColor))
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            loadPreviewImage(R.id.layoutBackground, backgroundImageUrl)
        }
    }

    /**
     * The load is asynchronous. The callback reads the remoteViews property when it fires, so a
     * bitmap that arrives after another rebuild lands in the newer views.
     */
    private fun loadPreviewImage(resourceId: Int, imageUrl: String, needNotify: Boolean = false) {
        Tag.printLog(StringDecoder.decode(""))
        ImageLoader.with(context).asBitmap().load(imageUrl).into(object :
            ImageTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                Tag.printLog(StringDecoder.decode(""))
                remoteViews?.setImageViewBitmap(resourceId, resource)
                // With needNotify set, every successful load posts again, so one refresh can post
                // up to four times.
                if (needNotify) {
                    showNotification()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {

            }

        })
    }

    /**
     * Example with 6 items: the first refresh takes indices 0–3 and leaves the cursor at 4. The
     * next takes 4 and 5, then wraps to 0 and 1. With a single item all four slots repeat it.
     */
    private fun nextWallpaper(): WallpaperItem? {
        if (isWallpaperListEmpty()) return null
        if (currentIndex >= wallpapers.size) currentIndex = 0
        return wallpapers[currentIndex++]
    }

    /**
     * 初始化通知
     */
    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        builder = NotificationCompat.Builder(context)
        builder?.setSmallIcon(R.mipmap.nlgy)
        builder?.setAutoCancel(false) // 用户点击，通知树是否自动消失
        builder?.priority = NotificationCompat.PRIORITY_MAX
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder?.setDefaults(NotificationCompat.DEFAULT_VIBRATE) // 默认振动
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setOngoing(true)
        // Tapping the notification body sends the LayoutBackground broadcast.
        builder?.setContentIntent(buildLayoutBackgroundIntent())

        // Builds the actual content view, attaching it to the builder.
        updateRemoteViews() // 初始化一下

        scheduleAlarm()

        Tag.printLog(StringDecoder.decode(""))
    }

    private fun buildTimeSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(ContextHolder.getContext(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(ContextHolder.getContext(), 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * hasPlay travels in the extra, and request code 100 is reused, so each call overwrites the
     * flag the receiver will see.
     */
    private fun buildSoundIntent(hasPlay: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.Sound.id)
        intent.putExtra(StringDecoder.decode(""), hasPlay)
        intent.setClass(ContextHolder.getContext(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(ContextHolder.getContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * @param backgroundImageUrl 背景图片地址
     * @param backgroundColor 背景色 优先使用
     */
    fun setWallpapers(
        wallpapers: ArrayList<WallpaperItem>,
        backgroundImageUrl: String,
        backgroundColor: String) {
        // The cursor reset makes the next refresh start again from the first item of the new list.
        this.backgroundImageUrl = backgroundImageUrl
        this.backgroundColor = backgroundColor
        this.wallpapers.clear()
        this.wallpapers.addAll(wallpapers)
        currentIndex = 0
    }

    /**
     * 壁纸预览数据更新
     */
    fun refreshPreviews(needNotify: Boolean = false) {
        // An empty list leaves the previous previews and background untouched.
        if (wallpapers.isEmpty()) return
        Tag.printLog(StringDecoder.decode(""))
        updateRemoteViews()
        // 第一张
        loadPreviewImage(R.id.wallpapersPreview1, nextWallpaper()?.imgUrl ?: "", needNotify)
        loadPreviewImage(R.id.wallpapersPreview2, nextWallpaper()?.imgUrl ?: "", needNotify)
        loadPreviewImage(R.id.wallpapersPreview3, nextWallpaper()?.imgUrl ?: "", needNotify)
        loadPreviewImage(R.id.wallpapersPreview4, nextWallpaper()?.imgUrl ?: "", needNotify)
    }

    /**
     * 声音状态更新
     */
    fun updateSoundIcon(hasPlay: Boolean, needNotify: Boolean = false) {
        // The icon shows the current state, while the click intent carries that same state so the
        // receiver can toggle it.
        if (hasPlay) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.cc11)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.cc00)
        }
        // 点击按钮
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, buildSoundIntent(hasPlay))
        if (needNotify) {
            showNotification()
        }
    }

    fun isWallpaperListEmpty(): Boolean {
        return wallpapers.isEmpty()
    }

    /**
     * 30分钟后定时切换壁纸
     */
    fun scheduleAlarm() {
        // 30 × 60 × 1000 = 1,800,000 ms from now, and the product fits in Int.
        val triggerAtMillis = System.currentTimeMillis() + 30 * 60 * 1000
        val alarmMgr = ContextHolder.getContext().getSystemService(StringDecoder.decode("")) as AlarmManager?
            ?: throw NullPointerException(StringDecoder.decode(""))
        alarmMgr.let {
            val pendingIntent = buildTimeSwitchPreviewIntent()
            // Cancelling the matching PendingIntent first keeps at most one pending time-switch
            // alarm, however often this runs.
            it.cancel(pendingIntent)
            // API 23+ uses an exact alarm that also fires in Doze. API 19–22 uses exact without
            // idle exemption, and older versions use the plain set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                it.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            } else {
                it.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            }
        }
    }

    /**
     * 显示通知
     */
    fun showNotification() {
        val notificationManager = context.getSystemService(StringDecoder.decode(""))
                as NotificationManager? ?: throw NullPointerException(StringDecoder.decode(""))
        // On API 26+ the channel is created on every call before posting, and the builder is bound
        // to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                channelId,
                StringDecoder.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(mChannel)
            builder?.setChannelId(channelId)
        }
        // The fixed id 201 means each post replaces the same notification instead of adding
        // another.
        notificationManager.notify(201, builder?.build())
        Tag.printLog(StringDecoder.decode(""))
    }

}
