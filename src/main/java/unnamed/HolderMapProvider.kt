package unnamed

import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R

/**
 * A list that plays the video of one item at a time: keeps each bound item's player data by its
 * position, and says which position plays now.
 */
interface HolderMapProvider {

    /** The player data of each bound item, by its layout position. */
    val holderMap: HashMap<Int, VideoHolderData>

    /** The first item wholly on screen. */
    fun getFirstVisiblePosition(): Int

    /** The item whose video plays: the first one wholly on screen. */
    fun currentPlayPosition(): Int = getFirstVisiblePosition()

    /** The list moved to another item. */
    fun onPlayPageChanged()

    /** The player is ready on the current item. */
    fun playCurrentItem()

    /** Takes the player off every item but the current one. */
    fun stopOtherPlayers() {
        val current = currentPlayPosition()
        holderMap.filterKeys { it != current }.values.forEach {
            it.holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)?.player = null
        }
        onPlayPageChanged()
    }
}
