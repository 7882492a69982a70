package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

/**
 * 打开场景容器
 */
data class OpenSceneHolder(
    var scene: OpenScene = OpenScene.COMMON
)
