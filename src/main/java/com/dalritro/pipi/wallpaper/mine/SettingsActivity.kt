/*
 * Runs the settings screen, which shows the cache size and lets the user clear the cache. It can
 * also toggle a special option behind a confirm dialog, open the about screen and sign out.
 * initData resolves the cache directory first, and the size display and the clean action both rely
 * on it. File work runs on a background thread, and the results are posted back to the UI thread.
 * Signing out is broadcast as a LoginEvent on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.layout_settings_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppReporter
import unnamed.LoginEvent
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
class SettingsActivity : BaseActivity() {
    /**
     * Filled in by initData; updateCacheSize and the clean action read it, so they assume initData
     * has already run.
     */
    var cacheDir: String = ""

    override fun initViews() {
        super.initViews()

        tvTitle.text = StringDecoder.decode("")
    }

    override fun bindBackButton() {
        super.bindBackButton()

        rlSettingAbout.setOnClickListener(::onAboutClicked)
        rlSettingClean.setOnClickListener(::onCleanClicked)
        tvSettingQuit.setOnClickListener(::onQuitClicked)
        rlSettingPolicy.setOnClickListener(::onPolicyClicked)
        cbSettingSpecial.setOnClickListener(::onSpecialCheckClicked)
    }

    override fun initData() {
        super.initData()

        cacheDir = WallPaperModuleHelper.getCacheDirPath(this)
        updateCacheSize()
        // The quit row is visible only while a user profile exists.
        if (UserManager.hasUserProfile()) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }

    private fun updateCacheSize() {
        // Measuring the directory is file I/O, so it runs off the UI thread; the formatted size
        // string is then set on the UI thread.
        runOnCachedThread {
            val size = FileUtils.getSize(cacheDir)
            runOnUiThread {
                tvCleanAbleSize.text = size
            }
        }
    }

    private fun onAboutClicked(v: View) {
        startActivity(Intent(this, AboutAct::class.java))
    }

    private fun onPolicyClicked(v: View) {
        // The policy row only calls reportBasicInfo with this activity; no screen is opened from
        // here.
        AppReporter.reportBasicInfo(this)
    }

    private fun onSpecialCheckClicked(v: View) {
        // Reads the box after the click. If it is unchecked, it is put back to checked and the
        // dialog decides: confirm keeps it checked, cancel unchecks it. If it reads checked,
        // nothing else happens, so turning it on needs no dialog.
        if (!cbSettingSpecial.isChecked) {
            cbSettingSpecial.isChecked = true
            DialogBuilder(this)
                .asCustom(GeneralDialog(this)
                    .setMode(GeneralDialog.Mode.LEFT.name)
                    .setTitle(StringDecoder.decode(""))
                    .setContent(StringDecoder.decode(""))
                    .setCallback(object : GeneralDialog.Callback {
                        override fun onConfirm() {
                            cbSettingSpecial.isChecked = true
                        }

                        override fun onCancel() {
                            cbSettingSpecial.isChecked = false
                        }
                    }))
                .show()
        }
    }

    private fun onCleanClicked(v: View) {
        val activity = this
        DialogBuilder(this)
            .asCustom(GeneralDialog(this)
                .setTitle(StringDecoder.decode(""))
                .setContent(StringDecoder.decode(""))
                .setCallback(object : GeneralDialog.Callback {
                    override fun onConfirm() {
                        runOnCachedThread {
                            // Deleting the directory contents and clearing DownloadHelper both
                            // happen on the background thread, before control returns to the UI
                            // thread.
                            val flag = FileUtils.deleteAllInDir(cacheDir)
                            DownloadHelper.clearAll()

                            runOnUiThread {
                                // Only a successful delete re-measures the directory; on failure
                                // the old size label stays.
                                if (flag) {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                    activity.updateCacheSize()
                                } else {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            }
                        }
                    }

                    override fun onCancel() {}

                }))
            .show()
    }

    private fun onQuitClicked(v: View) {
        val activity = this
        DialogBuilder(this)
            .asCustom(GeneralDialog(this)
                .setTitle(StringDecoder.decode(""))
                .setContent(StringDecoder.decode(""))
                .setCallback(object : GeneralDialog.Callback {
                    override fun onConfirm() {
                        // Hides the quit row at once. Any actual sign-out work is left to
                        // subscribers of LoginEvent on the default bus.
                        activity.tvSettingQuit.visibility = View.GONE
                        EventBus.getDefault().post(LoginEvent(isLogin = false))
                    }

                    override fun onCancel() {}
                }))
            .show()
    }

}
