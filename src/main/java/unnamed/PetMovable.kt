package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** A pet view that PetAnimHelper can walk about: its size, the area it walks in, where it is, its animation. */
interface PetMovable {
    fun getPetWidth(): Int
    fun getPetHeight(): Int
    fun getBorderWidth(): Int
    fun getBorderHeight(): Int
    fun getCurX(): Int
    fun getCurY(): Int
    fun getLottieView(): LottieAnimationView

    /** Path of the Lottie file of the given animation of this pet. */
    fun getPetAnimPath(lottie: PetAnimLottie): String

    fun setPosition(x: Int, y: Int)
}
