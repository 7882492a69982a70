/*
 * Shows short-lived system overlay windows: a message banner near the top of the screen and
 * full-screen Lottie effects, plus a variant that plays an effect inside a view the caller
 * supplies. The two public request methods check the draw-over-apps permission through
 * PermissionUtils on Android 6.0+ and build the window only when it is granted. Below 6.0 they
 * build it directly. A main-thread timer detaches the banner, and an animator end listener
 * detaches the effect window. A per-day usage counter is kept under DAILY_COUNT_KEY in the store
 * returned by PrefsHolder.prefs().
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory as EffectAnimationLoader
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

object DesktopOverlayWidget {

    /**
     * Reached only through requestAudioOverlay. The banner spans the full screen width, while its
     * height and its distance from the top edge come from dimension resources.
     */
    private fun showAudioOverlayWindow(context: Context, setting: EditConfig.DesktopAudioSetting) {
        val windowManager =
            context.getSystemService(StringDecoder.decode("")) as WindowManager
        val params = WindowManager.LayoutParams()
        // 2038 / 2002: TYPE_APPLICATION_OVERLAY / TYPE_PHONE
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
        // The same raw flag mask is used for the effect window in showSpecialEffect, so both
        // overlays share one set of window flags.
        params.flags = 2951080
        params.windowAnimations = android.R.style.Animation_Translucent
        params.format = 1
        params.width = ScreenUtils.getScreenWidth()
        params.height = context.getDimenPixelSize(R.dimen.qook32)
        // Gravity.TOP | Gravity.START
        params.gravity = 8388659
        params.x = 0
        params.y = context.getDimenPixelSize(R.dimen.jpug)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_desktop_audio_message, null)
        val avatarView = view.findViewById<ImageView>(R.id.ivAvatar)
        val componentTextView = view.findViewById<TextView>(R.id.tvComponentText)
        val messageTextView = view.findViewById<TextView>(R.id.tvMessageText)
        // The avatar and both text lines are filled before addView, so the window appears already
        // populated.
        loadAvatarImage(avatarView, setting.avatar)
        componentTextView.text = setting.componentText
        messageTextView.text = setting.messageText
        windowManager.addView(view, params)
        // The handler is bound to the main looper so that removal runs on the UI thread, 3000 ms
        // after the view was added.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ removeOverlayView(windowManager, view) }, 3000)
    }

    /**
     * 从路径或资源名加载头像图片到ImageView
     * Load avatar image from path or resource name into ImageView
     */
    fun loadAvatarImage(imageView: ImageView, avatar: DesktopAudioAvatarBean) {
        // A file path takes priority over a resource name. A resName with no matching enum entry
        // leaves the previous image in place, while two empty fields clear the image. Example: an
        // empty filePath plus a resName that matches an entry sets that entry's resId.
        when {
            avatar.filePath.isNotEmpty() -> {
                WidgetUtils.setImageFromPath(avatar.filePath, imageView)
            }

            avatar.resName.isNotEmpty() -> {
                val avatarEnum = findDesktopAudioAvatar(avatar.resName)
                if (avatarEnum != null) {
                    imageView.setImageResource(avatarEnum.resId)
                }
            }

            else -> {
                imageView.setImageDrawable(null)
            }
        }
    }

    private fun removeOverlayView(windowManager: WindowManager, view: View) {
        windowManager.removeView(view)
    }

    /**
     * 带权限检查的特效悬浮窗请求
     * 流程：Android 6.0+ 检查权限 → 有权限显示特效，无权限先请求权限
     * 
     * Sequence: Android 6.0+ check permission → Display effect if granted, request permission if not
     * 
     * @param context 上下文
     * @param effectName 特效名称
     */
    fun requestSpecialEffectOverlay(context: Context, effectName: String) {
        // Android 6.0+ 需要检查悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is granted, the effect is built with the same context. When it is
            // denied, only a short toast is shown and no window is created.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showSpecialEffect(context, effectName)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        } else {
            // Android 6.0以下直接显示
            showSpecialEffect(context, effectName)
        }
    }

    /**
     * 显示特效悬浮窗
     * @param context 上下文
     * @param effectName 特效名称
     */
    private fun showSpecialEffect(
        context: Context,
        effectName: String
    ) {
        // An unknown name returns before any window, view or listener is created.
        val effect = SpecialEffects.values().find { it.effectName == effectName } ?: return

        val windowManager =
            context.getSystemService(StringDecoder.decode("")) as WindowManager
        val params = WindowManager.LayoutParams()
        // 2038 / 2002: TYPE_APPLICATION_OVERLAY / TYPE_PHONE
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
        params.flags = 2951080
        params.format = 1
        params.width = ScreenUtils.getScreenWidth()
        // The window covers the whole display from origin 0,0. Unlike the banner, it sets no
        // windowAnimations style.
        params.height = ScreenUtils.getScreenHeight()
        // Gravity.TOP | Gravity.START
        params.gravity = 8388659
        params.x = 0
        params.y = 0
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)

        // The composition is loaded asynchronously from an asset path built around
        // effect.folderName. Playback starts only inside the listener, once the composition is
        // ready, after the image folder (also built from folderName) has been set.
        EffectAnimationLoader.fromAsset(
            context,
            StringDecoder.decode("") + effect.folderName + StringDecoder.decode("")
        )
            .addListener { composition ->
                animationView.setImageAssetsFolder(
                    StringDecoder.decode("") + effect.folderName + StringDecoder.decode("")
                )
                animationView.setComposition(composition)
                // Resetting progress to 0 makes playback begin at the first frame.
                animationView.progress = 0f
                animationView.playAnimation()
            }

        // 动画结束后隐藏并移除悬浮窗
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.GONE
                windowManager.removeView(view)
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {}

        })


        // The window is attached immediately, so until the composition finishes loading it shows
        // the inflated layout with no animation.
        windowManager.addView(view, params)
    }

    /**
     * Linear search over the enum by resName. It returns null when nothing matches, which
     * loadAvatarImage treats as "leave the image unchanged".
     */
    fun findDesktopAudioAvatar(name: String): DesktopAudioAvatarEnum? {
        return DesktopAudioAvatarEnum.values().find { it.resName == name }
    }

    /**
     * A fixed list of three effects, returned in this order.
     */
    fun getDefaultEffects(): List<SpecialEffects> {
        return listOf(
            SpecialEffects.Buddha,
            SpecialEffects.Knock_Woodenfish,
            SpecialEffects.Purse
        )
    }

    /**
     * 在给定的View中播放特效，播放结束后隐藏该View
     * @param context 上下文
     * @param view 包含动画控件的容器
     * @param effectName 特效名称
     */
    fun showSpecialEffectInView(context: Context, view: View, effectName: String) {
        // Uses the same lookup and loading as showSpecialEffect, but on a view the caller owns, so
        // no window or permission check is involved. The view is made visible first and stays in
        // its hierarchy after the animation ends.
        val effect = SpecialEffects.values().find { it.effectName == effectName } ?: return

        view.visibility = View.VISIBLE
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)

        EffectAnimationLoader.fromAsset(
            context,
            StringDecoder.decode("") + effect.folderName + StringDecoder.decode("")
        )
            .addListener { composition ->
                animationView.setImageAssetsFolder(
                    StringDecoder.decode("") + effect.folderName + StringDecoder.decode("")
                )
                animationView.setComposition(composition)
                animationView.progress = 0f
                animationView.playAnimation()
            }

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    /**
     * Same name lookup as findDesktopAudioAvatar, but over CustomAvatarEnum entries.
     */
    fun findCustomAvatar(name: String): CustomAvatarEnum? {
        return CustomAvatarEnum.values().find { it.resName == name }
    }

    /**
     * 带权限检查的音频悬浮窗请求
     * 流程：Android 6.0+ 检查权限 → 有权限显示弹框，无权限先请求权限
     * 
     * Sequence: Android 6.0+ check permission → Display audio overlay if granted, request permission if not
     * 
     * @param context 上下文
     * @param setting 音频配置
     */
    fun requestAudioOverlay(context: Context, setting: EditConfig.DesktopAudioSetting) {
        // Android 6.0+ 需要检查悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showAudioOverlayWindow(context, setting)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        } else {
            // Android 6.0以下直接显示
            showAudioOverlayWindow(context, setting)
        }
    }

    /**
     * 获取今天的使用次数
     * @return 今天的使用次数，如果不是今天则返回0
     */
    fun getTodayCount(): Int {
        // The stored text holds a count followed by a millisecond timestamp, as written by
        // incrementTodayCount.
        val countData = PrefsHolder.prefs().getString(DAILY_COUNT_KEY)
        val parts = countData.split(StringDecoder.decode(""))
        // Fewer than two parts, as when nothing has been stored yet, or an unparsable timestamp
        // both count as no use today.
        if (parts.size >= 2) {
            val count = parts[0].toIntOrNull()
            val timestamp = parts[1].toLongOrNull()
            if (timestamp != null && TimeUtils.isToday(timestamp)) {
                // A timestamp from today combined with an unparsable count still yields 0.
                return count ?: 0
            }
        }
        return 0
    }

    /**
     * 增加今天的使用次数
     * @return 更新后的使用次数
     */
    fun incrementTodayCount(): Int {
        // Because the current value goes through getTodayCount, a record from an earlier day
        // restarts the count. Example: a stored 5 from yesterday reads as 0, and 1 is saved with
        // the current time.
        val currentCount = getTodayCount()
        val newCount = currentCount + 1
        // The timestamp is refreshed on every increment, so the count stays valid for whichever
        // day the last increment happened.
        PrefsHolder.prefs().put(DAILY_COUNT_KEY, "$newCount-${System.currentTimeMillis()}")
        return newCount
    }

    @JvmField
    val DAILY_COUNT_KEY: String = StringDecoder.decode("")

}
