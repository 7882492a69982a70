/*
 * Adapts a lambda to the ad callback: success runs it, failure does nothing.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallback as AdCallback

class OpenVipAdCallback(val onSuccessAction: () -> Unit) : AdCallback {
    override fun onSuccess(t: Any?) {
        onSuccessAction.invoke()
    }

    override fun onFailed() {
    }

}
