/*
 * Drives the editor for a shaking-avatar widget. It lazily reads a ShakeAvatarConfig and offers an
 * avatar list made of one itemType 0 entry followed by the ShakeAvatarEnum presets. It draws the
 * chosen avatar into ivAvatar and the background colour and alpha into bg. The background and
 * alpha setters first call the base class, then store the value in config and then update the
 * view. setupViews applies the avatar, then the background, then the alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.BorderRenderer
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.WidgetConfigEntity

/**
 * 图片摇晃头像编辑提供者
 */
class PictureShakeAvatarEditProvider(config: WidgetConfigEntity) : BaseEditProvider(config) {

    // 配置管理 - 延迟初始化
    private val configLazy = lazy {
        // Parsing happens only on first access. A null result is replaced by a default for the
        // widget code, so config is never null afterwards.
        widgetConfig.parseConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createDefault(widgetConfig.widgetCode)
    }
    private val config: ShakeAvatarConfig by configLazy

    /**
     * The list always has one more item than there are enum constants. The first item sets only
     * itemType 0, and the rest follow the enum's declaration order.
     */
    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        return arrayListOf(
            CustomAvatarBean(itemType = 0)
        ).apply {
            addAll(ShakeAvatarEnum.values().map { enum ->
                CustomAvatarBean(
                    resName = enum.resName,
                    resId = enum.previewResId,
                    itemType = 1
                )
            })
        }
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun updateAvatar() {
        super.updateAvatar()
        val avatarBean = config.avatar.customAvatarBean
        val view = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.ivAvatar)

        // A local file path wins over a preset name. If both are empty, the avatar image is
        // cleared.
        when {
            avatarBean.filePath.isNotEmpty() -> {
                ImageLoader3.with(rootView.context)
                    .load(avatarBean.filePath)
                    .into(view)
            }

            avatarBean.resName.isNotEmpty() -> {
                // When no match is found for the name, nothing is loaded and ivAvatar keeps
                // whatever image it had before.
                val resId = BorderRenderer.findByResName(avatarBean.resName)
                resId?.let {
                    ImageLoader3.with(rootView.context)
                        .load(it.resId)
                        .into(view)
                }
            }

            else -> view.setImageDrawable(null)
        }
    }

    /**
     * Alpha is applied to the bg view, the same ImageView that setBackgroundColor paints, so a
     * colour change and an alpha change both land on one view.
     */
    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        val view = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)
        AlphaApplier.applyAlpha(view, config.alpha)
    }

    /**
     * The avatar option is passed as stored, while colour and alpha are wrapped in new EditConfig
     * objects holding their current values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.avatar, EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun setupViews(context: Context) {
        updateAvatar()
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun getPreviewSizes(): List<Size> = listOf(
        Size(4, 3)
    )

    /**
     * key is ignored, so every key gets this preview layout.
     */
    override fun getLayoutRes(key: String): Int =
        R.layout.layout_widget_creativity_shake_avatar_22_1_preview

    override fun setBackgroundColor(color: BackgroundColorChoose) {
        super.setBackgroundColor(color)
        config.backgroundColor = color
        // The colour is applied from config after it has been updated, so the helper always sees
        // the value that was just chosen.
        val view = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg)

        // 应用背景色，回调中将背景图置为透明
        BackgroundColorHelper.applyBackground(
            context = rootView.context,
            imageView = view,
            colorChoose = config.backgroundColor
        ) {
            view.setImageResource(R.color.transparent)
        }
    }

    override fun startLayoutAnimation() {
        super.startLayoutAnimation()
        // The safe call skips the animation if this layout has no flAnimation container.
        rootView.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }
}
