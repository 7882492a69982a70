/*
 * Shows a bottom popup, built from dialog_search_guide, that points the user to search. Each
 * showing records a tracking event. The close button records its own event and dismisses. The
 * go-search button records an event, opens SearchActivity through the stored context, then
 * dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * Lint is silenced because the view has only a Context constructor, so it must be created in code,
 * not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SearchGuideDialog(var mContext: Context) :
    BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The activity is started with the constructor's context before the popup is
            // dismissed.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    /**
     * Runs each time the popup appears, so one impression event is tracked per showing.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                page_name = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_search_guide

}
