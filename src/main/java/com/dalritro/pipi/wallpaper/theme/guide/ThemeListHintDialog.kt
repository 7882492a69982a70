/*
 * Presents a full-screen hint that previews the theme in item and lets the user open its detail
 * page. onCreate first fills the cover, avatar, texts and VIP badge in bindViews, then wires the
 * clicks in initViews, and finally marks the guide as shown in PreferenceHelper. Tapping the outer
 * dialogLayout only closes the hint. Tapping themeContainer tracks an event, starts ThemeDetailAct
 * with the theme id, and then closes the hint.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.PreferenceHelper
import unnamed.StringDecoder

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_theme_list_hint_guide

    override fun onCreate() {
        super.onCreate()
        bindViews()
        initViews()
        PreferenceHelper.markThemeListGuideShown()
    }

    private fun initViews() {
        trackEvent(
            "",
            StringDecoder.decode("")
        )

        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener { view ->
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener { view ->
            trackEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            // The id goes in as a String extra under idExtraKey, so an id of 42 is sent as "42".
            intent.putExtra(ThemeDetailAct.idExtraKey, item.id.toString())
            mContext.startActivity(intent)

            dismiss()
        }
    }

    private fun bindViews() {
        //展示带作者等参数的界面
        ImageLoader3.with(getContext())
            .load(item.coverImg)
            .into(findViewById<ImageView>(R.id.imgCover))

        // The avatar load is skipped when author or headUrl is null, which leaves imgAuthor as the
        // layout defines it.
        item.author?.headUrl?.let {
            ImageLoader3.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(findViewById<CircleImageView>(R.id.imgAuthor))
        }
        // Missing title, author name or usage text falls back to an empty string.
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
        // The badge shows only when vipFeatures equals 1. A value of 0, or any other value, hides
        // it with GONE, so it takes up no space.
        if (item.vipFeatures == 1) {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    /**
     * The show event is logged before the superclass show logic runs.
     */
    override fun onShow() {
        trackEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        super.onShow()
    }

    private fun trackEvent(eventId: String, desc: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId, desc
            )
        )
    }
}
