package com.dalritro.pipi.wallpaper.pet

/** The pet's animations, one Lottie file each in the pet's folder. */
enum class PetAnimLottie {
    DOWN_ANIM,
    UP_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
