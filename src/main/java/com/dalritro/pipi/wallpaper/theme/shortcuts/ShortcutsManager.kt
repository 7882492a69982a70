/*
 * Asks the launcher to pin one shortcut per queued app, one app at a time, with the theme's icon
 * and label. A caller first calls registerPinReceiver, which stores a weak context and registers
 * ShortcutsManagerReceiver. Then enqueueSingle or enqueueAll replaces the queue and calls
 * schedulePinNext, which pins the head item. The next item is pinned when the pin-success
 * broadcast reaches that receiver. If no broadcast arrives within 1500 ms, the handler only shows
 * a toast. Once the queue is empty, a completion toast is shown and a MessageEvent is posted to
 * EventBus.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.MessageEvent
import unnamed.StringDecoder

/**
 * @ 描述：处理快捷方式创建工具类
 */
object ShortcutsManager {
    /**
     * The same action goes into the registered IntentFilter and into the success-callback Intent,
     * so both must share this value for the callback to reach the receiver.
     */
    private val receiverAction = StringDecoder.decode("")

    /**
     * FIFO queue of apps still to pin; pinNextPending removes and pins index 0 on each call.
     */
    private val pendingBeans = Collections.synchronizedList(
        mutableListOf<AppInfoBean>()
    )

    /**
     * Message 4096 is sent 1500 ms after each pin request and only shows a toast;
     * ShortcutsManagerReceiver cancels it with removeCallbacksAndMessages when the success
     * broadcast arrives first.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showPendingToast()
        }
    }
    /**
     * Below Android O, listInstalledApps compares this value with each requested permission name.
     */
    var toastText = StringDecoder.decode("")
    /**
     * Lazy, so registerPinReceiver and unregisterPinReceiver use the same receiver instance, which
     * unregisterReceiver requires.
     */
    private val filterLazy = lazy {
        val intentFilter = IntentFilter()
        intentFilter.addAction(receiverAction)
        intentFilter
    }
    private val receiverLazy = lazy { ShortcutsManagerReceiver() }
    private val filter: IntentFilter get() = filterLazy.value
    private val receiver: BroadcastReceiver get() = receiverLazy.value

    /**
     * Weak, so this singleton does not keep the registering context alive; it is null before
     * registerPinReceiver and after unregisterPinReceiver.
     */
    private var contextRef: WeakReference<Context?>? = null

