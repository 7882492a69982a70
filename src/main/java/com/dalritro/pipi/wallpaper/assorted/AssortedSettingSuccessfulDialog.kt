/*
 * A centered popup that, when created, fills tv2 with three colored text segments, hides tv3,
 * wires the confirm and close buttons, and reports a display event tagged with object_id. Each
 * button reports a click through trackClick with its own button name and then dismisses the popup.
 * The views come from the layout that getImplLayoutId returns.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class AssortedSettingSuccessfulDialog(activity: Activity, object_id: String) :
    BaseCenterPopupView(activity) {

    /**
     * Kept for use after construction; object_id becomes sourceId in both the display event and
     * each click event.
     */
    var activity = activity
    var object_id = object_id

    public override fun onCreate() {
        // Runs the styling setup first, then the listener and tracking setup.
        setupTextViews()
        initClickListeners()
    }

    private fun setupTextViews() {
        // This local is the popup itself, not the Activity field it shadows.
        var activity = this@AssortedSettingSuccessfulDialog
        // post queues the styling on tv2's message queue, so it runs after onCreate returns.
        tv2.post { applySpanStyles(activity) }
        tv3.visibility = View.GONE
    }

    // Three differently colored text segments
    private fun applySpanStyles(activity: AssortedSettingSuccessfulDialog) {
        // Each append is colored by the setForegroundColor that follows it, and create writes the
        // result into tv2; Color.parseColor throws if a decoded value is not a valid color string.
        SpanUtils.with(activity.tv2)
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .create()
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    private fun initClickListeners() {
        var activity = this@AssortedSettingSuccessfulDialog
        tvSure.setOnClickListener { view -> onSureClicked(activity, view) }
        imgSettingClose.setOnClickListener { view -> onCloseClicked(activity, view) }
        // Sent once per onCreate and carries no buttonName, unlike the events from trackClick.
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(
                parentPage = StringDecoder.decrypt(""),
                pageCode = StringDecoder.decrypt(""),
                sourceType = StringDecoder.decrypt(""),
                sourceId = object_id
            )
        )
    }

    /**
     * The click is reported before the popup is dismissed.
     */
    private fun onCloseClicked(activity: AssortedSettingSuccessfulDialog, view: View) {
        activity.trackClick(StringDecoder.decrypt(""))
        activity.dismiss()
    }

    private fun onSureClicked(activity: AssortedSettingSuccessfulDialog, view: View) {
        activity.trackClick(StringDecoder.decrypt(""))
        activity.dismiss()
    }

    /**
     * Builds the same event fields as the display event, plus the given button name.
     */
    private fun trackClick(buttonName: String) {
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(
                parentPage = StringDecoder.decrypt(""),
                pageCode = StringDecoder.decrypt(""),
                buttonName = buttonName,
                sourceType = StringDecoder.decrypt(""),
                sourceId = object_id
            )
        )
    }

}
