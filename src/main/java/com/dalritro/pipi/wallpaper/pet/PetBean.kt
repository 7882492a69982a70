package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * A floating pet from the pet list: a wallpaper item (name, preview, id) whose download is the pet's
 * package of Lottie animations.
 */
@Keep
class PetBean : WallPaperBean()
