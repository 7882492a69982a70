package unnamed

/** How the 4D wallpaper renders: the time a frame is given (60 frames a second). */
object RenderSettings {
    val frameCost: Long = 1000L / 60
}
