/*
 * Wraps a dialog and a product as a no-argument action that selects that product in that dialog.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog as NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class SelectProductAction(private val dialog: NewOpenVipDialog,private val bean: VipProductBean): () -> Unit
{
    override fun invoke() {
        dialog.selectProduct(bean)
    }

}
