/*
 * Lets an implementer receive lifecycle callbacks by name without implementing LifecycleObserver
 * itself. observeLifecycle registers an anonymous observer whose annotated methods forward each of
 * the six events to the matching default no-op method, so implementers override only what they
 * need. Calling observeLifecycle twice on one owner adds two observers, and each event is then
 * delivered twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 封装LifecycleOwner的一些回调。
 */
interface BaseLifecycleReceiver {

    /**
     * LifecycleOwner的onCreate()调用。
     */
    fun onCreate() {

    }

    /**
     * LifecycleOwner的onStart()调用。
     */
    fun onStart() {

    }

    /**
     * LifecycleOwner的onResume()调用。
     */
    fun onResume() {

    }

    /**
     * LifecycleOwner的onPause()调用。
     */
    fun onPause() {

    }

    /**
     * LifecycleOwner的onStop()调用。
     */
    fun onStop() {

    }

    /**
     * LifecycleOwner的onDestroy()调用。
     */
    fun onDestroy() {

    }


    /**
     * 生命周期感知。
     * @param lifecycleOwner
     *            拥有生命周期的对象，如Activity、Fragment、Service等。
     */
    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        // A newly added observer is brought up to the owner's current state, so registering after
        // the owner has started still delivers ON_CREATE and ON_START first.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                // The label is needed because a plain this here would be the anonymous observer,
                // not the receiver.
                this@BaseLifecycleReceiver.onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                this@BaseLifecycleReceiver.onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                this@BaseLifecycleReceiver.onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                this@BaseLifecycleReceiver.onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                this@BaseLifecycleReceiver.onStop()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                this@BaseLifecycleReceiver.onDestroy()
            }
        })
    }
}
