/*
 * Builds a three-slot header that shows gravity wallpaper previews and opens a preview screen when
 * a slot is tapped. setupHeader inflates the layout, stores the fragment, ad container and full
 * bean list, and attaches the click handlers. The three setGravityHeaderImage calls then load each
 * slot's preview and tag image through Glide. A tap records an event and launches the preview
 * screen at that slot's position in the stored list. Separately, an EventBus subscriber may show
 * an insert ad in the stored container, using the stored fragment's activity.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdShowEvent
import unnamed.AdSlot2
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {

    /**
     * Full list handed to the preview screen; slot n opens it at index n-1, not at the slot's own
     * bean.
     */
    private var gravityBeanList: List<GravityBean>? = null

    private var gravityHeaderBean1: GravityBean? = null
    private var gravityHeaderBean2: GravityBean? = null
    private var gravityHeaderBean3: GravityBean? = null
    /**
     * Set in setupHeader; onMessageEvent reads it, so an event delivered before setupHeader throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private var container: ViewGroup? = null

    /**
     * A type of 1 loads the VIP tag drawable; every other value loads bg_3d.
     */
    private fun loadTagImage(imageView: ImageView, type: Int) {
        ImageLoader3.with(context)
            .load(
                if (type == 1)
                    R.mipmap.ic_list_item_vip_tag
                else
                    R.mipmap.bg_3d
            )
            .into(
                imageView
            )
    }

    private fun loadPreviewImage(bean: GravityBean, imageView: ImageView) {
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(imageView)
        imageView.isEnabled = true
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.gravityHeaderImage1).setOnClickListener {
            trackGravityClick(gravityHeaderBean1)
            openPreview(1)
        }
        findViewById<ImageView>(R.id.gravityHeaderImage2).setOnClickListener {
            trackGravityClick(gravityHeaderBean2)
            openPreview(2)
        }
        findViewById<ImageView>(R.id.gravityHeaderImage3).setOnClickListener {
            trackGravityClick(gravityHeaderBean3)
            openPreview(3)
        }
    }

    /**
     * Converts the 1-based slot number to a list position, e.g. slot 2 opens position 1. The cast
     * requires the list given to setupHeader to be an ArrayList; otherwise it throws
     * ClassCastException.
     */
    private fun openPreview(index: Int) {
        GravityPreviewActivity.launcher.startPreview(context, GravityBeanList().also {
            it.position = index - 1
            it.listData = gravityBeanList as ArrayList<GravityBean>
        })
    }

    private fun trackGravityClick(bean: GravityBean?) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
        ))
    }

    // Shows an interstitial ad with the configured probability (30% by default)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdShowEvent) {
        // A missing config falls back to 30; the value is read on every event, so a changed config
        // applies to the next ad.
        val old = AdManager.adConfig?.closedInsetScreensProbability ?: 30

        // Draws an integer from 0 to 99.
        val equal = (Math.random() * 100).toInt()
        Tag.logWithDefaultTag(StringDecoder.decode("") + equal + StringDecoder.decode("") + old)

        // With old = 30, draws 0 to 29 pass, which is 30 of 100 outcomes; a setting of 0 never
        // shows an ad, and 100 or more always does.
        if (equal < old) {
            AdSlot2
                .AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT).skipChecks()
                .adContainer(AdContainer().apply {
                    // Points the ad container at the ViewGroup given to setupHeader; the qualified
                    // this is needed because inside apply the bare name refers to AdContainer's
                    // own property.
                    container = this@GravityHeadView.container
                }).build()
                .loadAd(fragment.requireActivity())
        }

    }

    /**
     * Call setupHeader first: before the layout is inflated the ids are not found, and the null
     * ImageView fails the non-null parameter.
     */
    fun setGravityHeaderImage1(value: GravityBean) {
        gravityHeaderBean1 = value
        loadTagImage(findViewById<ImageView>(R.id.imgTag1), value.vipFeatures)
        loadPreviewImage(value, findViewById<ImageView>(R.id.gravityHeaderImage1))
    }

    fun setGravityHeaderImage2(value: GravityBean) {
        gravityHeaderBean2 = value
        loadTagImage(findViewById<ImageView>(R.id.imgTag2), value.vipFeatures)
        loadPreviewImage(value, findViewById<ImageView>(R.id.gravityHeaderImage2))
    }

    fun setGravityHeaderImage3(value: GravityBean) {
        gravityHeaderBean3 = value
        loadTagImage(findViewById<ImageView>(R.id.imgTag3), value.vipFeatures)
        loadPreviewImage(value, findViewById<ImageView>(R.id.gravityHeaderImage3))
    }

    constructor(context: Context, attbs: AttributeSet, defStyleAttr: Int) : super(
        context, attbs, defStyleAttr
    )

    constructor(context: Context, attbs: AttributeSet) : super(context, attbs)

    constructor(context: Context, attbs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attbs, defStyleAttr, defStyleRes
    )

    fun setupHeader(container: ViewGroup, fragment: Fragment, data: List<GravityBean>) {
        this.fragment = fragment
        this.container = container
        gravityBeanList = data
        // Inflating with a null parent drops the root's XML layout params, so the header is added
        // with explicit MATCH_PARENT params.
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null), LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Runs after inflation because the handlers are attached to views found by id.
        bindClickListeners()
    }

    constructor(context: Context) : super(context)
}
