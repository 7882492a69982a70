/*
 * Adds a LiveData extension that forwards values through a MediatorLiveData, dropping consecutive
 * duplicates.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// Passes on the first value, then only values that differ from the last one passed on.
fun <T> LiveData<T>.distinctLiveData(): LiveData<T> = MediatorLiveData<T>().also { mediator ->
    mediator.addSource(this, object : Observer<T> {
        // This flag separates the first value from later ones, so a first value of null is still
        // forwarded.
        private var isInitialized = false
        private var lastValue: T? = null

        // Values are compared with equals; postValue delivers on the main thread later, so rapid
        // posts may merge into the last one.
        override fun onChanged(newValue: T) {
            if (!isInitialized) {
                isInitialized = true
                lastValue = newValue
                mediator.postValue(newValue)
            } else if ((newValue == null && lastValue != null) || newValue != lastValue) {
                lastValue = newValue
                mediator.postValue(newValue)
            }
        }
    })
}
