/*
 * Shows a wallpaper bitmap scaled to fill the view with a centre crop, and lays a QR image and an
 * editing overlay over it at a rectangle given in the wallpaper bitmap's own pixel coordinates.
 * When the bitmap loads or the view resizes, calculateContentScale works out the scale and crop
 * offsets. transformRect then uses them to map the stored rectangle into view pixels, which place
 * the QR view, the overlay and the tap test. All position and load state lives in private fields
 * that viewState and the saved-state Bundle copy out and restoreState writes back. restoreState
 * then reloads the image URL and the QR file.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.Logger
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.RequestOptions as ImageOptions
import com.bumptech.glide.request.target.SimpleTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.StringDecoder

/**
 * 全面屏壁纸预览控件：图层1为壁纸,图层2为二维码
 *
 * 二维码图片操作UI 通过  [overlayLayout] 持有
 *
 * 内部处理了壁纸背景适配全面屏的逻辑
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = StringDecoder.decode("")

    /**
     * Size of the last loaded wallpaper bitmap in pixels, and the basis for the scale and crop
     * offsets.
     */
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f

    /**
     * 壁纸居中裁剪后在X轴上的偏移量(按图片原始尺寸计)
     */
    private var offsetX = 0f

    /**
     * 壁纸居中裁剪后在Y轴上的偏移量(按图片原始尺寸计)
     */
    private var offsetY = 0f

    /**
     * 壁纸图片到控件尺寸的缩放比例
     */
    private var contentScale = 1f
    /**
     * QR area in bitmap pixel coordinates, before cropping and scaling. While it is null, QR
     * layout, QR loading, overlay layout and the tap test all do nothing or fall through.
     */
    private var qrRect: RectF? = null
    /**
     * Rotation in degrees, applied to both the QR view and the overlay about their centres.
     */
    private var qrRotation = 0f
    /**
     * Guards onSizeChanged. The scale cannot be computed until bitmapWidth and bitmapHeight are
     * known.
     */
    private var bitmapLoaded = false
    private var imageUrl: String? = null
    private var filePath: String? = null

    /**
     * The wallpaper is added first and the QR view second, so the QR draws on top; inflateOverlay
     * adds the overlay last, above both.
     */
    private val wallpaperImage = createWallpaperImageView()
    private val qrImageView = createQRImageView()

    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    /**
     * Holds at most one overlay at a time, because inflateOverlay removes the previous one before
     * adding a new one.
     */
    private var overlayLayout: ScalableConstraintLayout? = null

    /**
     * Hide-only: passing false leaves the overlay as it is rather than showing it.
     */
    fun hideOverlay(hide: Boolean) {
        if (hide) overlayLayout?.isVisible = false
    }

    var materialId: String

    init {
        addView(wallpaperImage)
        addView(qrImageView)
        materialId = ""
    }

    /**
     * 当前控件状态
     */
    var viewState: WallpaperQRContainerState
        get() = WallpaperQRContainerState(
            bitmapWidth,
            bitmapHeight,
            offsetX,
            offsetY,
            contentScale,
            qrRect,
            qrRotation,
            bitmapLoaded,
            filePath,
            imageUrl,
            materialId
        )
        set(value) {
            // Assigning a state replays it fully. This includes reloading the image URL and the QR
            // file, so it is not a plain field copy.
            restoreState(value)
        }


    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val viewState =
                state.getParcelable<WallpaperQRContainerState>(StringDecoder.decode(""))
            if (viewState != null) {
                restoreState(viewState)
            }
            // The parent's own state is unwrapped from the Bundle so FrameLayout gets back the
            // object it saved in onSaveInstanceState.
            super.onRestoreInstanceState(state.getParcelable(StringDecoder.decode("")))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Wraps the parent's state and this view's snapshot in one Bundle, which
     * onRestoreInstanceState unpacks.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val viewState = viewState
        val bundle = Bundle()
        bundle.putParcelable(StringDecoder.decode(""), superState)
        bundle.putParcelable(StringDecoder.decode(""), viewState)
        return bundle
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new view size changes the centre-crop scale and offsets, so every overlay position
        // must be recomputed.
        if (bitmapLoaded) updateAllLayout()
    }

    // 抬起时判断是否点中了二维码区域
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Claiming ACTION_DOWN makes sure this view receives the matching ACTION_UP that does
            // the hit test.
            MotionEvent.ACTION_DOWN -> true

            MotionEvent.ACTION_UP -> {
                val qrRect = qrRect ?: return super.onTouchEvent(event)
                val transformRect = transformRect(qrRect)
                // Both the rectangle and the touch point are in view pixels, so the test runs
                // after transformRect.
                if (transformRect.contains(event.x, event.y)) {
                    onQRCodeOverlayClickListener?.onQRCodeClick()
                    trackOverlayEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    return true
                } else {
                    onQRCodeOverlayClickListener?.onOutsideClick()
                }
                // An outside tap is still reported as handled after onOutsideClick fires.
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    private fun createWallpaperImageView(): ImageView {
        return ImageView(context).apply {
            // CENTER_CROP must match calculateContentScale, which rebuilds the same scale and crop
            // offsets by hand.
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    private fun createQRImageView(): ImageView {
        return ImageView(context).apply {
            // Stays hidden until setFilePath finds an existing file.
            visibility = View.GONE
        }
    }

    /**
     * 加载图片并设置图片URL
     * @param url 需要加载的图片URL
     */
    fun setImageUrl(url: String) {
        // Stored before the load starts, so a saved state keeps the URL even if the load has not
        // finished.
        imageUrl = url
        ImageLoader3.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageTarget<Bitmap>() {
                // A failed load clears the wallpaper and drops bitmapLoaded, so later resizes skip
                // layout.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    resetImage()
                }

                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    // The bitmap's real size feeds the crop maths, not the URL's.
                    setWallpaperBitmap(bitmap)
                }

            })
    }

    /**
     * 设置二维码摆放位置.
     *
     * @param centerX 二维码的中心x点
     * @param centerY 二维码的中心y点
     * @param width 二维码的宽
     * @param height 二维码的高
     * @param rotation 旋转角度(度)
     */
    fun setQRPosition(
        centerX: Float,
        centerY: Float,
        width: Float,
        height: Float,
        rotation: Float
    ) {
        // Converts centre and size to edges, e.g. centre 540 and width 200 give left 440 and right
        // 640.
        qrRect = RectF().also {
            it.left = centerX - width / 2
            it.top = centerY - height / 2

            it.right = centerX + width / 2
            it.bottom = centerY + height / 2
        }

        qrRotation = rotation

        // Posted so the layout uses the view's measured width and height, and so the overlay is
        // rebuilt on the UI thread.
        post {
            inflateOverlay()
            updateQRImageLayout()
        }
    }

    fun isQRImageVisible(): Boolean = qrImageView.visibility == VISIBLE

    /**
     * 设置二维码文件路径
     * @param path 二维码文件路径
     */
    fun setFilePath(path: String) {
        // Any QR file change hides the editing overlay first.
        overlayLayout?.isVisible = false
        filePath = path
        // An empty or missing path clears the QR image instead of loading it.
        if (path.isNotEmpty() && File(path).exists()) {
            showQRFile(path)
        } else {
            clearQRImage()
        }
        // Runs in both branches so the QR view's bounds follow the current rectangle and scale.
        updateQRImageLayout()
    }


    /**
     * 重置图片显示状态
     */
    private fun resetImage() {
        wallpaperImage.setImageDrawable(null)
        bitmapLoaded = false
    }

    /**
     * 设置壁纸位图
     * @param bitmap 壁纸位图
     */
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperImage.setImageBitmap(bitmap)
        bitmapWidth = bitmap.width.toFloat()
        bitmapHeight = bitmap.height.toFloat()
        bitmapLoaded = true
        updateAllLayout()
    }

    /**
     * 恢复状态
     * @param state 状态信息
     */
    private fun restoreState(state: WallpaperQRContainerState) {
        bitmapWidth = state.bitmapWidth
        bitmapHeight = state.bitmapHeight
        offsetX = state.offsetX
        offsetY = state.offsetY
        contentScale = state.contentScale
        qrRect = state.qrRect
        qrRotation = state.qrRotation
        // The overlay is rebuilt before the file and URL are reapplied, because setFilePath hides
        // it right away.
        inflateOverlay()
        // Set from the saved state before the reload finishes, so a resize during the reload uses
        // the restored bitmap size.
        bitmapLoaded = state.bitmapLoaded
        filePath = state.filePath
        imageUrl = state.imageUrl
        if (bitmapLoaded && imageUrl != null) {
            setImageUrl(imageUrl!!)
        }
        // 恢复二维码
        if (filePath != null) {
            // Checks the file on disk again; a file deleted since saving ends with the QR cleared.
            setFilePath(filePath!!)
        }
    }

    /**
     * 更新布局
     */
    private fun updateAllLayout() {
        // The scale is computed first, because the QR and overlay placement both read contentScale
        // and the offsets.
        calculateContentScale()
        updateQRImageLayout()
        updateOverlayLayout()
    }

    /**
     * 计算内容缩放
     */
    private fun calculateContentScale() {
        // The two aspect ratios decide which side fills the view, and the other side is cropped
        // evenly at both ends.
        val viewRatio = width / height.toFloat()
        val imageRatio = bitmapWidth / bitmapHeight
        if (viewRatio > imageRatio) {
            contentScale = width / bitmapWidth
            offsetX = 0f
            offsetY = (contentScale * bitmapHeight - height) / 2 / contentScale
        } else {
            // Taller view than image: height fills the view and width is cropped. For a 1080×2340
            // view and a 1080×1920 bitmap, the scale is 1.21875 and offsetX is (1316.25 − 1080) /
            // 2 / 1.21875 ≈ 96.9 bitmap pixels.
            contentScale = height / bitmapHeight
            offsetX = (contentScale * bitmapWidth - width) / 2 / contentScale
            offsetY = 0f
        }
    }

    /**
     * 更新二维码片布局
     */
    private fun updateQRImageLayout() {
        val rect = qrRect ?: return
        val transformRect = transformRect(rect)
        qrImageView.apply {
            // The QR view is positioned with FrameLayout margins from the top-left corner; its
            // size comes from the transformed rectangle, truncated to whole pixels.
            layoutParams = LayoutParams(
                transformRect.width().toInt(),
                transformRect.height().toInt()
            ).apply {
                leftMargin = transformRect.left.toInt()
                topMargin = transformRect.top.toInt()
            }
            // The pivot is the view's centre, so rotating does not move its centre away from the
            // rectangle's centre.
            pivotX = transformRect.width() / 2f
            pivotY = transformRect.height() / 2f
            rotation = qrRotation
        }
    }

    /**
     * 转换矩形
     * @param rect 原始矩形
     * @return 转换后的矩形
     */
    private fun transformRect(rect: RectF): RectF {
        // Subtracts the crop offset in bitmap pixels, then scales to view pixels. With offsetX
        // 96.9 and scale 1.21875, a left edge of 200 maps to about 125.6.
        return RectF(rect).apply {
            offset(-offsetX, -offsetY)
            left *= contentScale
            top *= contentScale
            right *= contentScale
            bottom *= contentScale
        }
    }

    /**
     * 显示二维码文件
     * @param path 二维码文件路径
     */
    private fun showQRFile(path: String) {
        qrImageView.isVisible = true
        // The click listener makes the QR view clickable, so taps on it toggle the overlay there.
        bindQRImageClick()
        loadImage(path)
    }

    /**
     * 清除二维码显示
     */
    private fun clearQRImage() {
        qrImageView.apply {
            setImageDrawable(null)
            isVisible = false
        }
    }

    /**
     * 绑定二维码点击事件
     */
    private fun bindQRImageClick() {
        qrImageView.setOnClickListener {
            trackOverlayEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // With no overlay, the null fallback gives false and the assignment is skipped by the
            // safe call.
            overlayLayout?.isVisible = !(overlayLayout?.isVisible ?: true)
        }
    }

    /**
     * 按二维码区域尺寸加载二维码图片
     * @param filePath 二维码文件路径
     */
    private fun loadImage(filePath: String) {
        // With no rectangle yet, nothing is loaded and the QR view stays visible but empty.
        val rect = qrRect ?: return
        val transformRect = transformRect(rect)
        // Decodes the file at the on-screen size of the QR area.
        val options =
            ImageOptions().override(
                transformRect.width().toInt(),
                transformRect.height().toInt(),
            )
        ImageLoader3.with(context)
            .load(filePath)
            .apply(options)
            .into(qrImageView)
    }

    /**
     * 重新加载二维码操作浮层
     */
    private fun inflateOverlay() {
        overlayLayout?.let { removeView(it) }
        // Inflated with attachToRoot false so it gets FrameLayout params, which
        // updateOverlayLayout casts and edits.
        overlayLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, this, false) as ScalableConstraintLayout
        overlayLayout?.let { layout ->
            layout.findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                reportEvent(StringDecoder.decode(""))
                onQRCodeOverlayClickListener?.onReplaceQRCodeClick()
            }
            layout.findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                reportEvent(StringDecoder.decode(""))
                onQRCodeOverlayClickListener?.onReCropQRCodeClick()
            }
            addView(layout)
            Logger.logDebug(logTag, StringDecoder.decode(""))
            // Runs after the overlay has been added and laid out. It positions the overlay and
            // then hides it until the QR view is tapped.
            post {
                updateOverlayLayout()
                layout.isVisible = false
                Logger.logDebug(
                    logTag,
                    "${StringDecoder.decode("")}${overlayLayout?.width}${StringDecoder.decode("")}${overlayLayout?.height}"
                )
            }
        }
    }

    /**
     * 更新叠加布局
     */
    private fun updateOverlayLayout() {
        val rect = qrRect ?: return
        val transformRect = transformRect(rect)
        val overlayLayout = overlayLayout
        if (overlayLayout != null) {
            // Only the margins are changed; the overlay keeps its inflated size and is scaled
            // instead.
            val params = overlayLayout.layoutParams as LayoutParams
            params.leftMargin = transformRect.left.toInt()
            params.topMargin = transformRect.top.toInt()
            overlayLayout.layoutParams = params
            overlayLayout.apply {
                // The scale is relative to a base width of 160, e.g. a 240-pixel QR area gives
                // 1.5.
                scaleFactor = transformRect.width() / overlayLayoutWidth
                Logger.logDebug(
                    logTag,
                    "${StringDecoder.decode("")}${transformRect.width()}${StringDecoder.decode("")}$scaleFactor"
                )
                // The same centre pivot and rotation as the QR view keep the overlay lined up with
                // it.
                pivotX = transformRect.width() / 2f
                pivotY = transformRect.height() / 2f
                rotation = qrRotation
            }
        }
        Logger.logDebug(logTag, StringDecoder.decode(""))
    }

    /**
     * 充当二维码尺寸作为基准
     */
    private val overlayLayoutWidth = 160

    /**
     * 上报qrcode相关事件
     * @param eventRegion 事件区域
     * @param service_action 事件动作
     */
    private fun trackOverlayEvent(eventRegion: String, service_action: String) {
        // The event label depends on whether the QR image is currently visible.
        val somethingLabel = StringDecoder.decode(if (qrImageView.isVisible) "" else "")
        val extra = EventTracker
        val map = extra.buildEvent(
            StringDecoder.decode(""),
            thingValue = somethingLabel,
            eventRegion = eventRegion,
            serviceKey = service_action,
            materialId = materialId
        )
        extra.track(StringDecoder.decode(""), map)
    }

    /**
     * 上报二维码操作按钮的点击事件
     * @param eventRegion 事件区域
     */
    private fun reportEvent(eventRegion: String) {
        // Unlike trackOverlayEvent, the label and action do not depend on QR visibility; only the
        // region passed in varies.
        val props = EventTracker.buildEvent(
            label = StringDecoder.decode(""),
            thingValue = StringDecoder.decode(""),
            eventRegion = eventRegion,
            serviceKey = StringDecoder.decode(""),
            materialId = materialId
        )
        EventTracker.track(StringDecoder.decode(""), props)
    }

    /**
     * 二维码浮层相关的点击回调
     */
    interface OnQRCodeOverlayClickListener {
        /**
         * Fires from the overlay's replace button.
         */
        fun onReplaceQRCodeClick()

        /**
         * Fires on ACTION_UP inside the transformed QR rectangle in this container's onTouchEvent.
         */
        fun onQRCodeClick()

        /**
         * Fires from the overlay's re-crop button.
         */
        fun onReCropQRCodeClick()

        /**
         * Fires on ACTION_UP outside the QR rectangle once a rectangle exists.
         */
        fun onOutsideClick()
    }

}
