/*
 * Scrolls a looping stream of user items, each a round avatar and a short name, from the right
 * edge of this view to the left. setData appends users and starts item 0; showItem inflates an
 * item, places it at x = width and hands it to animateItem, which moves it linearly for 10 seconds
 * and removes it at the end. When an item passes a third of the width while at most two children
 * are shown, it starts the next index, read from the item's tag and wrapped to 0 after the last
 * user.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {
    /**
     * Users in display order; setData appends to this list and clearBarrage empties it.
     */
    private val userInfos: ArrayList<UserInfo> = ArrayList()

    private fun showItem(index: Int) {
        // With an empty list a chained call adds nothing, so the stream stops.
        if (userInfos.size <= 0) {
            return
        }
        var i = index
        // Wraps the index so the list loops: with 3 users, item 2 asks for 3, which becomes 0.
        if (i >= userInfos.size) {
            i = 0
        }
        val itemView = createItemView(i)
        this.addView(
            itemView,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
            )
        )
        // Starts just past the right edge and ends at -width + 200; for width 1080 that is 1080
        // down to -880.
        itemView.x = width.toFloat()
        animateItem(itemView, itemView.x, -width.toFloat() + 200)
    }

    private fun animateItem(view: View, fromX: Float, toX: Float) {
        val valueAnimator = ValueAnimator.ofFloat(fromX, toX)
        // One flag per animator, so each item starts at most one follower.
        var start = true
        // Under a linear 10 s run with width 1080, the item reaches 360 after travelling 720 of
        // 1960 px, about 3.7 s in. If three children are present at that point, the check repeats
        // on later frames until one is removed.
        valueAnimator.addUpdateListener { animation ->
            view.x = animation.animatedValue.let { it as Float }
            // Once this item has passed the first third, start the next one (only once per item)
            if (view.x <= width / 3f && childCount <= 2) {
                if (start) {
                    start = false
                    showItem(view.tag.let { it as Int } + 1)
                }
            }
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Removing finished items keeps the child count low enough for the next spawn
                // check.
                this@BarrageView.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 10000L
        valueAnimator.start()
    }

    /**
     * Each call also starts a chain at index 0.
     */
    fun setData(data: ArrayList<UserInfo>) {
        userInfos.addAll(data)
        showItem(0)
    }

    /**
     * The index must be in range; showItem wraps it first. The item is inflated with no parent, so
     * its size comes from the params showItem passes to addView. Names longer than 5 characters
     * are cut, e.g. "Alexandra" becomes "Alexa". The index goes into the tag, and animateItem
     * reads it to pick the next item.
     */
    fun createItemView(index: Int): View {
        val barrageView =
            LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)

        ImageLoader3.with(context).load(userInfos[index].iconUrl)
            .apply(ImageOptions().circleCrop())
            .into(barrageView.findViewById<ImageView>(R.id.userInfoIcon))

        var name = userInfos[index].userName
        if (name.length > 5) {
            name = name.substring(0, 5)
        }
        barrageView.findViewById<TextView>(R.id.userName).text = name + StringDecoder.decode("")
        barrageView.tag = index
        return barrageView
    }

    /**
     * Empties the list and drops every item view.
     */
    fun clearBarrage() {
        userInfos.clear()
        clearAnimation()
        removeAllViews()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
