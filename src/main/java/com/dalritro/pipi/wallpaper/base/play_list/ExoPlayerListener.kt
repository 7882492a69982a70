package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player
import unnamed.HolderMapProvider

/**
 * Tells the list when the shared player is ready on the current item.
 */
class ExoPlayerListener(private val provider: HolderMapProvider) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            provider.playCurrentItem()
        }
    }
}
