/*
 * Binds each wallpaper detail page with a zoomed, control-free video view, a Glide-loaded preview
 * image, a lock view and a float view, and sets up its click handlers. Each bound holder is stored
 * in the presenter's holders map, so changeAdapterMode and refreshLockViews can reach bound pages
 * without rebinding them. The item view's tag tracks whether the float view is shown, and a tap on
 * the root toggles it. COMMON mode shows the float view, and TEXT_LOCK hides it and shows a reset
 * lock view. The adapter registers with the default EventBus when built and unregisters in
 * onDetached.
 */
package com.melvalia.ydzmbz.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.RefreshEvent2
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

class FunnyDetail4DynamicAdapter(
    context: AppCompatActivity,
    from: String?,
    var dataSource: WallPaperVideoPresenter
) : BaseDetailAdapter(context, 0, from, com.melvalia.ydzmbz.R.layout.funny_layout_wallpaper_detail_4_dynamic) {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder,bean)
        bindClickListeners(holder,bean)
        // Keyed by layoutPosition, so rebinding the same position replaces its entry. Mode changes
        // and refresh events iterate this map.
        dataSource.holders[holder.layoutPosition] = WallPaperItem2(holder, bean)
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Outside COMMON mode a freshly bound page starts locked, with the float view hidden and
        // the lock view shown.
        if (adapterMode == AdapterMode.COMMON){
            showFloatView(holder,bean)
        }else{
            hideFloatView(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        // Runs in every mode, so a reused lock view gets this bean and a reset state.
        bindLockView(holder,bean)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // Zoom fills the page by cropping instead of letterboxing, and no playback controls
            // are shown.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).apply {
            visibility = View.VISIBLE
            // Glide is tied to the hosting activity, so the load follows that activity's
            // lifecycle.
            ImageLoader3.with(activity).load(bean.wallpaperImg).into(this)
        }

    }

    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaper(bean)
            .setPassword(fromPage)
            .resetState()
    }



    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onChargeClick(holder,bean)
        }
        holder.itemView.findViewById<BLTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(holder,bean)
        }
        // The item's tag records whether the float view is currently shown
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // bindContent always sets the tag, so it is true or false here. True means the float
            // view is visible, and this tap hides it.
            if (holder.itemView.tag==true){
                hideFloatView(holder)
            }else{
                showFloatView(holder,bean)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            MulticlassWallpaperAct.startSingleWallpaper(context,bean)
        }
    }

    override fun changeAdapterMode(mode: AdapterMode) {
        super.changeAdapterMode(mode)
        // Other modes only update the base state, and bound pages keep their current views.
        when(mode){
            AdapterMode.COMMON->{
                dataSource.holders.values.forEach {
                    showFloatView(it.holder,it.bean)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }
            // Each lock view is reset as well as shown, so every page starts the lock from its
            // initial state.
            AdapterMode.TEXT_LOCK->{
                dataSource.holders.values.forEach {
                    hideFloatView(it.holder)
                    val lockView = it.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetState()
                }
            }
            else->{}
        }
    }

    private fun hideFloatView(holder: BaseViewHolder) {
        // The tag must change together with the visibility, because the root click reads it to
        // choose the toggle direction.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showFloatView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).apply {
            visibility = View.VISIBLE
        }
    }


    override fun onPageSelected(position: Int) {
    }

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because refreshLockViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: RefreshEvent2) {
        refreshLockViews()
    }
    fun refreshLockViews(){
        dataSource.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshUi()
        }
    }

    override fun onDetached() {
        super.onDetached()
        // Balances the registration in init. Without this call, EventBus keeps a reference to the
        // adapter.
        EventBus.getDefault().unregister(this)
    }
}
