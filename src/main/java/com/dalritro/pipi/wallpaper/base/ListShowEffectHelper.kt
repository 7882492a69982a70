package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.StringDecoder

/**
 * The effect a list item plays over its cover: the Lottie animation of the item's effect code (kept in the
 * app's assets under that code); an item without one, or whose animation can't be had, shows none.
 */
object ListShowEffectHelper {

    fun showEffect(view: LottieAnimationView, bean: BaseBean) {
        val code = bean.effectCode
        if (code.isNullOrEmpty()) {
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.setFailureListener {
            view.visibility = View.GONE
        }
        view.setAnimation(StringDecoder.decode("") + code + StringDecoder.decode(""))
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }
}
