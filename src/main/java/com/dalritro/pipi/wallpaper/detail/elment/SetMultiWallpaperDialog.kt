/*
 * Shows a bottom popup where the user picks whether wallpaper sound is on and whether one
 * wallpaper (mode 1) or several (mode 2) are set. The two choices live in the voice and mode
 * fields. Each option tap records a tracking event and calls updateVoiceSelection or
 * updateModeSelection, which store the value and restyle that pair of option views. The set button
 * dismisses the popup, saves the sound choice through WallPaperModuleHelper and passes both values
 * to callBack, while the close icon dismisses without doing either. The saved flag seeds voice the
 * next time a dialog is built, while mode starts at 1 unless changed from outside before onCreate.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 设置壁纸弹窗：选择是否开启声音，以及单张(1)/多张(2)模式
 */
@SuppressLint("ViewConstructor")
class SetMultiWallpaperDialog(
    mContext: Context,
    var callBack: (
        voice:Boolean,
        single:Int,
    ) -> Unit
) : BaseBottomPopupView(mContext) {

    //voice
    var voice = WallPaperModuleHelper.isFreeUnlocked().not()

    //模式
    var mode = 1

    /**
     * Applies the current field values to the views before any listener exists, so the highlighted
     * options match voice and mode when the popup first appears.
     */
    override fun onCreate() {
        super.onCreate()
        updateVoiceSelection(voice)
        updateModeSelection(mode)
        setClickListeners()
    }

    private fun setClickListeners() {
        // Closing here neither saves the sound choice nor calls callBack, so the caller receives
        // no result.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateVoiceSelection(true)
        }

        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateVoiceSelection(false)
        }

        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateModeSelection(1)
        }

        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateModeSelection(2)
        }

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // dismiss runs before the stored flag changes and before callBack, so the callback
            // executes with the popup already closing.
            dismiss()
            // The helper stores the inverse of voice, and the field initializer reads it back
            // inverted, so the choice round-trips: picking sound on stores false, and the next
            // dialog starts with voice = !false = true.
            WallPaperModuleHelper.setFreeUnlocked(voice.not())
            // Both values are read from the fields at tap time, so they reflect the last option
            // tapped, or the initial values if none was tapped.
            callBack(voice,mode)
        }
    }

    /**
     * Writes the field first, then gives the chosen option the bg_white_c12_s1_common background
     * and bg_common_button text colour, and the other option the f4f5f6 background and black text.
     * Both views of the pair are set on every call, so repeated taps leave the same state.
     */
    private fun updateVoiceSelection(isVoiceYes: Boolean) {
        voice = isVoiceYes
        if (isVoiceYes) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            }
            findViewById<TextView>(R.id.tvVoiceYes).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.bg_common_button))
            }
            // update clVoiceNo as unselected
            findViewById<ConstraintLayout>(R.id.clVoiceNo).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            }
            findViewById<TextView>(R.id.tvVoiceNo).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.black))
            }
        } else {
            // update clVoiceYes as unselected
            findViewById<ConstraintLayout>(R.id.clVoiceYes).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            }
            findViewById<TextView>(R.id.tvVoiceYes).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.black))
            }
            // update clVoiceNo as selected
            findViewById<ConstraintLayout>(R.id.clVoiceNo).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            }
            findViewById<TextView>(R.id.tvVoiceNo).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.bg_common_button))
            }
        }
    }

    /**
     * Uses the same pairing as the sound selector, but any value other than 1 highlights the multi
     * option while the raw value is still stored in the field; for example, 3 would show multi and
     * pass 3 to callBack.
     */
    private fun updateModeSelection(mode: Int) {
        this.mode = mode
        if (mode == 1) {
            // update clSingle as selected
            findViewById<ConstraintLayout>(R.id.clSingle).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            }
            findViewById<TextView>(R.id.tvSingle).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.bg_common_button))
            }
            // update clMulti as unselected
            findViewById<ConstraintLayout>(R.id.clMulti).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            }
            findViewById<TextView>(R.id.tvMulti).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.black))
            }
        } else {
            // update clMulti as selected
            findViewById<ConstraintLayout>(R.id.clMulti).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            }
            findViewById<TextView>(R.id.tvMulti).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.bg_common_button))
            }
            // update clSingle as unselected
            findViewById<ConstraintLayout>(R.id.clSingle).apply {
                setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            }
            findViewById<TextView>(R.id.tvSingle).apply {
                setTextColor(this@SetMultiWallpaperDialog.context.resources.getColor(R.color.black))
            }
        }
    }

    /**
     * Records a display event each time the base class reports the popup shown, separate from the
     * events for option taps.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )

    }

    /**
     * This layout supplies imgClose, the clVoiceYes/clVoiceNo and clSingle/clMulti option groups
     * with their text views, and tvSet.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }



}
