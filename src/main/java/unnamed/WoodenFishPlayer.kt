/*
 * Plays a wooden-fish sound effect with ExoPlayer, building a new single-use player for each play
 * call and releasing the one before it.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishPlayer {
    private var player: ExoPlayer? = null

    private fun preparePlayer(context: Context) {
        val player =
            ExoPlayer.Builder(context).build().apply {
                // With repeat off, each sound plays once.
                repeatMode = Player.REPEAT_MODE_OFF
                volume = 1f
            }
        this.player = player
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * 切换音效
     */
    fun play(
        context: Context,
        sound: WoodenFishSound,
    ) {
        // Releasing first stops any sound still playing and frees its player before the new one is
        // built.
        releasePlayer()
        preparePlayer(context)
        player?.run {
            // The URI joins a decoded prefix with the package name and the sound's resource id.
            val uriString = StringDecoder.decode("")+"${context.packageName}/${sound.resId}"
            val mediaItem = MediaItem.fromUri(uriString)
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }
}
