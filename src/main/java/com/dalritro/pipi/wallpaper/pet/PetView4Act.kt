/*
 * A RelativeLayout that shows a pet's Lottie animation inside an activity and implements
 * PetMovable, so PetAnimHelper can read its size, position and borders and move it. After layout
 * it reads its parent's measured size to use as the border. It builds animation file paths from
 * the pet's directory through PetManager. The user can drag it: a touch-down cancels the helper's
 * running animator, each move shifts the view by the finger's delta clamped to the screen edges
 * and PetManager.petDimens margins, and lifting the finger calls refresh to resume.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetMovable

class PetView4Act : RelativeLayout, PetMovable {

    /**
     * Both are filled in by the callback posted in the constructor and are 0 until it runs, so the
     * border getters return 0 before then.
     */
    var parentWidth = 0
    var parentHeight = 0
    private var pet: PetBean? = null

    var petAnimHelper = PetAnimHelper(this)

    /**
     * Stamped on every ACTION_DOWN and not read anywhere in this class.
     */
    var recordDownTime = 0L

    override fun setPosition(posX: Int, posY: Int) {
        x = posX.toFloat()
        y = posY.toFloat()
    }

    /**
     * These come from the measured size, which is 0 until the view has been measured.
     */
    override fun getPetWidth(): Int {
        return measuredWidth
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    override fun getBorderWidth(): Int {
        return parentWidth
    }

    override fun getBorderHeight(): Int {
        return parentHeight
    }

    override fun getLottieView(): LottieAnimationView {
        return findViewById(R.id.lottiePet)
    }

    override fun getCurX(): Int {
        return x.toInt()
    }

    override fun getCurY(): Int {
        return y.toInt()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // Posting defers the read until after the view is attached and its parent has been
        // measured.
        post {
            // 获取Parent宽高信息
            (parent as ViewGroup).apply {
                parentWidth = this.measuredWidth
                parentHeight = this.measuredHeight
            }
        }
    }

    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * Assigned in the two-argument constructor, which the one-argument constructor delegates to.
     */
    var lottieAnimationView: LottieAnimationView

    /**
     * Returning true for every event keeps the whole gesture routed to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastRawX = event.rawX
                lastRawY = event.rawY

            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.refresh()
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                // The offset is measured from the previous event, for example lastRawX 100 and
                // rawX 112 give offsetX 12, so x 50 becomes newX 62.
                val offsetX = rawX - lastRawX
                val offsetY = rawY - lastRawY
                lastRawX = rawX
                lastRawY = rawY
                var newX = x.toInt() + offsetX.toInt()
                var newY = y.toInt() + offsetY.toInt()
                // Horizontal range is 0 to screen width minus this view's width, so a 1080 screen
                // and a 200 view cap x at 880.
                if (newX < 0) {//滑过左边界
                    newX = 0
                } else if (newX > ScreenUtils.getScreenWidth() - this.measuredWidth) {//右边界
                    newX = ScreenUtils.getScreenWidth() - this.measuredWidth
                }
                // The top bound is bottomMargin, and the bottom bound subtracts petWidth and
                // navBarHeight, so screen 2340, petWidth 200 and navBar 120 cap y at 2020.
                if (newY < PetManager.petDimens.bottomMargin) {//顶部边界
                    newY = PetManager.petDimens.bottomMargin
                } else if (newY > ScreenUtils.getScreenHeight() -
                                PetManager.petDimens.petWidth -
                                PetManager.petDimens.navBarHeight) {//底部边界
                    newY = ScreenUtils.getScreenHeight() - PetManager.petDimens.petWidth -
                                    PetManager.petDimens.navBarHeight
                }
                x = newX.toFloat()
                y = newY.toFloat()
            }
        }

        return true
    }

    override fun getPetAnimPath(type: PetAnimLottie): String {
        // The directory and the animation name are joined directly, and an empty string is
        // returned when no pet is set.
        return pet?.let { PetManager.getPetDir(it) + PetManager.getAnimName(type) } ?: ""
    }

    fun setPet(pet: PetBean) {
        this.pet = pet
        // refresh lets the helper switch to the new pet's animations right away.
        petAnimHelper.refresh()
    }
}
