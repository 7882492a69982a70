/*
 * Shows the charging animation in a fragment by adding ChargeManager's float view onto the host
 * activity's decor view and starting wallpaper playback. Playback pauses in onPause and resumes in
 * onResume. While attached, the fragment listens on EventBus and finishes its activity when a
 * TypeHolder event arrives.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringDecoder
import unnamed.TypeHolder

class ChargeFragment : BaseFragment() {

    private val viewCache44: MutableMap<Int, View?> = mutableMapOf()
    override fun getLayoutId(): Int {
        return R.layout.fragment_charge
    }

    companion object {
        /**
         * Held in the companion, so all instances share one flag and whichever set it last wins:
         * true after initView, false after onDetach.
         */
        private var isShowing: Boolean = false

        fun setShowing(showing: Boolean) {
            isShowing = showing
        }

        fun isShowing(): Boolean {
            return isShowing
        }
    }

    override fun onDetach() {
        super.onDetach()
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        com.dalritro.pipi.wallpaper.charge.ChargeManager.pausePlayer()
        isShowing = false
        // Pairs with the register in initListener; without it EventBus would keep delivering
        // events to a detached fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: TypeHolder) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        com.dalritro.pipi.wallpaper.charge.ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        com.dalritro.pipi.wallpaper.charge.ChargeManager.playVideo()
    }

    override fun initListener() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        val activity: Activity = requireActivity()
        val decorView = activity.window.decorView as ViewGroup
        val chargeAnimView = com.dalritro.pipi.wallpaper.charge.ChargeManager.createFloatView(requireContext())
        // Adding to the decor view places the animation over the activity's content rather than
        // inside this fragment's layout.
        decorView.addView(chargeAnimView)
        com.dalritro.pipi.wallpaper.charge.ChargeManager.playWallPaper(requireContext())
        isShowing = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun findCachedView(resId: Int): View? {
        // getOrPut treats a key mapped to null as absent, so an id that finds no view is looked up
        // again on every call.
        return viewCache44.getOrPut(resId) {
            view?.findViewById(resId)
        }
    }

    override fun clearViewCache() {
        viewCache44.clear()
    }
}
