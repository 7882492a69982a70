/*
 * Shows a launch screen with an animated progress bar, and asks AppSdk to show a permission dialog
 * whose result decides where to go next. registerLaunchListener turns the dialog callback into the
 * codes 200 or 500. initData sends 200 to onLaunchSuccess, which records an event, tells
 * AppRuntime and starts the presenter. It sends 500 to the guest wallpaper list, which replaces
 * this screen.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import kotlinx.android.synthetic.main.activity_launcher.*
import unnamed.AppRuntime
import unnamed.AppSdk
import unnamed.EventTracker
import unnamed.NavigationCallback
import unnamed.StringDecoder

class MyLauncherActivity : BaseOldActivity() {
    companion object {
        @JvmField
        val keyOne: String = StringDecoder.decode("")
        @JvmField
        val keyTwo: String = StringDecoder.decode("")
    }
    /**
     * Lazy, and read only in onLaunchSuccess, so the presenter is built only once launch succeeds.
     */
    private val launcherPresenter by lazy { LauncherPresenter(this) }
    /**
     * Read from the launching intent; it is false when the extra is absent.
     */
    private val isAirpodsBluetooth by lazy{
        intent.getBooleanExtra(StringDecoder.decode(""), false)
    }
    private fun openGuestModeWallpaperList() {
        val intent = Intent(this, GuestModeWallpaperListAct::class.java)
        startActivity(intent)
        // Finishing removes this screen, so going back from the guest list does not return here.
        finish()
    }
    override fun onBackPressed() {
        // While the flag is set, back presses are ignored and the screen stays open.
        if(isAirpodsBluetooth)return
        super.onBackPressed()
    }
    override fun initViews() {
        super.initViews()
        progressLaunch.startProgressAnimation()
    }
    fun onLaunchSuccess() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageName = StringDecoder.decode("")
            )
        )
        AppRuntime.onLaunchSuccess()
        launcherPresenter.start()
    }
    private fun registerLaunchListener(listener: (Int) -> Unit) {
        // Success reports 200. An error reports 500 only for type 2; any other error type calls
        // nothing, so the screen stays as it is.
        AppSdk.showPermissionDialog(this, object : NavigationCallback {
            override fun onSuccess() {
                listener(200)
            }
            override fun onError(type: Int) {
                if (type == 2) {
                    listener(500)
                }
            }
        })
    }
    override fun initData() {
        registerLaunchListener {
            when (it) {
                200 -> {
                    onLaunchSuccess()
                }
                500 -> {
                    openGuestModeWallpaperList()
                }
            }
        }
    }
    override fun isTitleVisible(): Boolean {
        return false
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }
}
