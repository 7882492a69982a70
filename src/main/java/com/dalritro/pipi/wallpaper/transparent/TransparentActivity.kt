/*
 * A screen that starts transparent-wallpaper setup when its layout is tapped. Users with any of
 * three VIP levels are asked for a permission and then, if granted, taken to an activity started
 * for result whose intent carries TransparentWallpaperService2's component. Other users see a
 * toast and are sent on through PageLauncher. The activity listens on EventBus from initPresenter
 * until onDestroy: a PayVipEvent resumes at the permission step, and a PageEvent for this page may
 * show an entrance. Success is reported through WallPaperModuleHelper, either at once when the
 * service is already the active wallpaper or in onActivityResult once the launched activity
 * returns.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLifecycleTracker
import unnamed.AppStateManager as AppConfig
import unnamed.EventTracker
import unnamed.IntegralEntranceHelper
import unnamed.PageEvent
import unnamed.PageLauncher
import unnamed.PageTagHelper
import unnamed.PayVipEvent
import unnamed.StringDecoder

class TransparentActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_transparent

    override fun initViews() {
        super.initViews()
        // Each tap writes a value into SPUtils before the VIP check, so the write happens even for
        // users who are then sent away.
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {
            SPUtils.getInstance().put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            startTransparentSetup()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // The two @Subscribe handlers below only receive events while registered, that is, from
        // here until the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // 上报
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                pageInfo = this.pageTag.info
            )
        )
    }

    /**
     * Reports the tap first, then branches on VIP status, so every tap is reported whether or not
     * setup continues.
     */
    private fun startTransparentSetup() {
        // 1.上报
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageInfo = this.pageTag.info
            )
        )

        // Any one level is enough: a user holding only special VIP goes on to requestPermissions,
        // while a user holding none gets the toast and PageLauncher.
        if (AppConfig.hasBasicVip() || AppConfig.hasStandardVip() || AppConfig.hasSpecialVip()) {
            // 有权限申请一下权限，开始设置
            requestPermissions()
        }else {
            ToastUtils.showShort(StringDecoder.decode(""))
            // fromPage is set to PageTag.TRANSPARENT.des, the same value the PageEvent handler
            // below compares against.
            PageLauncher.launch(this, EventHelper().apply {
                fromPage = PageTag.TRANSPARENT.des
            })
        }
    }

    private fun requestPermissions() {
        // Only onGranted continues to setLiveWallpaper. A denial shows a toast and ends the flow,
        // so the user has to tap again.
        PermissionUtils.permission(StringDecoder.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    setLiveWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .request()
    }

    private fun setLiveWallpaper() {
        // When the service is already the current wallpaper, success is reported directly and no
        // intent is started.
        if (isTransparentWallpaperActive()) {
            // 透明壁纸已经激活，直接使用
            WallPaperModuleHelper.callBySetSuccessful(
                this, SetSuccessScene.TRANSPARENT_WALLPAPER,
                pageTag = this.pageTag
            )
            return
        }
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(applicationContext, TransparentWallpaperService2::class.java)
        )
        // Called just before leaving for the other activity.
        ActivityLifecycleTracker.markAdPending()
        startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER)
    }

    /**
     * Needs both the service class name and the package name to match, compared ignoring case. A
     * null wallpaperInfo gives false.
     */
    private fun isTransparentWallpaperActive(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        if (wallpaperManager != null) {
            val info = wallpaperManager.wallpaperInfo
            if (info != null && applicationContext != null &&
                TransparentWallpaperService2::class.java.name.equals(
                    info.serviceName, true
                ) && applicationContext.packageName.equals(info.packageName, true)
            ) {
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not read. Success is judged only by whether the service is active now, so
        // returning without a change reports nothing.
        if (requestCode == REQUEST_SET_LIVE_WALLPAPER) {
            if (isTransparentWallpaperActive()) {     // 透明壁纸设置成功
                WallPaperModuleHelper.callBySetSuccessful(
                    this,
                    SetSuccessScene.TRANSPARENT_WALLPAPER,
                    pageTag = this.pageTag
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayVipEvent) {
        requestPermissions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageEvent) {
        if (event.pageTag == PageTag.TRANSPARENT.des) {
            // Holders of only standard or special VIP still see the entrance, because only basic
            // VIP is tested here.
            if (IntegralEntranceHelper.isEnabled() && !AppConfig.hasBasicVip()) {
                IntegralEntranceHelper.showEntrance(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object TransparentLauncher {
        /**
         * Matched in onActivityResult to recognise the return from setLiveWallpaper.
         */
        const val REQUEST_SET_LIVE_WALLPAPER: Int = 100

        /**
         * pageTag defaults to UNKNOWN and is written into the intent by PageTagHelper before the
         * activity is started.
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            val starter = Intent(context, TransparentActivity::class.java)
            PageTagHelper.putPageTag(starter, pageTag)
            context.startActivity(starter)
        }
    }
}
