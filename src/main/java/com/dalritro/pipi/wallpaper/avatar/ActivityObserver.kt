/*
 * Once registered on a lifecycle, it calls the fragment's refreshCurrentTab on every ON_RESUME
 * event and keeps no state of its own.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 头像页所在的 Activity 回到前台时刷新当前分类页。
 */
class ActivityObserver(private val fragment: AvatarFragment) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fragment.refreshCurrentTab()
    }
}
