/*
 * Hosts the avatar screen: launch starts this activity from any context, and initViews places one
 * AvatarFragment into the container view, committing even after state has been saved.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.R

class AvatarAct : BaseActivity(){

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }

    override fun getLayoutId() = com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized

    override fun initViews() {
        super.initViews()
        supportFragmentManager.beginTransaction().add(R.id.container, AvatarFragment()).commitAllowingStateLoss()
    }
}
