package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * A pet of the desktop island: its widget code, the Lottie animation (file and image folder in the
 * assets) and its icon. `Null` is the island without a pet.
 */
enum class IslandPetEnum(
    val petId: String,
    val widgetCode: String,
    val lottieFileName: String,
    val lottieImageAssets: String,
    val petIconId: Int
) {
    Null("", "", "", "", 0)
}
