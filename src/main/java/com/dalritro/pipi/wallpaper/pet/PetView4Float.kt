/*
 * Shows one pet as a square overlay window that the user can drag or tap. A single lazily built
 * WindowManager.LayoutParams holds the window's top-left position. The touch listener and
 * setPosition both write its x and y and push it with updateViewLayout, and the PetMovable getters
 * read it back, so dragging and PetAnimHelper share the same coordinates. A press cancels the
 * helper's animator. Releasing within 200 ms hides the pets and hands petBean to the binder's
 * showDialog, while a longer press resumes the helper. addToWindow attaches the view and starts
 * the helper, and removeFromWindow cancels the animator and detaches the view.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetMovable
import unnamed.StringDecoder

/**
 * 桌宠浮窗 View，负责在 WindowManager 中的渲染、拖拽和动画逻辑
 */
class PetView4Float(
    var context: Context,
    var petBean: PetBean,
) : PetMovable {

    /**
     * Inflated without a parent, so the window's size comes from layoutParams rather than from the
     * layout's root attributes.
     */
    var rootView: ViewGroup = LayoutInflater.from(context)
        .inflate(R.layout.layout_pet_view_window, null) as ViewGroup

    /**
     * Resolved on first use from the constructor context; every add, update and remove goes
     * through this one instance.
     */
    private val windowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    /**
     * Built on first access, so petDimens and the screen size are read once at that point, while
     * the drag bounds reread petDimens on every move.
     */
    private val layoutParams by lazy { createLayoutParams() }
    /**
     * Receives this view as its PetMovable, so the helper's position changes come back through
     * setPosition.
     */
    private val petController = PetAnimHelper(this)


    /**
     * 拖动浮窗时屏幕坐标，用于计算增量
     */
    private var downRawX = 0f
    private var downRawY = 0f

    /**
     * 记录触摸按下时间，用于区分短时间点击与长按
     */
    var touchDownTime = 0L

    init {
        // The listener is attached at construction, before the view is added to any window.
        setupTouchListener()
    }

    /**
     * 短时间触摸视为“点击”：隐藏桌宠并把当前宠物交给服务处理
     */
    private fun pushBeanToService() {
        // Pets are hidden first; showDialog runs only if binderRef is set and its referent still
        // exists, otherwise the tap just hides them.
        PetManager.hidePets()
        val binder = PetManager.binderRef
        binder?.get()?.showDialog(petBean)
    }

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录按下时间与触点
                        touchDownTime = System.currentTimeMillis()
                        // Cancels any running helper animation before the finger takes over the
                        // window.
                        petController.animator?.cancel()
                        downRawX = event.rawX
                        downRawY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 计算拖动位移后同步到 WindowManager
                        val x = event.rawX
                        val y = event.rawY
                        val dx = x - downRawX
                        val dy = y - downRawY
                        // Overwritten on every move, so each delta is measured from the previous
                        // event, not from the original press.
                        downRawX = x
                        downRawY = y

                        var newX = layoutParams.x + dx.toInt()
                        var newY = layoutParams.y + dy.toInt()

                        // Example: on a 1080 px wide screen with petWidth 200, newX is clamped to
                        // 0..880, so a drag to 950 sets x to 880.
                        if (newX < 0) {
                            newX = 0
                        } else if (newX > ScreenUtils.getScreenWidth() - PetManager.petDimens.petWidth
                        ) {
                            newX = ScreenUtils.getScreenWidth() - PetManager.petDimens.petWidth
                        }
                        // The lower limit subtracts petWidth because the window's height is also
                        // petWidth. For example, height 2400, petWidth 200 and navBarHeight 120
                        // give a maximum y of 2080.
                        if (newY < PetManager.petDimens.bottomMargin) {
                            newY = PetManager.petDimens.bottomMargin
                        } else if (newY > ScreenUtils.getScreenHeight() - PetManager.petDimens.petWidth - PetManager.petDimens.navBarHeight
                        ) {
                            newY = ScreenUtils.getScreenHeight() - PetManager.petDimens.petWidth - PetManager.petDimens.navBarHeight
                        }

                        layoutParams.x = newX
                        layoutParams.y = newY

                        // Needs the view to have been attached by addToWindow, since WindowManager
                        // rejects updates for views it does not hold.
                        windowManager.updateViewLayout(rootView, layoutParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        // 按下 200ms 内抬起判定为点击
                        val interval = System.currentTimeMillis() - touchDownTime
                        // Elapsed time is measured from ACTION_DOWN only, so a drag released
                        // within 200 ms also counts as a tap.
                        if (interval < 200) {
                            pushBeanToService()
                        } else  {
                            // Longer presses, including drags, hand control back to the helper
                            // through resume.
                            petController.resume()
                        }
                    }
                }
                return false
            }
        })
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is used from Android O onward and TYPE_PHONE before it.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  // 不获取焦点
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL           // 不拦截窗口外触摸
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH       // 监听外部触摸
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        params.format = PixelFormat.RGBA_8888
        // 保持不透明
        params.alpha = 1f
        // 设置悬浮窗的宽高
        params.width = PetManager.petDimens.petWidth
        // 设置悬浮窗的宽高
        params.height = PetManager.petDimens.petWidth

        // 锁定左上角(Gravity.START | Gravity.TOP)
        params.gravity = Gravity.START or Gravity.TOP

        // 初始居中计算
        params.x = ScreenUtils.getScreenWidth() / 2 - (PetManager.petDimens.petWidth / 2)
        // Example: a 1080×2400 screen with petWidth 200 gives x 440 and y 1100, measured from the
        // top-left because of the START|TOP gravity.
        params.y = ScreenUtils.getScreenHeight() / 2 - (PetManager.petDimens.petWidth / 2)

        return params
    }

    /**
     * Width and height both come from layoutParams, where each was set to petWidth, while the
     * border getters report the full screen size.
     */
    override fun getPetWidth(): Int = layoutParams.width
    override fun getPetHeight(): Int = layoutParams.height
    override fun getBorderWidth(): Int = ScreenUtils.getScreenWidth()
    override fun getBorderHeight(): Int = ScreenUtils.getScreenHeight()
    /**
     * The current position is the window's top-left offset in layoutParams, the same values that
     * dragging and setPosition write.
     */
    override fun getCurX(): Int = layoutParams.x
    override fun getCurY(): Int = layoutParams.y
    /**
     * Looked up in rootView on every call rather than cached.
     */
    override fun getLottieView(): LottieAnimationView = rootView.findViewById(R.id.lottiePet)

    /**
     * 将浮窗添加到 WindowManager 并启动动画，
     * 若添加失败会静默忽略。
     */
    fun addToWindow(): PetView4Float {
        // The helper starts only after addView succeeds; if addView throws, the helper is never
        // started and the same instance is returned either way.
        return try {
            windowManager.addView(rootView, layoutParams)
            petController.start()
            this
        } catch (_: Exception) {
            this
        }
    }

    /**
     * The pet directory from PetManager is joined directly to the animation name, with no
     * separator added here.
     */
    override fun getPetAnimPath(lottie: PetAnimLottie): String =
        PetManager.getPetDir(petBean) + PetManager.getAnimName(lottie)

    /**
     * 供 PetAnimHelper 调用以更新视图位置，保持逻辑层与 WindowManager 状态同步。
     */
    override fun setPosition(x: Int, y: Int) {
        // Writing into the shared layoutParams keeps getCurX and getCurY in step with the window.
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    /**
     * 停止动画并从 WindowManager 中移除浮窗，异常时静默忽略。
     */
    fun removeFromWindow() {
        try {
            // The animator is cancelled before removal, and any exception from either call is
            // swallowed.
            petController.animator?.cancel()
            windowManager.removeView(rootView)
        } catch (_: Exception) {

        }
    }
}
