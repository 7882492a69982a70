/*
 * A shared product callback whose invoke does nothing with the product it receives.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

internal object  VipProductOpenCallBack : (VipProductBean) ->Unit{

  override   fun invoke(it: VipProductBean) {
        // No action by default
    }
}
