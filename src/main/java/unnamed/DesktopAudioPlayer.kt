/*
 * Holds at most one ExoPlayer. play() releases the current one before it builds, prepares and
 * starts a new one for the path. release() frees it.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/** 播放桌面语音小组件的语音文件；再次播放时先释放上一次的播放器 */
class DesktopAudioPlayer {
    private var player: ExoPlayer? = null

    fun play(context: Context, path: String, listener: Player.Listener) {
        release()
        player = ExoPlayer.Builder(context).build().apply {
            // Added before prepare(), so the listener also gets the first state changes.
            addListener(listener)
            setMediaItem(MediaItem.fromUri(path))
            prepare()
            play()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
