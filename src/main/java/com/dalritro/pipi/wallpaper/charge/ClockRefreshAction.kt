/*
 * Function object that refreshes the float window's clock through ChargeManager.
 */
package com.dalritro.pipi.wallpaper.charge

class ClockRefreshAction : () -> Unit {
    override fun invoke() {
        ChargeManager.refreshClock()
    }
}
