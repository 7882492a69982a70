/*
 * Runs a full-screen wooden-fish tapping screen that a widget or other caller opens through the
 * companion's intent builders. The extras are read in parseIntent, which sets the sound, the text,
 * the widget code and the source. parseIntent then picks a background colour and fish image for
 * the widget code. Each tap on the fish plays the chosen sound, runs a scale animation, adds a
 * short-lived wave and floating text, and counts the tap. One tracking event is sent after
 * parsing, and another on destroy that reports the tap count.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WoodenFishPlayer

class WoodenFishTappingAct : BaseActivity() {

    /**
     * Builds launch intents; the constants here are read back in parseIntent and compared against
     * in the tracking code.
     */
    companion object Launcher{

        @JvmField
        val SOURCE_TYPE_ONE : String = StringDecoder.decode("")
        @JvmField
        val SOURCE_TYPE_TWO : String = StringDecoder.decode("")

        @JvmField
        val EXTRA_SOURCE : String = StringDecoder.decode("")
        @JvmField
        val EXTRA_WIDGET_CODE : String = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOUND_NAME : String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TEXT : String = StringDecoder.decode("")

        /**
         * Returns an intent without starting it, so the caller decides when to fire it; it puts
         * the same extras as start.
         */
        fun createIntent(context: Context, source:String, widgetCode:String, soundName:String) : Intent {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), soundName)
            // NEW_TASK lets the returned intent start the activity from a context that is not an
            // activity, which start does not provide.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Starts the screen directly with the caller's context and adds no task flag.
         */
        fun start( context: Context, source:String, widgetCode:String, soundName:String) {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), soundName)
            context.startActivity(intent)
        }


    }
    // 追踪点击次数
    private var tapCount = 0
    /**
     * Created once per activity instance and reused for every tap.
     */
    private val soundPlayer = WoodenFishPlayer()
    private var sourceType = StringDecoder.decode("")
    private var widgetCode = ""
    private var sound = WoodenFishSound.Crisp
    private var text = StringDecoder.decode("")

    private fun onCloseTapped(act: WoodenFishTappingAct, view: View) {
        act.finish()
    }

    /**
     * A missing extra becomes an empty string, so later comparisons and tracking never see null.
     */
    private fun parseIntent(intent: Intent) {
        var source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        var widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        var soundName = intent.getStringExtra(EXTRA_SOUND_NAME) ?: ""
        var text = intent.getStringExtra(EXTRA_TEXT) ?: ""
        this.sourceType = source
        this.widgetCode = widgetCode
        // An unknown or empty sound name falls back to Crisp instead of failing.
        this.sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
            ?: WoodenFishSound.Crisp
        this.text = text
        // This looks views up by id, so the layout from getLayoutId must already be inflated when
        // parseIntent runs.
        applyWidgetBackground()
    }

    /**
     * Only the two listed widget codes get the second fish image; any other code, including an
     * empty one, gets the default colour and image.
     */
    private fun applyWidgetBackground() {
        if (widgetCode == WidgetType.Creativity_WoodenFish2_22.code ||
            widgetCode == WidgetType.Creativity_WoodenFish2_42.code
        ) {
            findViewById<ConstraintLayout>(R.id.container)
                .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
        } else {
            findViewById<ConstraintLayout>(R.id.container)
                .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
        }
    }

    override fun initViews() {
        super.initViews()
        // Closing only finishes the activity, and onDestroy then sends the tap-count event.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseTapped(this, it)
        }
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            onFishTapped(this, it)
        }
    }

    /**
     * Every tap restarts the scale animation on the fish container and adds fresh wave and text
     * views, so rapid taps overlap several waves and labels.
     */
    private fun onFishTapped(act: WoodenFishTappingAct, view: View) {
        act.soundPlayer.play(act, act.sound)
        var aniScale = AnimationUtils.loadAnimation(act, R.anim.widget_creativity_wooden_fish_scale)
        findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(aniScale)
        playWaveAnimation()
        showFloatingText()
        // The count is only read in onDestroy, where it is sent as the number of taps for this
        // visit.
        tapCount++
    }

    /**
     * Each call builds its own wave view, sized from a dimension resource and centred in the waves
     * container.
     */
    private fun playWaveAnimation() {
        val wave = View(this)
        wave.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
        val size = getDimenPixelSize(R.dimen.pipi_dp_460)
        wave.layoutParams = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(wave)

        // All three animators run together for 300 ms. Two run from 0 to 1 and the third from 1 to
        // 0, so the wave grows while it fades.
        val firstAnimator = ObjectAnimator.ofFloat(wave, StringDecoder.decode(""), 0f, 1f)
        val secondAnimator = ObjectAnimator.ofFloat(wave, StringDecoder.decode(""), 0f, 1f)
        val thirdAnimator = ObjectAnimator.ofFloat(wave, StringDecoder.decode(""), 1f, 0f)
        val animatorSet = AnimatorSet().apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator, thirdAnimator)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            // Removing the view when the set ends keeps the container from filling up with
            // finished waves after many taps.
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.flWavesContainer).removeView(wave)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animatorSet.start()
    }

    /**
     * The label shows the text from the intent and starts at the bottom centre of the text
     * container.
     */
    private fun showFloatingText() {
        val textView = AppCompatTextView(this).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

            setLayoutParams(layoutParams)
            this.text = this@WoodenFishTappingAct.text
            setTextColor(Color.parseColor(StringDecoder.decode("")))
            setTextSize(TypedValue.COMPLEX_UNIT_SP,26f)
        }
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)

        // 动画：移动距离为文字容器高度，时长300ms，延迟150ms
        val firstAnimator = ObjectAnimator.ofFloat(textView, StringDecoder.decode(""), 0f, -findViewById<FrameLayout>(R.id.flWoodenFishText).height*1f)
        // Running 1 to 0 alongside the upward move makes the label fade as it rises. For example,
        // a 200 px container moves it from 0 to -200 px.
        val secondAnimator = ObjectAnimator.ofFloat(textView, StringDecoder.decode(""), 1f, 0f)

        val animatorSet = AnimatorSet().apply {
            duration = 300
            // The 150 ms delay holds the label in place briefly before it rises, so the set
            // finishes 450 ms after the tap.
            startDelay =150
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            // Each label removes only itself, so labels from earlier taps that are still moving
            // are not affected.
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animatorSet.start()

    }

    /**
     * The source is mapped to a label only when it equals one of the two companion constants; any
     * other value is reported as an empty string.
     */
    override fun onDestroy() {
        //埋点
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            cd1 = tapCount.toString(),//点击次数
            sourceType = if (sourceType == SOURCE_TYPE_ONE) {
                StringDecoder.decode("")
            } else if (sourceType == SOURCE_TYPE_TWO) {
                StringDecoder.decode("")
            } else {
                ""
            },
            widgetType = widgetCode,//小部件code
        )
        )
        // Called after tracking, so the event is sent before the base class tears down.
        super.onDestroy()
    }
    /**
     * Parses the intent first, so the opening event already carries the parsed source and widget
     * code.
     */
    override fun initPresenter() {
        var it = intent
        parseIntent(it) // 传过来的参数解析，初始化。
        //埋点
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            cd1 = StringDecoder.decode(""),
            sourceType = if (sourceType == SOURCE_TYPE_ONE) {
                StringDecoder.decode("")
            } else if (sourceType == SOURCE_TYPE_TWO) {
                StringDecoder.decode("")
            } else {
                ""
            },
            widgetType = widgetCode,//小部件code
        )
        )
    }

    /**
     * The base activity inflates this layout, and every findViewById call in this class depends on
     * it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

}
