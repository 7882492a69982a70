/*
 * Product area of the open-VIP page. It inflates its layout, shows the products in a horizontal
 * list and builds a PayTypeViewHelper on the pay block. Clicking a product selects it and
 * re-filters the pay channels for it. The grant button passes the selected product to
 * openVipCallback. The product list comes from PayManager, and pickProduct receives the current
 * pay type plus a callback that binds the pay block to the picked product.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 开通会员的商品区：商品列表、支付方式、协议勾选和开通按钮。
 * 点开通时把选中的商品交给 openVipCallback。
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** 所在页面 */
    enum class Scene { LAUNCH_VIP }

    var scene: Scene = Scene.LAUNCH_VIP

    var openVipCallback: (VipProductBean) -> Unit = {}

    private val productAdapter = VipProductAdapter()
    /**
     * Assigned in init because it needs the inflated pay block.
     */
    private val payTypeHelper: PayTypeViewHelper

    val payType: PayType
        get() = payTypeHelper.payType

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vip_product, this, true)
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = productAdapter
        }
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        // Runs before the product list is requested, so a default pay type exists when pickProduct
        // reads it.
        payTypeHelper.execute()
        productAdapter.setOnItemClickListener { _, _, position ->
            productAdapter.setSelectedPosition(position)
            // Redraws every row so both the old and the new selected item update.
            productAdapter.notifyDataSetChanged()
            payTypeHelper.bindProduct(productAdapter.data[position])
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            // A second tap on the button within 1000 ms is ignored.
            if (!DebouncingUtils.isValid(it, 1000L)) return@setOnClickListener
            val position = productAdapter.getSelectedPosition()
            // Before the list arrives, or with no selection, the position may fall outside the
            // data, and then nothing happens.
            if (position in 0 until productAdapter.data.size) {
                openVipCallback(productAdapter.data[position])
            }
        }
        // The layout editor preview skips the network fetch.
        if (!isInEditMode) {
            PayManager.getProductList { list ->
                productAdapter.pickProduct(list, payTypeHelper.payType) { payTypeHelper.bindProduct(it) }
            }
        }
    }

    fun release() {
        // Swaps in a no-op so the view no longer holds the host's callback.
        openVipCallback = {}
    }
}
