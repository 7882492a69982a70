/*
 * Shows a bottom popup that lists audio items in a RecyclerView and tracks each item's play and
 * download state. setAudioList wraps each DesktopAudioBean in a DesktopAudioItem and hands the
 * list to the inner adapter. While the popup is shown it is registered on EventBus. Play-state and
 * download-progress events are matched to an item by voiceId on the main thread, and the list is
 * redrawn. playCallback is shared by every row's play view and by the apply button. After the
 * first apply tap, further taps are blocked until the owner calls unlockAdapter or
 * resetAndDismiss.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView

import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AudioDownloadProgressEvent
import unnamed.AudioPlayStateEvent
import unnamed.DesktopAudioItem
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val playCallback: DesktopAudioPlayView.ErrorConsumer
) : BaseBottomPopupView(context) {


    override fun getImplLayoutId(): Int = R.layout.dialog_widget_desktop_hot_audio

    /**
     * Inner class instance, so every row can reach the dialog's playCallback.
     */
    private val adapter: HotAudioAdapter = HotAudioAdapter()


    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                source = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            )
        )
        // Registration lasts only from onShow to onDismiss, so play and download events posted
        // while the popup is hidden never reach the list items.
        EventBus.getDefault().register(this)//订阅事件
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)//解除订阅
    }

    //播放状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioPlayStateEvent) {
        // Only the first item whose voiceId matches is updated; events for voices not in the list
        // are ignored.
        var voice = adapter.data.find { it.audioBean.voiceId == event.voiceId }
        if (voice == null) {
            return
        }
        // Only states 3 and 4 change isPlaying; any other state leaves it as it was, yet the list
        // is still redrawn below.
        when (event.state) {
            3 -> {
                //开始播放
                voice.isPlaying = true
            }
            4 -> {
                //播放结束
                voice.isPlaying = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    //用于更新进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: AudioDownloadProgressEvent) {
        var voice = adapter.data.find { it.audioBean.voiceId == event.voiceId }
        if (voice == null) {
            return
        }
        // On failure only the downloading flag is cleared: progress keeps its last value, and the
        // method returns before notifyDataSetChanged.
        if (event.isFailed) {
            voice.isDownloading = false
            return
        }
        // For example, progress 40 keeps isDownloading true, while 100 sets it false and stores
        // 100.
        voice.isDownloading = event.progress < 100
        voice.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears the apply lock before closing, so apply taps work again the next time this popup is
     * shown.
     */
    fun resetAndDismiss() {
        adapter.unlockApply()
        dismiss()
    }

    fun unlockAdapter() {
        adapter.unlockApply()
    }

    /**
     * setList replaces all current items with fresh wrappers, one per bean, in the same order.
     */
    fun setAudioList(list: java.util.ArrayList<DesktopAudioBean>) {
        val voices = java.util.ArrayList<DesktopAudioItem>()
        voices.addAll(list.map { DesktopAudioItem(it) })
        adapter.setList(voices)
    }

    inner class HotAudioAdapter : BaseQuickAdapter<DesktopAudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {
        /**
         * One flag for the whole adapter, so once any row's apply is tapped, every row's apply is
         * ignored until unlockApply.
         */
        private var applyLocked: Boolean = false

        fun lockApply() {
            applyLocked = true
        }

        fun unlockApply() {
            applyLocked = false
        }

        /**
         * Called for each row on every notifyDataSetChanged, so listeners and the callback are set
         * again on each redraw.
         */
        override fun convert(holder: BaseViewHolder, item: DesktopAudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.audioBean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.audioBean.voiceDesc ?: ""

            ImageLoader3.with(context)
                .load(item.audioBean.iconUrl ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).apply {
                setCallback(playCallback)
            }
            // Two quick taps: the first sets the lock and calls onApply, and the second returns at
            // the check.
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (applyLocked){
                    return@setOnClickListener
                }
                lockApply()
                playCallback.onApply(item.audioBean)
            }
            // Hands the wrapper to the play view, including its current isPlaying, isDownloading
            // and progress values.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).bindItem(item)
        }
    }
}
