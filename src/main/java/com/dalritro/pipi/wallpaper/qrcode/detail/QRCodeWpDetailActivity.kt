/*
 * Shows a QR-code wallpaper detail screen: the user picks a gallery image, crops it square and
 * places it in the QR slot of the wallpaper preview, then previews it or sets it as wallpaper. The
 * wallpaper bean arrives through start's intent extra and is held by the view model, which also
 * keeps the picked media and a snapshot of the container's state across recreation. Apply and
 * set-wallpaper clicks pass through the same steps: an upload dialog when no QR image is shown,
 * then an optional ad step, then the action itself. Crop results return through onActivityResult,
 * and the set-wallpaper outcome arrives as an EventBus event.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSlot2
import unnamed.AppStateManager as AppConfig
import unnamed.AdListener3
import unnamed.AdLoadCallback
import unnamed.Logger
import com.yalantis.ucrop.UCrop as CropHelper
import unnamed.EventTracker
import com.luck.picture.lib.config.SelectMimeType as MediaType2
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import com.luck.picture.lib.interfaces.OnResultCallbackListener as OnLocalMediaResult
import unnamed.ByteBufferReader
import unnamed.ImageEngineFactory
import com.luck.picture.lib.basic.PictureSelector as MediaPicker
import com.lxj.xpopup.XPopup

/**
 * 二维码壁纸详情页。
 */
