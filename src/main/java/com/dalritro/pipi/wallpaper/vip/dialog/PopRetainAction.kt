/*
 * A singleton no-argument action whose invoke does nothing when called.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object PopRetainAction: () -> Unit
{
    override fun invoke() {
    }

}
