/*
 * Shows an interactive wooden-fish widget preview: tapping the background plays the selected
 * sound, runs a scale and a text animation and raises an on-screen tap counter. In auto mode a
 * PollingTimer drives the same animations and counter without sound. Settings arrive through
 * setText, setSound, setAutoClick, the color setters and applyConfig. When the host is a
 * FragmentActivity, its lifecycle pauses and resumes the timer and releases the player on destroy.
 * The enlarge button opens the full tapping screen with the current sound and text.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundColorHelper
import unnamed.PollingTimer
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WoodenFishPlayer

abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The base init block reads this to inflate the layout before any subclass field is set, so it
     * must come from a getter that needs no subclass state.
     */
    abstract val layoutRes: Int
    private val woodenFishPlayer by lazy { WoodenFishPlayer() }
    /**
     * Kept only in memory from zero; it counts both manual taps and timer ticks.
     */
    private var clickCount = 0
    private var autoEnabled = false
    private var currentText = StringDecoder.decode("")
    private var currentSound = WoodenFishSound.Crisp

    /**
     * These resolve only after the layout is inflated in init, and throw if the layout lacks the
     * id.
     */
    private val flWoodenFish by lazy { findViewById<FrameLayout>(R.id.flWoodenFish)!! }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(R.id.flWoodenFishText)!! }
    private val ivBg by lazy { findViewById<ImageView>(R.id.ivBg)!! }
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge)!! }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick)!! }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText)!! }

    init {
        LayoutInflater.from(context).inflate(layoutRes, this)
        ivEnlarge.setOnClickListener {
            // The widget code falls back to an empty string when WidgetDetailAct has no current
            // state.
            WoodenFishTappingAct.start(
                context, WidgetDetailAct.getCurrentState()?.currentWidgetCode
                    .orEmpty(), currentSound.soundName, currentText
            )
        }
        // With any other context no observer is added, so nothing pauses the timer or releases the
        // player.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoEnabled) {
                        restartAutoTap()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoEnabled) {
                        stopAutoTap()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // The timer is stopped here whether or not auto mode is on.
                    stopAutoTap()
                    woodenFishPlayer.releasePlayer()
                }
            })
        }
    }

    /**
     * Manual taps play the sound; timer ticks go straight to animateTap, so auto mode stays
     * silent.
     */
    private fun onFishTapped() {
        woodenFishPlayer.play(context, currentSound)
        animateTap()
    }

    private fun animateTap() {
        playFishTextAnimation()
        playFishScaleAnimation()
        clickCount++
        updateTodayClickText()
    }

    /**
     * This is initialized after the init block. The ON_RESUME that addObserver can deliver during
     * init is guarded by autoEnabled, which is still false then.
     */
    private val pollingTimer = PollingTimer(object : PollingTimer.Listener {
        override fun onTick() {
            animateTap()
        }
    })

    private fun playFishScaleAnimation() {
        val animation = AnimationUtils.loadAnimation(
            context,
            R.anim.widget_creativity_wooden_fish_scale
        )
        flWoodenFish.startAnimation(animation)
    }

    private fun playFishTextAnimation() {
        val animation = AnimationUtils.loadAnimation(
            context,
            R.anim.widget_creativity_wooden_fish_text
        )
        flWoodenFishText.startAnimation(animation)
    }

    private fun updateTodayClickText() {
        tvTodayClick.text = StringDecoder.decode("") + clickCount + ""
    }

    private fun stopAutoTap() {
        pollingTimer.stop()
    }

    private fun restartAutoTap() {
        // The timer is stopped before every start.
        stopAutoTap()
        pollingTimer.start()
    }

    fun setText(text: String) {
        currentText = text
        tvWoodenFishText.text = text
    }

    fun setAutoClick(auto: Boolean) {
        if (auto) {
            restartAutoTap()
            // In auto mode the background ignores taps; turning auto off installs the tap listener
            // again.
            ivBg.setOnClickListener(null)
        } else {
            stopAutoTap()
            ivBg.setOnClickListener {
                onFishTapped()
            }
        }
        // This is set last and decides whether ON_RESUME and ON_STOP touch the timer.
        autoEnabled = auto
    }

    fun setSound(name: String, play: Boolean = true) {
        // An unknown name returns without any change. The same sound again plays nothing, even
        // with play true.
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == name } ?: return
        if (currentSound != sound) {
            if (play) {
                woodenFishPlayer.play(context, sound)
            }
            currentSound = sound
        }
    }

    fun applyTextColors(baseColor: ColorBean, targetColor: ColorBean) {
        TextColorApplier.applyTextColor(tvWoodenFishText, baseColor) {
            tvWoodenFishText.setTextColor(targetColor.color)
        }
        TextColorApplier.applyTextColor(tvTodayClick, baseColor) {
            tvTodayClick.setTextColor(targetColor.color)
        }
    }

    fun applyBackgroundColors(
        baseChoice: BackgroundColorChoose, targetChoice: BackgroundColorChoose
    ) {
        BackgroundColorHelper.applyBackground(context, ivBg, baseChoice) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            ivBg.setBackgroundColor(Color.parseColor(targetChoice.color))
        }
    }

    fun applyConfig(current: WoodenFishConfig, target: WoodenFishConfig) {
        applyTextColors(current.textColor, target.textColor)
        applyBackgroundColors(current.backgroundColor, target.backgroundColor)
        updateTodayClickText()
        // Auto-click and sound come from current only. The sound is set with play false, so
        // applying a config makes no sound.
        setAutoClick(current.autoClick.auto)
        setSound(current.sound.soundName, false)
    }
}
