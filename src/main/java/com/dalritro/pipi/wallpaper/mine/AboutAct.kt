/*
 * About page that shows a title, the app version and the app name, with rows that hand off to
 * LaunchHelper and AppReporter. On debug channels the logo counts rapid taps. count and handler
 * work together so that each tap within 500 ms of the previous one adds one, while a 500 ms pause
 * resets count to zero.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppStateManager as AppConfig
import unnamed.AppReporter
import unnamed.ChannelConfig
import unnamed.LaunchHelper
import unnamed.StringDecoder

/*
 * 关于我们页
 */
class AboutAct: BaseActivity() {
    /**
     * Taps in the current burst. It is changed only from the click listener and the main-looper
     * handler, so always on the UI thread.
     */
    var count = 0
    /**
     * Any message it receives resets count. onLogoTapped is the only sender here.
     */
    var handler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            count = 0
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }
    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // A decoded prefix followed by the installed version name from AppUtils.
        var version = StringDecoder.decode("") + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tvAboutVersion).text = version
        findViewById<TextView>(R.id.tvAboutName).text = getString(R.string.app_name)
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<RelativeLayout>(R.id.rlAboutDisclaimer).setOnClickListener { openDisclaimer() }
        findViewById<RelativeLayout>(R.id.rlAboutUserAgreement).setOnClickListener { openUserAgreement() }
        findViewById<RelativeLayout>(R.id.rlAboutPolicy).setOnClickListener { openPrivacyPolicy() }
        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener { onLogoTapped() }
    }

    companion object {

        private fun AboutAct.onLogoTapped() {
            // Tap counting is skipped outside debug channels and once tvDevicesId is already
            // visible.
            if (!ChannelConfig.isDebug()) return
            if (findViewById<TextView>(R.id.tvDevicesId).visibility == View.VISIBLE) return

            // Clearing pending messages restarts the 500 ms window, so taps less than 500 ms apart
            // keep adding to count.
            handler.removeCallbacksAndMessages(null)
            count++
            handler.sendEmptyMessageDelayed(4096, 500)
        }

        private fun AboutAct.openDisclaimer() {
            val param = StringDecoder.decode("")
            val appName = AppConfig.getSubtitle()

            // The string for launchFromJson is built by concatenation, with the subtitle from
            // AppConfig and param placed between decoded pieces.
            LaunchHelper.launchFromJson(
                this,
                StringDecoder.decode("") + appName + StringDecoder.decode("") + param + StringDecoder.decode("")
            )
        }

        private fun AboutAct.openUserAgreement() {
            // Hands off entirely to AppReporter, passing the activity.
            AppReporter.reportWithDeviceInfoOrOverride(this)
        }

        private fun AboutAct.openPrivacyPolicy() {
            AppReporter.reportWithPreferredId(this)
        }
    }
}
