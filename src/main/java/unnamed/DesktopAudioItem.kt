/*
 * Pairs one audio with the playing and downloading flags and the progress its row shows.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** 热门语音列表的一项：语音与它的播放、下载状态 */
class DesktopAudioItem(val audioBean: DesktopAudioBean) {
    var isPlaying: Boolean = false
    var isDownloading: Boolean = false
    var progress: Int = 0
}
