/*
 * Binds the pages of a dynamic wallpaper detail list and keeps each bound holder with its bean in
 * itemStore.holders, keyed by layout position. Later mode switches, page selection and lock
 * refreshes act on those cached pages without rebinding them. During convert, adapterMode decides
 * whether the floating controls or the lock view are shown; then the author, collect and tag info,
 * the player view, the preview image and the click handlers are set up. The EventBus registration
 * made at construction must be balanced by the unregister in onDetached. itemView.tag holds a
 * Boolean telling whether the floating layout is currently shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.IntegralEntranceHelper
import unnamed.RefreshEvent2
import unnamed.StringDecoder
import unnamed.AppStateManager as UserConfig
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

/**
 * itemStore is shared state: this adapter writes into its holders map on every bind and reads it
 * back for mode changes, page selection and lock refreshes.
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var itemStore: WallPaperVideoPresenter,
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {


    /**
     * Order matters here: content runs first so mode-dependent visibility is set before the
     * listeners are attached. The holder is recorded last and replaces any earlier entry at the
     * same position, so cached entries always point at the latest holder and bean.
     */
    override fun convert(holder: BaseViewHolder, data: WallPaperBean) {
        bindContent(holder, data)
        bindClickListeners(holder, data)
        showIntegralEntrance(holder)
        itemStore.holders[holder.layoutPosition] = WallPaperItem2(holder, data)
    }

    /**
     * The base call runs first so adapterMode already holds the new mode for later binds; the
     * loops then update only holders that are already cached.
     */
    override fun changeAdapterMode(mode: AdapterMode) {
        super.changeAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                // Shows the floating layout, which also rebinds its VIP tag, and hides the lock
                // view on every cached page.
                itemStore.holders.values.forEach {
                    showCommonLayout(it.holder, it.bean)
                    it.holder.getView<LockView>(R.id.lockView).visibility = View.GONE
                }
            }

            // Hides the floating controls on every cached page and shows its lock view reset to
            // its starting state.
            AdapterMode.TEXT_LOCK -> {
                itemStore.holders.values.forEach {
                    hideCommonLayout(it.holder)
                    it.holder.getView<LockView>(R.id.lockView).apply {
                        visibility = View.VISIBLE
                        resetState()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Every construction registers with the bus, so onDetached must run to drop this adapter from
     * the bus.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: RefreshEvent2) {
        refreshLockViews()
    }

    /**
     * If the position was never cached, the !! throws and the catch discards it, leaving the page
     * as it is; any other exception raised while binding is discarded the same way.
     */
    override fun onPageSelected(position: Int) {
        try {
            val item = itemStore.holders[position]!!
            bindDetailInfo(item.holder, item.bean)
        } catch (e: Exception) {
            // 该位置尚未缓存条目时忽略
        }
    }

    /**
     * Only cached holders are refreshed; positions that have not been bound yet are skipped.
     */
    fun refreshLockViews() {
        itemStore.holders.values.forEach {
            it.holder.getView<LockView>(R.id.lockView).refreshUi()
        }
    }

    override fun onDetached() {
        super.onDetached()
        EventBus.getDefault().unregister(this)
    }

    private fun hideCommonLayout(holder: BaseViewHolder) {
        // false marks the floating layout as hidden, which the root-tap toggle reads.
        holder.itemView.tag = false
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showCommonLayout(holder: BaseViewHolder, data: WallPaperBean) {
        // true marks the floating layout as shown; the VIP tag is rebound every time it appears.
        holder.itemView.tag = true
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        this.bindVipTag(holder, data)
    }

    private fun bindContent(holder: BaseViewHolder, data: WallPaperBean) {
        // Any mode other than COMMON, TEXT_LOCK included, hides the floating layout and shows the
        // lock view; the COMMON branch leaves the lock view's visibility as it is.
        when (adapterMode) {
            AdapterMode.COMMON -> showCommonLayout(holder, data)
            else -> {
                hideCommonLayout(holder)
                holder.getView<LockView>(R.id.lockView).visibility = View.VISIBLE
            }
        }

        bindDetailInfo(holder, data)
        this.bindLockView(holder, data)
        // Zoom mode fills the view and crops the video to keep its aspect ratio; the playback
        // controller is turned off.
        holder.getView<StyledPlayerView>(R.id.surfaceView).apply {
            this.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.getView<ImageView>(R.id.ivDetail).apply {
            visibility = View.VISIBLE
            // Uses the adapter's context as the Glide request owner.
            ImageLoader3.with(this@Detail4DynamicAdapter.context).load(data.wallpaperImg).into(this)
        }
    }

    private fun bindDetailInfo(holder: BaseViewHolder, data: WallPaperBean) {
        loadImage(context, holder.getView<CircleImageView>(R.id.imgAuthor), data.author?.headUrl)
        setCollectIcon(holder.getView<ImageView>(R.id.ivCollect), data.collectStatus)
        setCountLabel(holder.getView<TextView>(R.id.tvCollect), data.collectNum)
        // The author line is a decoded prefix followed by the designer field.
        holder.getView<TextView>(R.id.tv_author).text = StringDecoder.decode("") + data.designer
        showTags(holder.getView<RecyclerView>(R.id.rcvDetailTag), data.tags)
        holder.getView<TextView>(R.id.tvDesc).text = data.wallpaperName
    }

    private fun bindVipTag(holder: BaseViewHolder, data: WallPaperBean) {
        // Only vipFeatures == 1 shows the tag; any other value, 0 for example, hides it. In IAA
        // mode with a pending product, the text becomes a decoded prefix followed by its
        // showAmount; otherwise the existing text stays.
        if (data.vipFeatures == 1) {
            val tvVipTag4Wallpaper = holder.getView<TextView>(R.id.tvVipTag4Wallpaper)
            tvVipTag4Wallpaper.visibility = View.VISIBLE
            if (UserConfig.isIaaMode()) {
                PayManager.pendingProduct?.let {
                    tvVipTag4Wallpaper.text = buildString {
                        append(StringDecoder.decode(""))
                        append(it.showAmount)
                    }
                }
            }
        } else {
            holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * Gives the lock view the activity, the bean, and fromPage as its password argument, then
     * resets it, so a recycled view does not keep the previous page's lock state.
     */
    private fun bindLockView(holder: BaseViewHolder, data: WallPaperBean) {
        holder.getView<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaper(data)
            .setPassword(fromPage)
            .apply { resetState() }
    }

    /**
     * Runs on every bind, so recycled views get listeners that capture the current holder and
     * bean.
     */
    private fun bindClickListeners(holder: BaseViewHolder, data: WallPaperBean) {
        //作者
        holder.getView<CircleImageView>(R.id.imgAuthor).setOnClickListener { v: View? ->
            if (data.author == null) {
                // Tapping the avatar does nothing when the bean has no author.
                return@setOnClickListener
            }
            AuthorUserInfoActivity.start(
                activity,
                data.author!!
            )
        }
        //下载
        holder.getView<ImageView>(R.id.ivDownload).setOnClickListener { v: View? ->
            onSetPreviewClick(holder, data)
        }
        //变装
        holder.getView<ImageView>(R.id.ivDecorate).setOnClickListener { v: View? ->
            openDecorate(
                holder,
                data
            )
        }
        //充电
        holder.getView<ImageView>(R.id.ivCharge).setOnClickListener { v: View? ->
            onChargeClick(holder, data)
        }
        //设置壁纸
        holder.getView<BoomTextView>(R.id.setWallpaper).setOnClickListener { v: View? ->
            onSetWallpaperClick(holder, data)
        }
        //清空模式
        holder.getView<FrameLayout>(R.id.flRoot).setOnClickListener { v: View? ->
            if (holder.itemView.tag == true) {
                // A tag of true means the layout is shown, so the tap hides it; a false or unset
                // tag shows it again.
                hideCommonLayout(holder)
            } else {
                showCommonLayout(holder, data)
            }
        }
        //收藏
        holder.getView<ImageView>(R.id.ivCollect).setOnClickListener { v: View? ->
            if (!DebouncingUtils.isValid(
                    holder.getView<ImageView>(R.id.ivCollect),
                    1000
                )
            ) {
                // isValid returns false when the same view was tapped within the last 1000 ms, so
                // quick repeat taps never reach onCollectClick.
                return@setOnClickListener
            }
            onCollectClick(data)
        }

        //多类壁纸
        holder.getView<ImageView>(R.id.ivMulticlass).setOnClickListener { v: View? ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = data.id.toString(),
                    pageSource = fromPageInfo,
                    extra = StringDecoder.decode(""),
                )
            )
            // Tracked before the screen opens, so the event is recorded even if the new activity
            // fails to start.
            MulticlassWallpaperAct.startSingleWallpaper(
                activity,
                data
            )
        }
        //文字锁屏
        holder.getView<ImageView>(R.id.ivTextLock).setOnClickListener { v: View? ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = data.id.toString(),
                    pageSource = fromPageInfo,
                    extra = StringDecoder.decode(""),
                )
            )
            // The second event takes its page source from TextLockManager's label for fromPage,
            // not from fromPageInfo.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    wallpaperId = data.id.toString(),
                    pageSource = TextLockManager.getPageLabel(fromPage)
                )
            )
            // Switches every cached page into text lock mode; pages bound later pick up the new
            // mode through adapterMode.
            changeAdapterMode(AdapterMode.TEXT_LOCK)
        }
    }

    private fun showIntegralEntrance(holder: BaseViewHolder) {
        // Called on every bind, so the entrance view is refreshed for each recycled holder.
        IntegralEntranceHelper.show(holder.getView(R.id.moveIntegralEntrance))
    }
}