    private fun showPendingToast() {
        // The toast is skipped once the registered context has been collected or unregistered.
        contextRef?.get()?.let {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Drops any remaining queued apps, keeps only this one and starts pinning it at once.
     */
    fun enqueueSingle(pendingInfo: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(pendingInfo)
        schedulePinNext()
    }

    /**
     * 列出安装的应用程序
     */
    fun listInstalledApps(context: Context): List<AppInfoBean> {
        val list = mutableListOf<AppInfoBean>()
        val pm = context.packageManager
        val packages = pm.getInstalledPackages(0)
        // Each package costs a second getPackageInfo call below, so this loop grows with the
        // number of installed packages.
        for (info in packages) {
            // 没有启动入口的系统应用不显示
            if ((info.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 &&
                pm.getLaunchIntentForPackage(info.applicationInfo.packageName) == null) {
                continue
            }


            // The list from getInstalledPackages(0) carries no requested permissions, so the
            // package is fetched again with GET_PERMISSIONS.
            val packageInfo = pm.getPackageInfo(
                info.applicationInfo.packageName,
                PackageManager.GET_PERMISSIONS
            )

            // On O and above this stays true, so every package that passed the system-app check is
            // listed.
            var isShowApp = true

            // 8.0以下只显示申请了指定权限的应用
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val requestedPermissions = packageInfo.requestedPermissions
                isShowApp = false
                // A package that requests no permissions gives null here and stays hidden below O.
                if (requestedPermissions != null) {
                    isShowApp = requestedPermissions.any {
                        toastText == it
                    }
                }
            }

            if (isShowApp) {
                val pendingInfo = AppInfoBean(
                    label = pm.getApplicationLabel(info.applicationInfo).toString(),
                    packageName = info.applicationInfo.packageName,
                    icon = info.applicationInfo.loadIcon(pm)
                )
                list.add(pendingInfo)
            }
        }
        return list
    }

    /**
     * 查找Activity
     *
     * @param packageName 目标包名称
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, packageName: String): String {
        // Stays empty when no activity of the package matches or when any exception is thrown,
        // because the catch block discards it.
        var launcherName = ""
        try {
            val intent = Intent()
            intent.action = StringDecoder.decode("")
            intent.addCategory(StringDecoder.decode(""))
            val packageManager = context.packageManager
            val apps = packageManager.queryIntentActivities(intent, 1)
            for (app in apps) {
                // If several activities of the package match, the last one in the query result
                // wins.
                if (TextUtils.equals(app.activityInfo.packageName, packageName)) {
                    val className = app.activityInfo.name
                    launcherName = className
                }
            }
        } catch (e: Exception) {
        }

        return launcherName
    }

    private fun pinShortcut(context: Context, pendingInfo: AppInfoBean) {
        val activityName = findLauncherActivity(
            context, pendingInfo.packageName
        )

        // On O and above, the shortcut opens ShortcutsTransitAct with the target package and
        // activity as extras, and that activity starts the target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!

            if (shortcutManager.isRequestPinShortcutSupported) {
                val intent = Intent(context, ShortcutsTransitAct::class.java)
                intent.action = StringDecoder.decode("")
                intent.addCategory(StringDecoder.decode(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(StringDecoder.decode(""), pendingInfo.packageName)
                intent.putExtra(StringDecoder.decode(""), activityName)
                val pinShortcutInfo =
                    // 快捷方式id: themeId + packageName
                    ShortcutInfo.Builder(context, "${pendingInfo.themeId}${pendingInfo.packageName}")
                        .setShortLabel(pendingInfo.label.toString())
                // On Vivo ROMs the shortcut is not tied to NullIcon4ThemeAct.
                if (!RomUtils.isVivo()) {
                    pinShortcutInfo.setActivity(
                        ComponentName(context, NullIcon4ThemeAct::class.java)
                    )
                }
                val pinShortcutInfo1 = pinShortcutInfo.setIcon(
                    Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(pendingInfo.icon))
                )
                    .setIntent(intent)
                    .build()

                // Every request uses request code 1000 and FLAG_UPDATE_CURRENT, so all pins share
                // one PendingIntent; the launcher sends it back when a pin succeeds.
                val successCallback = PendingIntent.getBroadcast(
                    context, 1000  /* request code */,
                    Intent(receiverAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                shortcutManager.requestPinShortcut(
                    pinShortcutInfo1,
                    successCallback.intentSender
                )
            }
        } else {
            // Below O, the shortcut intent targets the other app's launcher activity directly
            // instead of ShortcutsTransitAct.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                val intent = Intent()
                intent.action = StringDecoder.decode("")
                intent.setClassName(pendingInfo.packageName, activityName)
                intent.addCategory(StringDecoder.decode(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(StringDecoder.decode(""), false)
                // 快捷方式id: themeId + packageName
                val pinShortcutInfo =
                    ShortcutInfoCompat.Builder(context, "${pendingInfo.themeId}${pendingInfo.packageName}")
                        .setShortLabel(" " + pendingInfo.label + " ")
                        .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                        .setIcon(
                            IconCompat.createWithBitmap(
                                ConvertUtils.drawable2Bitmap(pendingInfo.icon)
                            )
                        )
                        .setIntent(intent)
                        .build()


                val successCallback = PendingIntent.getBroadcast(
                    context, 1000  /* request code */,
                    Intent(receiverAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                // Any exception from the pin request is discarded, so the queue then waits on a
                // callback that may never come.
                try {
                    ShortcutManagerCompat.requestPinShortcut(
                        context,
                        pinShortcutInfo,
                        successCallback.intentSender
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 如果还有其他项目，他将继续
     */
    private fun schedulePinNext() {
        // pinNextPending returns false both when the queue is empty and when no live context is
        // registered, so either case ends the run with the toast and the event.
        if (pinNextPending()) {
            // Clears any earlier message so that only one 1500 ms toast is pending at a time.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            // 创建快捷方式已完成
            EventBus.getDefault().post(MessageEvent())
        }
    }

    /**
     * Replaces the queue with the whole list, which is pinned in list order.
     */
    fun enqueueAll(installedShortcuts: MutableList<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(installedShortcuts)
        schedulePinNext()
    }

    /**
     * Must follow registerPinReceiver; unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    fun unregisterPinReceiver(context: Context) {
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    /**
     * 创建快捷方式
     */
    fun pinNextPending(): Boolean {
        // Without a live context the queue is left unchanged.
        val context: Context = contextRef?.get() ?: return false
        var hasNext = false
        if (pendingBeans.size > 0) {
            hasNext = true
            val pendingInfo = pendingBeans[0]
            // The item is removed before pinShortcut runs, so a failed pin is not retried.
            pendingBeans.removeAt(0)
            pinShortcut(context, pendingInfo)
        }
        return hasNext
    }

    /**
     * 注册快捷方式创建回调的接收器
     */
    fun registerPinReceiver(context: Context) {
        // The context is stored before registration, so pinNextPending can use it as soon as a
        // callback arrives.
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, filter)
    }
}
