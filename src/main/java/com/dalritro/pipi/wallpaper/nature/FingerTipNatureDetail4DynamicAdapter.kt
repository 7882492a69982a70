/*
 * Backs a wallpaper detail list whose rows each show a video surface, a preview image, a floating
 * action panel and a lock view. convert binds each row, wires its clicks and records the holder
 * and bean in holderStore under the row's layout position. changeAdapterMode, onPageSelected and
 * refreshAllLocks work only on the rows recorded there. The adapter joins the EventBus when it is
 * built and leaves it in onDetached, so RefreshEvent2 posts refresh every recorded lock view while
 * it is attached. Each row's itemView.tag holds a Boolean that tracks whether the floating panel
 * is shown.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader
import unnamed.RefreshEvent2
import unnamed.StringDecoder
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

class FingerTipNatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    source: String?,
    holderStore: WallPaperVideoPresenter
) : BaseDetailAdapter(
    activity, 0,
    source,
    R.layout.fingertip_layout_wallpaper_detail_4_dynamic
) {
    /**
     * Pairs with the registration in init, so the bus stops holding and calling this adapter once
     * it is detached.
     */
    override fun onDetached() {
        super.onDetached()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Shared with the presenter passed in; every lookup in this class goes through its holders
     * map, keyed by layout position.
     */
    var holderStore: WallPaperVideoPresenter = holderStore


    /**
     * Registering at construction means RefreshEvent2 can arrive before any row is bound, when
     * refreshAllLocks has nothing to loop over.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Reaches only rows already recorded by convert; each recorded row's layout must contain a
     * lockView.
     */
    fun refreshAllLocks() {
        for (item in holderStore.holders.values) {
            val itemHolder: BaseViewHolder = item.holder
            itemHolder.itemView.findViewById<LockView>(R.id.lockView).refreshUi()
        }
    }

    /**
     * Switches the rows already recorded. COMMON shows the panel and hides the lock, TEXT_LOCK
     * hides the panel, shows the lock and resets it, and other modes get only the base handling.
     * Rows bound later take the mode from bindMediaContent.
     */
    override fun changeAdapterMode(mode: AdapterMode) {
        super.changeAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (item in holderStore.holders.values) {
                    showFloatView(item.holder, bean = item.bean)
                    item.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }

            AdapterMode.TEXT_LOCK -> {
                for (item in holderStore.holders.values) {
                    hideFloatView(item.holder)
                    item.holder.itemView.findViewById<LockView>(R.id.lockView).run {
                        visibility = View.VISIBLE
                        resetState()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Rebinds the collect icon, count and title of the page that comes into view. If no holder is
     * recorded for the position, the !! throws and the catch leaves the page as it was.
     */
    override fun onPageSelected(position: Int) {
        try {
            val item = holderStore.holders[position]
            bindCollectInfo(item!!.holder, item.bean)
        } catch (e: Exception) {
        }
    }


    /**
     * Sets the tag to false together with hiding the panel, so the next root tap shows it again.
     */
    private fun hideFloatView(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Sets the tag to true together with showing the panel; onRootClick reads that tag to decide
     * the next toggle.
     */
    private fun showFloatView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }


    /**
     * Called both at bind time and on page selection, so the visible page reflects the bean's
     * current collect status, count and name.
     */
    private fun bindCollectInfo(helper: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(
            helper.itemView.findViewById(R.id.ivCollect),
            bean.collectStatus
        )
        setCountLabel(
            helper.itemView.findViewById(R.id.tvCollect),
            bean.collectNum
        )
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName

    }

    /**
     * Gives the lock view the activity, the wallpaper and fromPage through setPassword, then
     * resets it so a recycled row does not keep the previous row's lock state.
     */
    private fun bindLockView(helper: BaseViewHolder, bean: WallPaperBean) {
        helper.itemView.findViewById<LockView>(R.id.lockView).setActivity(activity)
            .setWallPaper(bean).setPassword(fromPage)
            .resetState()

    }

    /**
     * The current adapter mode picks panel or lock. In COMMON this method does not touch the
     * lock's visibility, so it keeps whatever the layout or an earlier mode set.
     */
    private fun bindMediaContent(helper: BaseViewHolder, item: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            showFloatView(helper, item)
        } else {
            hideFloatView(helper)
            helper.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindCollectInfo(helper, item)
        bindLockView(helper, item)
        // Zoom mode scales the video to fill the view and crops whatever overflows, instead of
        // letterboxing it.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // The still image is loaded into ivDetail and made visible; the video surface is only set
        // up here, not fed.
        ImageLoader.with(context).load(item.wallpaperImg)
            .into(helper.itemView.findViewById(R.id.ivDetail))
    }

    /**
     * Every listener forwards to a private helper, passing this adapter together with the row's
     * holder and bean.
     */
    private fun bindClickListeners(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { v ->
            onDownloadClick(
                this,
                helper, item, v
            )
        }
        helper.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener { v ->
            onDecorateClick(
                this,
                helper, item, v
            )
        }
        helper.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { v ->
            onChargeClick(
                this,
                helper, item, v
            )
        }
        helper.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener { v -> onSetWallpaperClick(this, helper, item, v) }

        helper.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { v -> onRootClick(helper, this, item, v) }

        helper.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { v -> onCollectClick(helper, this, item, v) }
        helper.itemView.findViewById<ImageView>(R.id.ivMulticlass)
            .setOnClickListener { v -> onMulticlassClick(item, this, v) }
    }

    /**
     * Records a tracking event carrying the wallpaper id and fromPageInfo, then opens the
     * single-wallpaper multiclass screen.
     */
    private fun onMulticlassClick(
        item: WallPaperBean,
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        view: View?
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = item.id.toString(),
                fromPage = fingerTipNatureWallpaperDetailAdapter.fromPageInfo,
                posId = StringDecoder.decode("")
            )
        )

        MulticlassWallpaperAct.startSingleWallpaper(
            fingerTipNatureWallpaperDetailAdapter.activity,
            item
        )
    }

    private fun onCollectClick(
        helper: BaseViewHolder,
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        item: WallPaperBean,
        view: View?
    ) {
        //防抖：1 秒内只响应一次收藏/取消收藏
        val isValid =
            DebouncingUtils.isValid(helper.itemView.findViewById(R.id.ivCollect), 1000)
        if (isValid) {
            // Resolves to the inherited single-argument onCollectClick, not to this private
            // four-argument helper.
            fingerTipNatureWallpaperDetailAdapter.onCollectClick(item)
        }
    }

    private fun onRootClick(
        helper: BaseViewHolder,
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        item: WallPaperBean,
        view: View?
    ) {
        // The tag is compared as Any? with true, so a null tag counts as hidden and the tap shows
        // the panel. A row bound in COMMON has tag true, so its first tap hides the panel.
        if (helper.itemView.tag == true) {
            fingerTipNatureWallpaperDetailAdapter.hideFloatView(helper)
        } else {
            fingerTipNatureWallpaperDetailAdapter.showFloatView(helper, item)
        }
    }

    private fun onDecorateClick(
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        helper: BaseViewHolder,
        item: WallPaperBean,
        view: View?
    ) {
        // Hands off to the base class's openDecorate for this row and bean.
        fingerTipNatureWallpaperDetailAdapter.openDecorate(helper, item)
    }

    private fun onSetWallpaperClick(
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        helper: BaseViewHolder,
        item: WallPaperBean,
        v: View?
    ) {
        // Hands off to the base class's onSetWallpaperClick for this row and bean.
        fingerTipNatureWallpaperDetailAdapter.onSetWallpaperClick(helper, item)
    }

    private fun onChargeClick(
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        helper: BaseViewHolder,
        item: WallPaperBean,
        view: View?
    ) {
        // Hands off to the base class's onChargeClick for this row and bean.
        fingerTipNatureWallpaperDetailAdapter.onChargeClick(helper, item)
    }

    private fun onDownloadClick(
        fingerTipNatureWallpaperDetailAdapter: FingerTipNatureDetail4DynamicAdapter,
        helper: BaseViewHolder,
        item: WallPaperBean,
        view: View?
    ) {
        // The download icon goes to onSetPreviewClick, not to a download method.
        fingerTipNatureWallpaperDetailAdapter.onSetPreviewClick(helper, item)
    }

    /**
     * Delivered on the main thread because refreshAllLocks updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
        refreshAllLocks()
    }

    /**
     * The holder is recorded only after binding, so lookups by position see a fully bound row. A
     * rebind at the same layout position replaces the earlier entry.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMediaContent(holder, bean)
        bindClickListeners(holder, bean)
        holderStore.holders[holder.layoutPosition] =
            WallPaperItem2(holder, bean)
    }
}