class QRCodeWpDetailActivity :
    BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    companion object {
        /**
         * Intent extra key used by both start and initView; the bean is found only while both read
         * this same constant.
         */
        private val EXTRA_BEAN = StringDecoder.decode("")

        /**
         * Puts the bean into the intent as a parcelable extra and starts the screen from the
         * caller's context without asking for a result.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            val intent = Intent(context, QRCodeWpDetailActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            context.startActivity(intent)
        }
    }


    /**
     * On a fresh launch the bean is read from the intent and pushed into the container. After
     * recreation the bean comes from the view model, and the container is restored from the
     * snapshot taken in onSaveInstanceState. Listeners and the LiveData observer are attached on
     * both paths.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so onMessageEvent receives events only while
        // the activity exists.
        EventBus.getDefault().register(this)
        //设置防止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        if (savedInstanceState == null) {
            viewModel.reportEventWithTag("", StringDecoder.decode(""))
            // getParcelableExtra returns null when the extra is missing; the block below is then
            // skipped and the views keep their layout defaults.
            viewModel.wallpaperBean = intent.getParcelableExtra(EXTRA_BEAN)
            val bean = viewModel.wallpaperBean
            if (bean != null) {
                binding.wallpaperNameView.text = bean.wallpaperName
                binding.wallpaperQRContainer.materialId = bean.id.toString()
                binding.wallpaperQRContainer.setImageUrl(bean.previewImage)
                val layerInfo = bean.layerInfo
                // Only the layer's t value is converted to Float; x, y, w and h are passed
                // unchanged.
                binding.wallpaperQRContainer.setQRPosition(
                    layerInfo.x,
                    layerInfo.y,
                    layerInfo.w,
                    layerInfo.h,
                    layerInfo.t.toFloat(),
                )
            }
        } else {
            // 重建时从 VM 恢复
            binding.wallpaperNameView.text = viewModel.wallpaperBean?.wallpaperName
            // Reads back the snapshot taken by captureViewState; the intent is not read on this
            // path.
            viewModel.restoreViewState(binding.wallpaperQRContainer)
            binding.pickImageButton.text = StringDecoder.decode("")
        }

        // The replace tap and the QR tap both open the gallery. Re-crop reuses the last picked
        // media and does nothing if no image has been picked yet.
        binding.wallpaperQRContainer.onQRCodeOverlayClickListener = object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onReplaceQRCodeClick() {
                openGallery()
            }

            override fun onQRCodeClick() {
                openGallery()
            }

            override fun onReCropQRCodeClick() {
                viewModel.media?.let { startCropFor(it) }
            }

            override fun onOutsideClick() {
                // Toggles the QR view: VISIBLE becomes GONE, and GONE or INVISIBLE becomes
                // VISIBLE.
                binding.qrCodeView.visibility = if (binding.qrCodeView.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // 事件绑定
        binding.backButton.setOnClickListener(::onBackClick)
        binding.pickImageButton.setOnClickListener(::onPickImageClick)
        binding.setWallpaperButton.setOnClickListener(::onSetWallpaperClick)
        binding.applyButton.setOnClickListener(::onApplyClick)

        // Download results started by loadPreview arrive here; the observer is bound to this
        // activity's lifecycle.
        viewModel.getResultLiveData().observe(this) { result -> onUploadResult(result) }
    }

    // ----------------------------------------------------------- Click Handlers

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onPickImageClick(v: View) {
        // The tag includes the button's current text, which the restore branch and
        // applyCroppedImage both change, so the logged tag differs once an image is in place.
        viewModel.reportEventWithTag(
            binding.pickImageButton.text.toString() + StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        openGallery()
    }

    private fun onApplyClick(v: View) {
        viewModel.reportEventWithTag(StringDecoder.decode(""), StringDecoder.decode(""))
        // Apply and set-wallpaper follow the same order: the upload-dialog check first, then the
        // ad check, and only then the action.
        if (checkShowUploadDialog()) {
            return
        }
        if (!viewModel.shouldShowAd()) {
            loadPreview()
            return
        }
        showAdThen { loadPreview() }
    }

    private fun onSetWallpaperClick(v: View) {
        viewModel.reportEventWithTag(StringDecoder.decode(""), StringDecoder.decode(""))
        if (checkShowUploadDialog()) {
            return
        }
        if (!viewModel.shouldShowAd()) {
            execSetWallpaper()
            return
        }
        showAdThen { execSetWallpaper() }
    }

    // ----------------------------------------------------------- Helpers

    /**
     * 保存当前二维码壁纸，成功后弹出设置壁纸对话框，失败时提示。
     */
    private fun execSetWallpaper() {
        // The coroutine runs in lifecycleScope and ends with the activity; a missing bean stops it
        // before anything is hidden or saved.
        lifecycleScope.launch{
            val bean = viewModel.wallpaperBean ?: return@launch
            binding.wallpaperQRContainer.hideOverlay(true)

            // The container's state is captured into the view model first, then the same container
            // is rendered to a file. On success, the saved file's path goes to the setup dialog.
            viewModel.captureViewState(binding.wallpaperQRContainer)
            val cacheSaveResult = viewModel.saveViewAsBitmap(binding.wallpaperQRContainer)

            if (cacheSaveResult.success) {
                QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, cacheSaveResult.filePath)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

    }


    /**
     * 容器加载中时不拦截；否则弹出上传对话框。
     *
     * @return true 时调用方不再继续
     */
    private fun checkShowUploadDialog(): Boolean {
        // A visible QR image lets callers continue. Otherwise this returns true even when the bean
        // is null and no dialog appears, so the caller stops in both cases.
        if(binding.wallpaperQRContainer.isQRImageVisible()) return false
        viewModel.wallpaperBean?.let { bean ->
            QRCodeWpUploadDialog.show(this, bean) {
                openGallery()
            }
        }
        return true
    }

    private fun loadPreview() {
        // The overlay is hidden before the view model starts the download; the outcome comes back
        // through getResultLiveData to onUploadResult.
        binding.wallpaperQRContainer.hideOverlay(true)
        viewModel.downloadQRCode(binding.wallpaperQRContainer)

    }

    private fun openGallery() {
        viewModel.reportEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        // Opens the picker for images only, with the camera entry shown and at most one selection.
        MediaPicker.create(this).openGallery(MediaType2.ofImage()).setMaxSelectNum(1)
            .isDisplayCamera(true).setFilterMaxFileSize(20480L).setSelectionMode(1).setImageEngine(ImageEngineFactory.create()).forResult(
                object : OnLocalMediaResult<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // An empty list returns here. A null list passes this check, because null
                        // == true is false, and returns at the next one.
                        if (result?.isEmpty() == true) {
                            return
                        }
                        if (result == null) {
                            return
                        }
                        viewModel.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                        // Only the first item is used. It is stored in the view model so
                        // onReCropQRCodeClick can crop it again later.
                        val media = result.first()
                        viewModel.media = media
                        startCropFor(media)
                    }

                    // Cancelling only logs an event; the stored media is left unchanged.
                    override fun onCancel() {
                        viewModel.reportEvent(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                        )
                    }
                })
    }

    private fun startCropFor(media: LocalMedia) {
        viewModel.reportEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        val uri = Uri.parse(media.getPath())
        // The current time in milliseconds is part of the file name, so crops started in different
        // milliseconds write separate files in the cache directory.
        val destinationUri = Uri.fromFile(File(cacheDir,StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("")))
        CropHelper.of(uri, destinationUri)
            .withOptions(CropHelper.Options().apply {
                // 1f.toInt() is 1, so the only ratio offered is titled 1:1 with a 1 by 1 ratio,
                // and index 0 selects it.
                setAspectRatioOptions(0, AspectRatio("${1f.toInt()}:${1f.toInt()}", 1f, 1f))
                setAllowedGestures(1, 2, 1)
            })
            .start(this)
    }



    private fun showAdThen(action: () -> Unit) {

        val eventHelper = EventHelper().apply {
            actionType = 15
            viewModel.wallpaperBean?.let { bean = it }
        }
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            eventHelper,
            object : AdLoadCallback {
                override fun onConfirm() {
                    AppConfig.showProgressBar(StringDecoder.decode(""), 1)
                    AdSlot2.AdSlotBuilder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL,
                    )
                        .skipChecks()
                        .listener(object : AdListener3() {
                            override fun onAdShown(ad: AdSlot2) {
                                AppConfig.dismissProgressBar()
                                action()
                            }

                            override fun onAdClosed(ad: AdSlot2) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        resultDescription = StringDecoder.decode(""),
                                    )
                                )
                                action()
                            }
                            override fun onAdFailed(ad: AdSlot2) {
                                AppConfig.dismissProgressBar()
                            }
                            override fun onAdLoaded(ad: AdSlot2) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        resultDescription = StringDecoder.decode(""),
                                    )
                                )
                            }
                        })
                        .build()
                        .loadAd(this@QRCodeWpDetailActivity)
                }
            }
        )
    }

    /**
     * Shows a toast and logs an event for the download result; the success and failure paths
     * differ only in the texts they pass.
     */
    private fun onUploadResult(result: QRCodeWpDetailVM.SaveResult) {
        if (result.success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            viewModel.reportEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            viewModel.reportEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are tested in order. A successful crop needs both RESULT_OK and request code
        // 69. The error and cancel branches test the result code alone, so a cancel returned from
        // any screen this activity launched is logged here.
        when {
            resultCode == Activity.RESULT_OK && requestCode == 69 -> {
                val resultUri = CropHelper.getOutput(data!!)
                // 记录裁剪完成
                viewModel.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                // A null output URI skips applying the image, but the completion event is still
                // logged.
                resultUri?.let { applyCroppedImage(it) }
            }
            resultCode == 96 -> {
                // Result code 96 is read as a crop error from the returned intent; the error is
                // printed and a toast is shown.
                val cropError = CropHelper.getError(data!!)
                cropError?.printStackTrace()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            resultCode == Activity.RESULT_CANCELED -> {
                // 记录裁剪取消（用户在编辑页取消）
                viewModel.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }
    }

    private fun applyCroppedImage(uri: Uri) {
        // The previous preview is reset before the new file is set on the container, and the
        // button text is switched afterwards.
        viewModel.resetPreview()
        binding.wallpaperQRContainer.setFilePath(ByteBufferReader.pathOf(uri))
        binding.pickImageButton.setText(StringDecoder.decode(""))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is logged after the default back handling has run.
        viewModel.reportEventWithTag(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** 壁纸设置成功后弹出成功对话框 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so the popup is built directly; a
        // failed event is ignored.
        if (event.isSuccess) {
            viewModel.markSetSuccess()
            // Back press cannot dismiss this popup. A missing bean passes id 0, which becomes the
            // string "0".
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(QRCodeSetSuccessfulDialog(this, (viewModel.wallpaperBean?.id ?: 0).toString()))
                .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.logInfoWithFlag(StringDecoder.decode(""), StringDecoder.decode(""), true)
        super.onSaveInstanceState(outState)

        // The container's state is captured after the superclass call; initView's else branch
        // restores it when the activity is recreated.
        viewModel.captureViewState(binding.wallpaperQRContainer)
    }
}
