/*
 * Builds and shows custom-layout push notifications and routes taps on them to a target page.
 * showCustomMessage parses the JSON into a NotificationCustomBean and fills a RemoteViews. It then
 * chains callbacks: setBackground applies the background, the first image is loaded, and only then
 * does showNotification post the notification. The raw JSON travels in the tap intent to
 * MyLauncherActivity, where isFromPush and openTargetPage read it back and start the chosen page.
 * requestCode is mutable state shared across all calls.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppContextHolder
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.RequestOptions as ImageOptions
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.JPushMessageHandler
import unnamed.PageRouter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import unnamed.StringDecoder

/**
 *    JPush 工具类
 */
object PushNotificationCustomManager {

    // 用来标记从push过来的跳转
    @JvmField
    val EXTRA_FROM_PUSH = StringDecoder.decode("")

    private val CHANNEL_ID = StringDecoder.decode("")

    private var requestCode = 1 // 每次通知的 requestcode 都不同，否则 extra 会被上一次覆盖
    /**
     * Wraps a launcher intent carrying the push flag and the raw JSON in a PendingIntent. The
     * counter is incremented before use, so codes run from 2 to 10001: at 10000 it becomes 10001,
     * and the next call sees a value above 10000, resets it to 1 and uses 2.
     */
    private fun setContentPendingIntent(builder: NotificationCompat.Builder, data: String) {
        val intent = Intent()
        intent.putExtra(EXTRA_FROM_PUSH, true)
        intent.putExtra(StringDecoder.decode(""), data)
        intent.setClass(AppContextHolder.getContext(), MyLauncherActivity::class.java)

        if (requestCode > 10000) {
            requestCode = 1
        }
        requestCode++
        builder.setContentIntent(
            PendingIntent.getActivity(
                AppContextHolder.getContext(),
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }


    /**
     * Loads url as a bitmap with corners rounded to 20dp (converted to pixels) and puts it into
     * viewId. function runs only from onResourceReady, so nothing is called unless a bitmap
     * arrives.
     */
    private fun loadImage(
        viewId: Int,
        url: String?,
        views: RemoteViews,
        function: (() -> Unit)
    ) {
        ImageLoader3.with(MainApplication.cachedInstance)
            .asBitmap().load(url)
            .apply(
                ImageOptions.bitmapTransform(
                    RoundedCornersTransform(SizeUtils.dp2px(20f))
                )
            )
            .into(object : ImageTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    views.setImageViewBitmap(viewId, resource)
                    function.invoke()
                }

                // Left empty; the bitmap was already handed to the RemoteViews in onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    private fun showNotification(views: RemoteViews, data: String) {
        // 发送notification
        val notificationManager = AppContextHolder.appContext.getSystemService(
            StringDecoder.decode("")
        ) as NotificationManager


        // The same RemoteViews serves as both the collapsed and the expanded content, shown with
        // max priority, vibration and auto-cancel.
        var builder = NotificationCompat.Builder(
            AppContextHolder.appContext
        )
        builder.setSmallIcon(R.mipmap.icon)

        builder.setAutoCancel(true)
        builder.priority = NotificationCompat.PRIORITY_MAX

        builder.setCategory(StringDecoder.decode(""))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)

        // From Android O a notification needs a channel; creating the same id on every call does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "$CHANNEL_ID"
            val channel = NotificationChannel(
                channelId,
                StringDecoder.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        }
        builder.setCategory(StringDecoder.decode(""))
        builder.setContent(views)
        builder.setCustomBigContentView(views)
        setContentPendingIntent(builder, data)
        val notification = builder.build()
        // Because the id is fixed, each new push replaces any earlier one still in the tray
        // instead of stacking.
        notificationManager.notify(101, notification)

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    /**
     * Calls function once the background is applied. A non-empty color is set synchronously
     * through a decoded setter on the root view, and Color.parseColor throws on a malformed value.
     * Otherwise a non-empty image URL is loaded asynchronously. If both are empty, function never
     * runs and no notification follows.
     */
    private fun setBackground(
        bean: NotificationCustomBean,
        views: RemoteViews,
        function: () -> Unit
    ) {
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            views.setInt(
                R.id.pusRooView,
                StringDecoder.decode(""),
                Color.parseColor(bean.backgroundColor)
            )
            function.invoke()
        } else if (TextUtils.isEmpty(bean.backgroundColor) && !TextUtils.isEmpty(bean.backgroundImage)) {
            loadImage(
                R.id.layoutBackground, bean.backgroundImage, views
            ) {
                function.invoke()
            }
        }
    }

    /**
     * True only for intents that carry the flag set by setContentPendingIntent or openTargetPage.
     */
    fun isFromPush(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_PUSH, false)
    }

    /**
     * 通过 push 的数据，来跳转到指定的 intent
     */
    fun openTargetPage(activity: Activity, intent: Intent) {
        // Reads back the JSON stored by setContentPendingIntent; a parse failure is printed and
        // leaves bean null.
        val data = intent.getStringExtra(StringDecoder.decode(""))
        var bean: NotificationCustomBean? = null
        try {
            bean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null bean or an unknown code both yield MAIN. A visible main screen is told to
        // refresh.
        val targetPage = bean?.getTargetPage2() ?: PageTag.MAIN
        if (targetPage == PageTag.MAIN) {
            //发送一个刷新本地可见的首页的通知
            if(MainActivity.isInForeground()){
                JPushMessageHandler.refreshMainActivity()
            }
        }
        val intentToActivity = PageRouter.buildIntent(activity, targetPage.id)
        intentToActivity.putExtra(EXTRA_FROM_PUSH, true)
        intentToActivity.putExtra(StringDecoder.decode(""), true)
        // Assignment replaces any flags PageRouter set with NEW_TASK alone.
        intentToActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val extra: String = bean?.extra ?: ""
        // An empty or missing routing argument leaves the key absent from the intent.
        if (!TextUtils.isEmpty(extra)) {
            intentToActivity.putExtra(StringDecoder.decode(""), extra)
        }
        activity.startActivity(intentToActivity)
    }


    @SuppressLint("RemoteViewLayout")
    fun showCustomMessage(context: Context, data: String) {
        // This parse is not wrapped in try/catch, so malformed JSON throws to the caller.
        val bean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)
        val layoutId = R.layout.custom_push_layout_1
        val views =
            RemoteViews(context.packageName, layoutId)
        views.setTextViewText(
            R.id.copywritingContent,
            bean.copywritingContent
        )
        // Posting happens only at the end of this chain. An empty imageArrList means nothing is
        // shown, and only index 0 is used.
        setBackground(bean, views) {

            if ((bean.imageArrList.size) > 0) {
                val imgUrl: String = bean.imageArrList[0]
                loadImage(R.id.copywritingImage, imgUrl, views) {
                    showNotification(views, data)
                }
            }
        }
    }
}
