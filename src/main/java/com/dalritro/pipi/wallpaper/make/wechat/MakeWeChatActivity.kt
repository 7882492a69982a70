/*
 * Screen that turns a user-made video into a WeChat/QQ decoration wallpaper by overriding hooks of
 * MakeVideoActivity. The drag bar stores its value in progress, which previews opacity on the
 * player's texture view and is later saved by startDownload as the opacity percent.
 * submitWallpaper lets the parent submit run only when at least one of the two checkboxes is
 * ticked and the overlay and accessibility permissions are present or granted through
 * DecorateController.requestPermission. startDownload saves the checkbox choices and opacity,
 * applies the wallpaper for the saved file and shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.Callback3
import unnamed.DecorateController
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 制作微信、QQ动态壁纸的页面，继承于MakeVideoActivity类
 */
class MakeWeChatActivity : MakeVideoActivity() {

    /**
     * Backing field for the isPlayerReady override, read and written with no other logic.
     */
    private var muted = false

    /**
     * Opacity percent from the drag bar. It starts at 100, so startDownload saves 100 if the bar
     * is never moved.
     */
    @JvmField
    var progress: Int = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun initViews() {
        super.initViews()
        // Hides the close icon only after super.initViews has set up the inherited views.
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }

    override fun bindBackButton() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener { exitWithResult() }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback{
            override fun onProgressChanged(progress: Int) {
                this@MakeWeChatActivity.progress = progress
                val progressText = progress.toString() + "%"
                //更新透明度
                runOnUiThread(Runnable {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressText
                    val decreaseAlpha = 0.4f
                    // Maps 0–100 onto alpha 0.4–0.8. For example, 0 gives 0.4, 50 gives 0.5 × 0.4
                    // + 0.4 = 0.6 and 100 gives 0.8, so the preview is never fully clear or fully
                    // opaque.
                    findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha = progress / 100f * decreaseAlpha + decreaseAlpha
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha)
                })

            }

        })
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener { openAppSwitch() }
        // Only swaps the preview image and stores nothing. Any id other than rbWx or rbQq leaves
        // the image as it is.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->

                when(checkedId) {
                    R.id.rbWx -> {
                        findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                    }
                    R.id.rbQq -> {
                        findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                    }
                }

        }
    }

    override val taskId: String get() {
        return StringDecoder.decode("")
    }

    override fun initListeners() {
        super.initListeners()

        // Runs after super.initListeners so that the inherited exoPlayer renders into this
        // layout's texture view, the same view whose alpha the drag bar changes.
        exoPlayer.setVideoTextureView(findViewById<TextureView>(R.id.makeWeChatPlayerView))


    }

    override var isPlayerReady: Boolean
        get() {
            return muted
        }
        set(play) {
            muted = play
        }

    /**
     * Saves the checkbox states and opacity, applies the wallpaper, then shows a success dialog
     * that Back cannot dismiss.
     */
    override fun startDownload() {
        //保存用户选择
        DecorateController.setServiceStartEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        DecorateController.setAlternateEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        val alpha = progress
        DecorateController.setOpacityPercent(alpha)

        // Marks the bean as user-made and identifies it by the name from getSavedFileName.
        val bean = WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = getSavedFileName()
        }
        //设置动态壁纸
        DecorateController.applyWallpaper(this,bean)

        //设置动态壁纸成功弹框
        DialogBuilder.Builder(this)
            .dismissOnBackPressed(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, taskId))
            .show()
    }

    //点击提交
    override fun submitWallpaper() {
        // Blocks the submit with a short toast when neither checkbox is ticked.
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked){
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // If both permissions are already present, the parent flow runs at once. Otherwise it
        // waits for the requestPermission callback.
        if (hasOverlayPermission()){
            super.submitWallpaper()
        }else{
            DecorateController.requestPermission(this@MakeWeChatActivity,object : Callback3<Int>{
                override fun call(result: Int) {
                    // Only result 1 continues to the parent submit. Any other value shows a toast
                    // and a failure dialog that Back cannot dismiss.
                    if (result == 1){
                        // The labelled super is needed because inside the anonymous Callback3 a
                        // plain super would refer to the callback's own supertype.
                        super@MakeWeChatActivity.submitWallpaper()
                    }else{
                        ToastUtils.showShort(StringDecoder.decode(""))
                        //设置动态壁纸失败弹框
                        DialogBuilder.Builder(this@MakeWeChatActivity)
                            .dismissOnBackPressed(false)
                            .asCustom(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null))
                            .show()
                    }

                }

            })
        }

    }

    //权限是否打开了
    private fun hasOverlayPermission(): Boolean{
        // Requires both the draw-overlays permission and DecorateController's accessibility check.
        // Below API 23 it returns false, so those devices always go through requestPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return PermissionUtils.isGrantedDrawOverlays() && DecorateController.isAccessibilityEnabled(this)
        }
        return false
    }

    /**
     * The helpers are private extension functions in the companion, so only this class calls them,
     * with the activity as receiver.
     */
    companion object{

        //打开应用切换设置界面
        private fun MakeWeChatActivity.openAppSwitch() {
            val intent = Intent(this, AppSwitchActivity::class.java)
            startActivity(intent)
        }

        private fun MakeWeChatActivity.exitWithResult() {
            // Tracks the exit event, including sourceName, before finish closes the screen.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), sourceName, StringDecoder.decode(""), StringDecoder.decode(""))
            )
            finish()
        }
    }
}
