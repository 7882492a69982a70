/*
 * Shows a bottom popup that confirms a one-off purchase for the bean held by eventHelper. On show,
 * loadProduct picks the payment type and the product for the bean's type, and refreshPayView draws
 * the matching icon and price. Tapping the pay row hands a VipPayController carrying that product,
 * the payment type, the eventHelper and the extra JSON to PayManager.startPay. On success it
 * records the unlock, reports to commonCallBack and dismisses. The close button tracks an event,
 * dismisses and runs the callback set through setCallback.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager as AppDataMgr
import unnamed.ContentInitializer
import unnamed.EventTracker
import unnamed.ExecItemInfo
import unnamed.LaunchHelper
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.VipPayController

class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayConfirmDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: PayCallback2<Int, Int>
) : BaseBottomPopupView(mActivity),
    ContentInitializer {

    /** 单次购买的场景 */
    enum class Scene { WALLPAPER }

    /**
     * Replaced in loadProduct: ALI when PayManager reports Alipay installed, otherwise WX.
     */
    private var payType: PayType = PayType.ALI

    /**
     * Non-empty only for a BaseBean with a non-empty execId and a beanType other than NONE. A null
     * bean, a non-BaseBean or an empty execId all give an empty string.
     */
    private fun getExtra(): String {
        val bean = eventHelper.bean
        var result = ""
        if (bean == null) return result
        if (bean is BaseBean) {
            val execId = bean.execId
            val beanType = bean.beanType
            result = if (!TextUtils.isEmpty(execId) && beanType != BeanType.NONE) {
                VipPayController.buildPayJson(beanType, execId)
            } else ""
        }
        return result
    }

    /**
     * Runs only after a successful payment. It records the unlock under the bean's execId and
     * beanType.
     */
    private fun reportFreeVip() {
        val bean = eventHelper.bean
        if (bean == null) return
        if (bean is BaseBean) {
            val execId = bean.execId
            val scene = bean.beanType
            FreeVipHelper.addUnlockBean(execId, scene)
        }
    }

    /**
     * Stays null until loadProduct finds a product. While it is null, tapping the pay row only
     * shows a toast.
     */
    private var vipProduct: VipProductBean? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_confirm

    override fun onSure() {
    }

    /**
     * Used as the payType field of tracking events. Types other than WX and ALI give an empty
     * string.
     */
    val payTypeStr: String
        get() {
            val payType = this.payType
            return when (payType) {
                PayType.WX -> StringDecoder.decode("")
                PayType.ALI -> StringDecoder.decode("")
                else -> ""
            }
        }

    override fun initListeners() {
        // A successful purchase dismisses without going through here, so closeCallback fires only
        // when the user closes the dialog.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            val bean = eventHelper.bean
            if (bean != null) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        getBeanTypeName(bean),
                        bean.execId,
                        payType = payTypeStr
                    )
                )
            }
            dismiss()
            closeCallback?.invoke()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener { view ->
            val homeTitle = StringDecoder.decode("")
            // The home title is spliced between decoded pieces to build the page address.
            val token = AppDataMgr.getHomeTitle()
            LaunchHelper.openWebPage(
                mActivity,
                StringDecoder.decode("") + token + StringDecoder.decode("") + homeTitle + StringDecoder.decode("")
            )
        }
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener { view ->
            val product = vipProduct ?: return@setOnClickListener Unit.also {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            val bean = eventHelper.bean
            if (bean != null) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        getBeanTypeName(bean),
                        bean.execId,
                        payType = payTypeStr
                    )
                )
            }
            PayManager.startPay(
                VipPayController(mActivity, product).apply {
                    callback = (object : PayCallback2<Int, Int> {
                        override fun onSuccess(code: Int) {
                            reportFreeVip()
                            // Reports 0 to the caller, whatever code the controller passed.
                            commonCallBack.onSuccess(0)
                            dismiss()
                        }

                        override fun onFail(code: Int) {}
                    })
                    this.payType = this@SinglePayConfirmDialog.payType
                    // helper is the dialog's own EventHelper, so setting payMode and payScene here
                    // also changes the object the dialog keeps using.
                    val helper = this@SinglePayConfirmDialog.eventHelper
                    helper.payMode = this.payType
                    helper.payScene = PayScene.SINGLE_PAY
                    this.eventHelper = helper
                    this.text = this@SinglePayConfirmDialog.getExtra()
                }
            )
        }
    }

    /**
     * Order matters: loadProduct sets payType and vipProduct, and refreshPayView then reads both
     * to choose the icon, label and price.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        loadProduct()
        refreshPayView()
        execute()
    }

    /**
     * Fills the content-type field of tracking events. Non-BaseBean beans and unlisted types give
     * an empty string.
     */
    fun getBeanTypeName(bean: ExecItemInfo): String {
        return if (bean !is BaseBean) "" else when (bean.beanType) {
            BeanType.WALLPAPER_DYNAMIC -> StringDecoder.decode("")
            BeanType.WALLPAPER_STATIC -> StringDecoder.decode("")
            BeanType.THEME -> StringDecoder.decode("")
            else -> ""
        }
    }

    override fun loadProduct() {
        val bean = eventHelper.bean
        // Chosen before tracking, so the event's payType matches the method the view will show.
        payType = if (PayManager.isAliInstalled) PayType.ALI else PayType.WX
        if (bean is BaseBean) {
            // For example, a THEME bean gets singleProduct, while dynamic and static wallpapers
            // both get pendingProduct. Other types set null, and a non-BaseBean leaves the earlier
            // value unchanged.
            vipProduct = when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC -> PayManager.pendingProduct
                BeanType.WALLPAPER_STATIC -> PayManager.pendingProduct
                BeanType.THEME -> PayManager.singleProduct
                else -> null
            }
        }
        val bean2 = eventHelper.bean
        if (bean2 != null) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    contentType = getBeanTypeName(bean2),
                    contentId = bean2.execId,
                    payType = payTypeStr
                )
            )
        }
    }

    override fun refreshPayView() {
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        }
        // The price is written only when a product exists; otherwise tvPrice keeps its layout
        // text.
        vipProduct?.let { product ->
            findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decode("") + product.showAmount
        }
    }

    /** Run when the dialog is closed without buying (WallPaperModuleHelper then offers the VIP dialog). */
    private var closeCallback: (() -> Unit)? = null

    /**
     * Replaces any earlier callback.
     */
    fun setCallback(callback: () -> Unit) {
        closeCallback = callback
    }
}
