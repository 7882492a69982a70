/*
 * Acts as the preview button for one DesktopAudioItem. A click on an idle item plays its local
 * file if that file exists; otherwise it downloads the file into the cache directory on a
 * background thread and plays it on success. Progress and playback state leave this view only as
 * EventBus events keyed by voiceId, and the view's own display changes only through bindItem. The
 * companion's single DesktopAudioPlayer is shared by every instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.google.android.exoplayer2.Player
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import unnamed.AudioDownloadProgressEvent
import unnamed.AudioPlayStateEvent
import unnamed.DesktopAudioItem
import unnamed.DesktopAudioPlayer
import java.io.File

/**
 * 热门语音列表一项的试听按钮：点击时语音未下载则先下载（发 AudioDownloadProgressEvent），再播放（发 AudioPlayStateEvent）
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** 选用语音，或语音下载/播放失败 */
    interface ErrorConsumer {
        fun onApply(audio: DesktopAudioBean)

        fun onError(audio: DesktopAudioBean)
    }

    private var callback: ErrorConsumer? = null
    private var item: DesktopAudioItem? = null
    private val ivState = ImageView(context)
    private val tvProgress = TextView(context)

    init {
        addView(ivState)
        addView(tvProgress)
        setOnClickListener { onPlayClick() }
    }

    fun setCallback(callback: ErrorConsumer) {
        this.callback = callback
    }

    fun bindItem(item: DesktopAudioItem) {
        this.item = item
        ivState.isSelected = item.isPlaying
        tvProgress.visibility = if (item.isDownloading) VISIBLE else GONE
        tvProgress.text = "${item.progress}%"
    }

    private fun onPlayClick() {
        val item = item ?: return
        // A click while the bound item is flagged as downloading or playing is dropped, so this
        // view does not start a second download or playback for it.
        if (item.isDownloading || item.isPlaying) return
        val audio = item.audioBean
        if (audio.localVoicePath.isNotEmpty() && File(audio.localVoicePath).exists()) {
            play(audio)
        } else {
            download(audio)
        }
    }

    private fun download(audio: DesktopAudioBean) {
        val voiceId = audio.voiceId ?: ""
        val url = audio.voiceUrl ?: ""
        // The file name is the voiceId hash code followed by the URL's last path segment, so the
        // same voice and URL map to the same cache file; a null voiceId or voiceUrl counts as an
        // empty string.
        val file = File(context.cacheDir, voiceId.hashCode().toString() + url.substringAfterLast('/'))
        runOnCachedThread {
            // Any exception from the request, a missing body or the file I/O is caught here and
            // turns into ok = false.
            val ok = runCatching {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body ?: error(response.code)
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var read = 0L
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                read += n
                                if (total > 0) {
                                    // Integer percent, capped at 99 so that 100 is posted only
                                    // after the file is complete. For example, 8192 of 20000 bytes
                                    // gives 40, and the last chunk gives 99. If the length is
                                    // unknown (contentLength -1), no progress events are posted.
                                    val progress = (read * 100 / total).toInt().coerceAtMost(99)
                                    EventBus.getDefault().post(AudioDownloadProgressEvent(voiceId, progress, false))
                                }
                            }
                        }
                    }
                }
            }.isSuccess
            // Back on the main thread, the path is stored and playback starts, or a failure event
            // (progress 0, flag true) is posted and the callback is told.
            runOnMainThread {
                if (ok) {
                    audio.localVoicePath = file.absolutePath
                    EventBus.getDefault().post(AudioDownloadProgressEvent(voiceId, 100, false))
                    play(audio)
                } else {
                    EventBus.getDefault().post(AudioDownloadProgressEvent(voiceId, 0, true))
                    callback?.onError(audio)
                }
            }
        }
    }

    private fun play(audio: DesktopAudioBean) {
        val voiceId = audio.voiceId ?: ""
        player.play(context, audio.localVoicePath, object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Only the ready and ended states are forwarded; idle and buffering are not
                // posted.
                if (state == Player.STATE_READY || state == Player.STATE_ENDED) {
                    EventBus.getDefault().post(AudioPlayStateEvent(voiceId, state))
                }
            }
        })
    }

    companion object {
        /** 同一时间只试听一条 */
        private val player = DesktopAudioPlayer()
    }
}
