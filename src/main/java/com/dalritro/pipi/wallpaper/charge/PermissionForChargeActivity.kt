/*
 * Walks the user through three permissions for the charging animation and ticks each off on
 * screen: type 0 is drawing over other apps, and types 1 and 2 are the lockShowPermission and
 * backgroundPopPermission flags in ChargeManager's config. The overlay permission is requested
 * directly through PermissionUtils. Types 1 and 2 can only be reached via the app-details
 * settings, so pendingPermission remembers which one the user left for, and onStart then asks
 * through CheckPermissionDialog whether it was granted. A confirmed answer saves the flag, and
 * onDestroy fires ChargeManager's callback when all three are in place.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.ActivityLifecycleTracker
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class PermissionForChargeActivity : BaseActivity() {
    private val viewCache44: MutableMap<Int, View?> = mutableMapOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_charge
    }

    /**
     * -1 means nothing pending; 1 or 2 is set just before leaving for settings and is read once in
     * onStart on return.
     */
    var pendingPermission = -1

    override fun onDestroy() {
        super.onDestroy()
        // notify the registered callback once every permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this block is skipped and the callback is not invoked.
            val config = com.dalritro.pipi.wallpaper.charge.ChargeManager.loadChargeConfig()
            if (PermissionUtils.isGrantedDrawOverlays() && config.backgroundPopPermission
                && config.lockShowPermission
            ) {
                com.dalritro.pipi.wallpaper.charge.ChargeManager.callback?.onChanged()
            }
        }
        // Cleared on every destroy whether or not it fired, so a later caller has to register a
        // callback again.
        com.dalritro.pipi.wallpaper.charge.ChargeManager.callback = null
    }

    override fun onStart() {
        super.onStart()
        // Returns on first launch or after the overlay button, which resets pendingPermission to
        // -1, so no dialog opens.
        if (pendingPermission == -1) {
            return
        }
        DialogBuilder.Builder(this@PermissionForChargeActivity)
            .asCustom(
                CheckPermissionDialog(
                    this@PermissionForChargeActivity,
                    pendingPermission
                ).withCallBack(object : CheckPermissionDialog.ResultCallback {
                    override fun onResult(type: Int, state: Int) {
                        // Only state 1 is handled; any other result leaves the screen and config
                        // unchanged.
                        when (state) {
                            1 -> { // 授权成功
                                // Types 1 and 2 each log their own tracking event before the
                                // shared state update.
                                when (type) {
                                    1 -> {
                                        EventTracker.track(
                                            StringDecoder.decode(""),
                                            EventTracker.buildParams(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                            )
                                        )
                                    }

                                    2 -> {
                                        EventTracker.track(
                                            StringDecoder.decode(""),
                                            EventTracker.buildParams(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                            )
                                        )
                                    }
                                }
                                updatePermissionState(type)
                            }
                        }
                    }
                })
            )
            .show()
        // Reset right after showing, so a later onStart, such as coming back from another app,
        // does not reopen the dialog.
        pendingPermission = -1
    }

    override fun initViews() {
        super.initViews()
        val config = com.dalritro.pipi.wallpaper.charge.ChargeManager.loadChargeConfig()
        // The overlay is checked live on API 23+ and counted as granted below it; types 1 and 2
        // come only from the saved config flags, since their system state is not read here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            updatePermissionState(0)
        }
        if (config.lockShowPermission) {
            updatePermissionState(1)
        }
        if (config.backgroundPopPermission) {
            updatePermissionState(2)
        }
    }

    private val ivImgback: ImageView
        get() = findCachedView(R.id.imgBack) as ImageView
    private val tvOpenFloatPermission: TextView
        get() = findCachedView(R.id.tvOpenFloatPermission) as TextView
    private val imgOpenFloatOk: ImageView
        get() = findCachedView(R.id.imgOpenFloatOk) as ImageView
    private val tvOpenLockShow: TextView
        get() = findCachedView(R.id.tvOpenLockShow) as TextView
    private val imgOpenLockOk: ImageView
        get() = findCachedView(R.id.imgOpenLockOk) as ImageView
    private val imgOpenPopOk: ImageView
        get() = findCachedView(R.id.imgOpenPopOk) as ImageView
    private val tvOpenPop: TextView
        get() = findCachedView(R.id.tvOpenPop) as TextView


    override fun bindBackButton() {
        super.bindBackButton()
        ivImgback.setOnClickListener(View.OnClickListener {
            finish()
        })
        tvOpenFloatPermission.setOnClickListener(View.OnClickListener {
            // The overlay request reports back through its own callback, so nothing is queued for
            // onStart.
            pendingPermission = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityLifecycleTracker.markAdPending()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                            )
                        )
                        updatePermissionState(0)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        })
        tvOpenLockShow.setOnClickListener(View.OnClickListener {
            // Both settings buttons open the same app-details screen; only the pending type tells
            // onStart what to ask. Example: tapping tvOpenPop sets 2, so on return the dialog is
            // built with type 2, and a confirmed result sets backgroundPopPermission.
            pendingPermission = 1
            ActivityLifecycleTracker.markAdPending()
            PermissionUtils.launchAppDetailsSettings()
        })

        tvOpenPop.setOnClickListener(View.OnClickListener {
            pendingPermission = 2
            ActivityLifecycleTracker.markAdPending()
            PermissionUtils.launchAppDetailsSettings()
        })


    }

    override fun initPresenter() {
        super.initPresenter()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
            )
        )
    }

    /**
     * Reloads the config before changing it and always saves it back; type 0 changes only the
     * views and writes the config unchanged, and any other type does nothing but that save.
     */
    fun updatePermissionState(permissionType: Int) {
        val config = com.dalritro.pipi.wallpaper.charge.ChargeManager.loadChargeConfig()
        when (permissionType) {
            0 -> {
                tvOpenFloatPermission.visibility = View.GONE
                imgOpenFloatOk.visibility = View.VISIBLE
            }

            1 -> {
                tvOpenLockShow.visibility = View.GONE
                imgOpenLockOk.visibility = View.VISIBLE
                config.lockShowPermission = true
            }

            2 -> {
                tvOpenPop.visibility = View.GONE
                imgOpenPopOk.visibility = View.VISIBLE
                config.backgroundPopPermission = true
            }
        }
        com.dalritro.pipi.wallpaper.charge.ChargeManager.saveChargeConfig(config)
    }

    /**
     * Views are found on first access and kept until clearViewCache; ids that resolve to null are
     * retried because getOrPut treats null as absent.
     */
    override fun findCachedView(resId: Int): View? {
        return viewCache44.getOrPut(resId) {
            findViewById(resId)
        }
    }

    override fun clearViewCache() {
        viewCache44.clear()
    }
}
