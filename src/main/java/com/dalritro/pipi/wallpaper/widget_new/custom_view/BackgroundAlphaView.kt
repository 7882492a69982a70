/*
 * A seek bar panel that shows its progress as a percentage label and passes changes made by the
 * user to a ProgressListener. applyAlpha moves the bar from code and sets outCall first, so the
 * next change callback clears the flag instead of notifying the listener. When the user lets go of
 * the bar, an event is sent with the final progress and details of the current widget. The layout
 * must be inflated before initSeekBar runs, because that method looks up the bar and the label by
 * id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads
import unnamed.EventTracker
import unnamed.StringDecoder

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Null until setListeners is called; changes made before that are shown in the label but
     * reported to no one.
     */
    private var listener: ProgressListener? = null

    // Set while the progress is changed from code, so that change is not reported to the listener.
    var outCall = false;

    /**
     * The pipi_dp_50 dimension converted to whole pixels, rounding down.
     */
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(
        com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_50
    )

    /**
     * Inflation comes first: without the inflated children, findViewById finds no seek bar and
     * setting its listener fails.
     */
    init {
        inflateLayout()
        initSeekBar()
    }

    private fun initSeekBar() {
        val seekBar = findViewById<SeekBar>(com.dalritro.pipi.wallpaper.R.id.progress)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs for every change, including changes from applyAlpha, so progress 40 shows
                // "40%".
                findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.progressDisplay).text = "$progress%"
                // One change from code uses up the flag, and later user changes reach the listener
                // again.
                if (outCall) {
                    outCall = false
                } else {
                    listener?.onProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // b1 falls back to 0 with no seek bar, b2 to empty text when there is no state or
                // the weakly held activity is gone, and b12 to an empty widget code.
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        b1 = seekBar?.progress ?: 0,
                        b2 = WidgetDetailAct.currentState?.let {
                            it.weakAct?.get()?.resolveText()
                        } ?: "",
                        b12 = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                    )
                )
            }

        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(
            com.dalritro.pipi.wallpaper.R.layout.widget_detail_customization_background_transparent,
            this
        )
    }

    fun setListeners(progressListener: ProgressListener) {
        listener = progressListener
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        // Set before the assignment, because assigning the progress fires onProgressChanged right
        // away.
        outCall = true;
        findViewById<SeekBar>(com.dalritro.pipi.wallpaper.R.id.progress).progress = alpha.alpha
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }
}
