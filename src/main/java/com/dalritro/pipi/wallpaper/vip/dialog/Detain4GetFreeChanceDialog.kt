/*
 * Shows a centered popup in which the user watches a fixed number of rewarded ads to earn an
 * unlock, with progress saved in a stored record. onCreate restores the played count for the
 * helper's bean, renders it through updateViews, and wires the unlock and close buttons. Each
 * finished ad increments curPercent, saves it through FreeVipHelper and renders again. When the
 * count equals maxPercent, updateViews sets dialogState to 1, so the next unlock tap calls
 * callback.onUnlock and dismisses instead of loading another ad. Each render and button tap sends
 * an EventTracker event built from the same computed properties.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdListener3
import unnamed.AdSlot2
import unnamed.AnalyticsReporter
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.UnlockCallback

class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: UnlockCallback?
) : BaseCenterPopupView(activity) {

    /**
     * Despite the name, this counts rewarded ads played so far rather than a percentage; it is
     * seeded from the stored record and incremented in onAdFinished.
     */
    var curPercent: Int = 0
    var dialogState = 0 // 0看激励视频， 1完成（关闭）

    /**
     * Number of ads needed to finish, fixed at 2; the stage checks below compare curPercent
     * against it by exact equality.
     */
    val maxPercent: Int by lazy {
        2
    }

    /**
     * Button label chosen by stage (no ads yet, count equal to the target, anything else); used as
     * object_name in the unlock tap event.
     */
    private val buttonStr: String
        get() = when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }


    /**
     * Maps the helper's actionType to the event object_id; any other type, or a null helper, gives
     * an empty string.
     */
    private val objectId: String
        get() = when (eventHelper?.actionType) {
            0 ->  StringDecoder.decode("")
            1 ->  StringDecoder.decode("")
            2 ->  StringDecoder.decode("")
            5 ->  StringDecoder.decode("")
            else -> ""
        }

    /**
     * Progress from 0 to 100 for the bar, the label and events; float division matters, e.g. 1 of
     * 2 gives 1/2.0*100 = 50, where integer division would give 0; a count above the target, or a
     * target of 0 or less, gives 100.
     */
    private val percent: Int
        get() = if (maxPercent <= 0 || curPercent > maxPercent) {
            100
        } else {
            (curPercent / maxPercent.toFloat() * 100).toInt()
        }

    /**
     * Stage text sent as element_state, chosen by the same three cases as buttonStr.
     */
    private val stateStr: String
        get() = when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

    override fun onCreate() {
        super.onCreate()

        val bean = eventHelper?.bean
        if (bean != null) {
            // A missing record leaves progress at 0; otherwise playVideoCount restores progress
            // from earlier openings of the dialog.
            val freeVipTask = FreeVipHelper.getRecord(bean.execId, 1)
            curPercent = freeVipTask?.playVideoCount ?: 0
            // Only runs when a bean exists; without one the views keep their layout defaults and
            // dialogState stays 0.
            updateViews()
        }

        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    page =  StringDecoder.decode(""),
                    pageFrom = StringDecoder.decode(""),
                    object_type = StringDecoder.decode(""),
                    object_id = objectId,
                    object_name = buttonStr,
                    element_state = stateStr,
                    play_total_cnt = maxPercent,
                    element_p = percent.toString() + "%",
                    bean_type = eventHelper?.beanType ?: ""
                )
            )

            // State 0 loads another ad; state 1, set once the target is reached, hands the unlock
            // to the callback.
            when (dialogState) {
                0 -> showRewardAd()
                1 -> {
                    callback?.onUnlock()
                    dismiss()
                }
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    page =  StringDecoder.decode(""),
                    pageFrom = StringDecoder.decode(""),
                    object_type = StringDecoder.decode(""),
                    object_id = objectId,
                    object_name = StringDecoder.decode(""),
                    element_state = stateStr,
                    play_total_cnt = maxPercent,
                    element_p = percent.toString() + "%",
                    bean_type = eventHelper?.beanType ?: ""
                )
            )

            // onClose is reported only while the unlock is not yet earned; after completion the
            // close button dismisses without calling either callback method.
            if (dialogState != 1) {
                callback?.onClose()
            }
            dismiss()
        }
    }

    /**
     * Renders one of three stages keyed on curPercent, then the percent text and bar, then an
     * exposure event; runs on create and after each finished ad.
     */
    private fun updateViews() {
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("") + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }

            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)

                // The only place dialogState becomes 1, so completion takes effect through this
                // render.
                dialogState = 1
            }

            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                // Appends progress such as "1/2)" after the decoded prefix.
                findViewById<TextView>(R.id.tvUnlock).text =
                    StringDecoder.decode("") + curPercent + "/" + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }

        findViewById<TextView>(R.id.tvPercent).text = "$percent%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                page =  StringDecoder.decode(""),
                pageFrom = StringDecoder.decode(""),
                object_type = StringDecoder.decode(""),
                object_id = objectId,
                element_state = stateStr,
                play_total_cnt = maxPercent,
                element_p = "$percent%",
                bean_type = eventHelper?.beanType ?: ""
            )
        )
    }


    private fun showRewardAd() {
        AnalyticsReporter.trackRewardAd()
        // Loads ad slot AD_44030 with skipChecks; only onAdFinished advances progress, while load
        // or show failures just toast and leave the count unchanged.
        AdSlot2.AdSlotBuilder(AdTag.AD_44030)
            .skipChecks()
            .listener(object : AdListener3() {
                // Increments, saves, then renders; e.g. going from 1 to 2 stores 2 and makes
                // updateViews switch to the finished stage.
                override fun onAdFinished(slot: AdSlot2) {
                    // 播放成功
                    curPercent++

                    recordPercent(curPercent)
                    updateViews()
                }

                override fun onAdFailed(slot: AdSlot2) {
                    super.onAdFailed(slot)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdClosed(slot: AdSlot2) {
                    super.onAdClosed(slot)
                    AnalyticsReporter.report()
                }

                override fun onAdShowFailed(slot: AdSlot2) {
                    super.onAdShowFailed(slot)
                    AnalyticsReporter.report()

                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Stores the count under the bean's execId; with no bean nothing is saved, so progress lasts
     * only as long as this dialog instance.
     */
    private fun recordPercent(curPercent: Int) {
        val bean = eventHelper?.bean
        if (bean != null) {
            FreeVipHelper.updateRecord(bean.execId, curPercent)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_detain_for_get_free_chance

}
