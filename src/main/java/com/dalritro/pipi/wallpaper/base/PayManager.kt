/*
 * Runs in-app purchases through the SDK's inner-buy function and follows each attempt with
 * dialogs, server reports and follow-up requests made through ApiClient callbacks. startPay
 * chooses the route: products with an empty commodityProperty take the signing route, where an A/B
 * variant picks the agreement-dialog gate and signType picks signing or a one-off charge; other
 * products go straight to a one-off charge. The singleton keeps state across calls: a successful
 * signing request stores buyResult and sets payInProgress, and checkOrder4Ali later reads that
 * order id. Product-list requests fill pendingProduct and singleProduct. A separate 30-minute
 * countdown runs on a java.util.Timer and reports to resultListener once per second. It starts
 * only the first time a listener is set, and it saves a persisted flag so later calls only replace
 * the listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.CheckBox
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask
import unnamed.AbTestHelper
import unnamed.AppSdk
import unnamed.PayRequest
import unnamed.PayResult
import unnamed.ActivityLifecycleTracker
import unnamed.ApiClient
import unnamed.AppStateManager as AppConfig
import unnamed.AppStateManager as AppState
import unnamed.Callback3
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.PayCallback2
import unnamed.PayFailedDetainCallback
import unnamed.PaySuccessfulCallback
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 支付管理器（单例 Object）。
 * 管理支付流程、挽留弹窗、成功/失败处理等，底层支付通过 AppSdk.getInnerBuyFunction() 完成。
 */
object PayManager {

    /**
     * Receives each countdown tick from countdownTask on the Timer's background thread, not the
     * main thread; both strings are derived from the same remaining-seconds value.
     */
    interface PayResultListener {
        fun onPayResult(minutes: String, seconds: String)
    }

    /** 签约请求成功后置为 true */
    var payInProgress = false

    /** 第一个分组的首个商品 */
    var pendingProduct: VipProductBean? = null

    /** 第二个分组的首个商品 */
    var singleProduct: VipProductBean? = null

    /** 倒计时剩余秒数 */
    var countdownSeconds = 0

    /**
     * Lazily created on the main looper; its only traffic is the empty message 4096, posted one
     * second after each successful charge, and cancelHandlerMessages clears whatever is still
     * queued.
     */
    private val postLoginHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * At most one live Timer: restartCountdown cancels the previous one before replacing it.
     */
    private var countdownTimer: Timer? = null
    /**
     * Result of the last successful signing request (dispatchPay signType 1 or signAutoRenewal);
     * while it is null, checkOrder4Ali returns without sending anything.
     */
    private var buyResult: PayResult? = null
    /**
     * Replaced on every setResultListener call and read fresh on each tick, so a new listener
     * takes over from the next second.
     */
    private var resultListener: PayResultListener? = null

    /**
     * Both fields are cleared to empty before the support-author product list is fetched.
     */
    var sourceTag: String = ""
    var productGroup: String = ""

    /** 支持作者弹窗按钮文案（取第一个有免费天数的自动续费商品） */
    var supportButtonText: String = ""
    var supportButtonSubText: String = ""

    /**
     * Checks the installation again on every read; nothing is cached.
     */
    val isAliInstalled: Boolean
        get() = AppUtils.isAppInstalled(StringDecoder.decode(""))

    /**
     * Only variant 0 of CHECK_IS_AGREE_PROXY selects the first text; every other variant,
     * including no match, gets the second.
     */
    val agreeProxyText: String
        get() = if (AbTestHelper.isVariant(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }

    /** 设置监听器，首次设置时开始倒计时 */
    fun setResultListener(listener: PayResultListener) {
        // The listener is always replaced, even when no countdown is started.
        resultListener = listener
        // SPUtils persists the flag, so the countdown starts at most once per install unless that
        // key is cleared; later calls, even after an app restart, only swap the listener.
        if (isFlagNotSaved()) {
            // 1800 seconds is 30 minutes; the first tick fires at once and reports 1799.
            countdownSeconds = 1800
            restartCountdown()
        }
    }

    /** 按分组查询单次购买商品 */
    fun getVipProduct4SinglePay() {
        // The two group queries run independently; each keeps only the first item, so an empty
        // list or a failed request leaves the previous value in place.
        getProductListByGroup(
            StringDecoder.decode(""),
            onSuccess = { list -> if (list.size > 0) pendingProduct = list[0] }
        )
        getProductListByGroup(
            StringDecoder.decode(""),
            onSuccess = { list -> if (list.size > 0) singleProduct = list[0] }
        )
    }

    /** 取消所有回调 */
    fun cancelHandlerMessages() {
        // Passing null removes every pending callback and message, including the delayed 4096
        // message.
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /** 开始支付（根据商品类型分发） */
    fun startPay(b: VipPayController) {
        val activity = b.activity
        val bean = b.vipProduct
        val data = b.eventHelper

        // Defaults are written into the caller's eventHelper only when it exists and the field is
        // empty; with no eventHelper the event fields fall back to empty strings later.
        val eventName = data?.eventName.orEmpty()
        if (TextUtils.isEmpty(eventName) && data != null) {
            data.eventName = StringDecoder.decode("")
        }
        val activityType = data?.activityType.orEmpty()
        if (TextUtils.isEmpty(activityType) && data != null) {
            data.activityType = StringDecoder.decode("")
        }

        // Fire-and-forget: payConfigCallback ignores both outcomes, so the payment does not wait
        // for or depend on this request.
        requestPayConfig()

        ActivityLifecycleTracker.markAdPending()

        Tag.printLog(StringDecoder.decode("") + b.payType.des)

        // ALI needs its app installed; otherwise a toast is shown and the method returns without
        // calling the controller's callback.
        if (b.payType == PayType.ALI && !AppUtils.isAppInstalled(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        ActivityLifecycleTracker.markAdPending()

        // An empty commodityProperty is the signing case (isFreeDayEligible uses the same test);
        // any other value goes to the one-off charge.
        if (isCommodityPropertyEmpty(bean)) {
            if (b.payType == PayType.ALI) {
                // Variant 0 shows the proxy dialog first, variant 1 asks only when the agreement
                // checkbox is unticked, and variant 2 skips any confirmation; when no variant
                // matches, the flow behaves like variant 0.
                when {
                    AbTestHelper.isVariant(ABType.CHECK_IS_AGREE_PROXY, 0) ->
                        showAutoRenewalProxyDialog(b)
                    AbTestHelper.isVariant(ABType.CHECK_IS_AGREE_PROXY, 1) ->
                        checkIsAgreeProxy4Auto(b)
                    AbTestHelper.isVariant(ABType.CHECK_IS_AGREE_PROXY, 2) ->
                        dispatchPay(b)
                    else -> showAutoRenewalProxyDialog(b)
                }
            } else {
                dispatchPay(b)
            }
        } else {
            payNoAutoRenewal(b)
        }
    }

    /** 支付前检查协议 */
    fun checkIsAgreeProxy4Auto(b: VipPayController) {
        val activity = b.activity
        val checkBox = b.checkBox
        // A null checkbox counts as agreed, so payment goes ahead directly.
        if (checkBox != null && !checkBox.isChecked) {
            val listener = checkIsAgreeProxy4AutoListener(checkBox, b)
            // Only choice 1 in this dialog ticks the box and continues; any other choice ends the
            // flow without calling back.
            DialogBuilder.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity, listener))
                .show()
        } else {
            dispatchPay(b)
        }
    }

    /** 检查商品属性 */
    fun isCommodityPropertyEmpty(bean: VipProductBean): Boolean =
        bean.commodityProperty == StringDecoder.decode("")

    /** 挽留用户 */
    fun detainUser(b: VipPayController, onComplete: (Int) -> Unit = {}) {
        Tag.printLog(StringDecoder.decode(""))
        val params = JSONObject()
        params.put(StringDecoder.decode(""), true)
        // The server reply decides whether the detain dialog appears; a non-matching reply or an
        // HTTP error calls onComplete(0) without any dialog.
        ApiClient().submitDetainUser(params, detainUserCallback(b, onComplete))
    }

    fun getProductList(
        onFail: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {},
    ) {
        val params = JSONObject()
        // The install flag is added only in IAA mode; otherwise the request goes out with no
        // parameters.
        if (AppState.isIaaMode()) {
            params.put(StringDecoder.decode(""), isAliInstalled)
        }
        ApiClient().requestProductListByMode(params, productListByModeCallback(onSuccess, onFail))
    }

    fun getProductListByGroup(
        goods: String,
        onFail: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {},
    ) {
        val params = JSONObject()
        // The goods group is the only request parameter; default onFail and onSuccess do nothing,
        // so callers that omit them ignore the result.
        params.put(StringDecoder.decode(""), goods)
        ApiClient().requestProductList(params, productListCallback(onSuccess, onFail))
    }

    /** 查询订单状态 */
    fun checkOrder4Ali(
        activity: Activity,
        bean: VipProductBean,
        eventHelper: EventHelper?,
        p: PayCallback2<Int, Int>?,
    ) {
        val buyController = VipPayController(activity, bean)
        // Writes payMode into the caller's eventHelper object; it is not copied.
        eventHelper?.payMode = PayType.ALI
        buyController.eventHelper = eventHelper

        val orderId: String? = buyResult?.orderId
        // Both null and empty order ids return here, and p is never called in that case.
        if (TextUtils.isEmpty(orderId)) return

        val params = JSONObject()
        params.put(StringDecoder.decode(""), orderId)
        // Only an HTTP success reaches p, and only after the success dialog reports back; errors
        // are swallowed.
        ApiClient().checkOrder(params, checkOrder4AliCallback(bean, buyController, p))
    }

    /** 重置 sourceTag/productGroup 并预加载商品列表 */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        sourceTag = ""
        productGroup = ""
        getProductList(onSuccess = SupportAuthorDialogInit)
    }

    /** 免费天数只对自动续费商品有效 */
    fun isFreeDayEligible(bean: VipProductBean): Boolean = isCommodityPropertyEmpty(bean)

    /**
     * Falls back to a built-in default while no support-button text has been set.
     */
    fun getGrantButtonText(): String = supportButtonText.ifEmpty { StringDecoder.decode("") }

    // ==================== Private 实现 ====================

    private fun createBuyRequest(b: VipPayController): PayRequest {
        val request = PayRequest()
        val goodsId = getGoodsId(b.vipProduct)
        // The product id may be null when getGoodsId finds neither a discount id nor a
        // showGoodsId.
        request.setProductId(goodsId)
        // Buy type is fixed at 1 for every request built here, for one-off charges and signing
        // alike.
        request.setBuyType(1)
        return request
    }

    private fun getGoodsId(bean: VipProductBean): String? {
        val list = bean.discountList
        // The first discount entry wins. Example: a discountList of two entries yields entry 0's
        // actualGoodsId, while a null or empty list falls back to showGoodsId.
        return if (list != null && list.size > 0) {
            list[0].actualGoodsId
        } else {
            bean.showGoodsId
        }
    }

    private fun pay(b: VipPayController) {
        val activity = b.activity
        val payType = b.payType
        val eventHelper = b.eventHelper
        val vipProduct = b.vipProduct
        val callback = b.callback
        // enabled is captured once per attempt, but b.enabled is cleared before a retry. So the
        // first failure (true) gets the recovery dialog, and a failure of the retried call sees
        // false and ends with a toast and onFail(3).
        val enabled = b.enabled

        val buy = AppSdk.getInnerBuyFunction()
        // When the SDK has no inner-buy function, nothing happens and the callback is never
        // invoked.
        if (buy != null) {
            buy.startPayment(
                activity, payType.code, createBuyRequest(b),
                { cb ->
                    Tag.printLog(StringDecoder.decode("") + cb.orderId)
                    EventTracker.track(
                        eventHelper?.eventName.orEmpty(),
                        EventTracker.buildEvent(
                            activityType = eventHelper?.activityType.orEmpty(),
                            pageTag = StringDecoder.decode(""),
                            payType = StringDecoder.decode(""),
                            commodityName = vipProduct.showGoodsName.orEmpty(),
                            execId = eventHelper?.bean?.execId.orEmpty(),
                            payMode = payType.code,
                            paySource = eventHelper?.payScene?.info.orEmpty(),
                            fromPage = eventHelper?.fromPage.orEmpty(),
                        ),
                    )
                    // Product info is uploaded and the 4096 message queued before any dialog, so
                    // both happen even if the user never dismisses it.
                    submitProductInfo(vipProduct)
                    postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                    // A server check runs only for the first attempt at a signing-case product by
                    // a logged-out user. Any HTTP success in checkPayState counts as paid and
                    // shows the success dialog; only an HTTP error counts as not paid and leads to
                    // submitOrder.
                    if (isCommodityPropertyEmpty(vipProduct) && enabled && !AppState.isLoggedIn()) {
                        b.enabled = false
                        checkPayState(vipProduct, {
                            Tag.printLog(StringDecoder.decode(""))
                            showPaySuccessfulDialog(b) {
                                callback?.onSuccess(0)
                            }
                        }, {
                            Tag.printLog(StringDecoder.decode(""))
                            submitOrder(b)
                        })
                    } else {
                        showPaySuccessfulDialog(b) {
                            callback?.onSuccess(0)
                        }
                    }
                },
                { kr ->
                    Tag.printLog(StringDecoder.decode(""))
                    if (enabled) {
                        b.enabled = false
                        // A logged-out user with ALI installed goes to the detain flow, which uses
                        // detainUser's default no-op onComplete, so the controller's callback is
                        // not called on that branch.
                        if (isAliInstalled && !AppState.isLoggedIn()) {
                            b.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                            detainUser(b)
                        } else {
                            // Choice 0 reports failure code 4 and choice 1 starts a new attempt
                            // with enabled already false; any other value does nothing.
                            showPayFailedDialog(b) { choice ->
                                when (choice) {
                                    0 -> callback?.onFail(4)
                                    1 -> pay(b)
                                }
                            }
                        }
                    } else {
                        // Failure code 3 marks a failure with recovery already spent; the SDK
                        // error message is appended to the toast.
                        ToastUtils.showShort(StringDecoder.decode("") + kr.message)
                        callback?.onFail(3)
                    }
                }
            )
        }
    }

    private fun payNoAutoRenewal(b: VipPayController) {
        val vipProduct = b.vipProduct
        val activity = b.activity
        val payType = b.payType
        val eventHelper = b.eventHelper
        val enabled = b.enabled
        val callback = b.callback
        // The id is resolved before paying so the success handler can log the same goods id that
        // createBuyRequest sent.
        val goodsId = getGoodsId(vipProduct)
        val buy = AppSdk.getInnerBuyFunction()
        if (buy != null) {
            buy.startPayment(
                activity, payType.code, createBuyRequest(b),
                { cb ->
                    Tag.printLog(StringDecoder.decode("") + cb.orderId)
                    // Same event as in pay() except that payMode is not set here.
                    EventTracker.track(
                        eventHelper?.eventName.orEmpty(),
                        EventTracker.buildEvent(
                            activityType = eventHelper?.activityType.orEmpty(),
                            pageTag = StringDecoder.decode(""),
                            payType = StringDecoder.decode(""),
                            commodityName = vipProduct.showGoodsName.orEmpty(),
                            execId = eventHelper?.bean?.execId.orEmpty(),
                            paySource = eventHelper?.payScene?.info.orEmpty(),
                            fromPage = eventHelper?.fromPage.orEmpty(),
                        ),
                    )
                    submitProductInfo(vipProduct)
                    postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                    // The pay log and the success callback wait for the success dialog's callback;
                    // paySuccessfulListener fires on any value, so every close path reports.
                    showPaySuccessfulDialog(b) {
                        reportPayEvent(cb.orderId, goodsId, eventHelper?.fromPage)
                        callback?.onSuccess(0)
                    }
                },
                { kr ->
                    if (enabled) {
                        // Unlike pay(), enabled is cleared only when the user picks retry (choice
                        // 1); closing with 0 reports code 4 and leaves b.enabled unchanged.
                        showPayFailedDialog(b) { choice ->
                            when (choice) {
                                0 -> callback?.onFail(4)
                                1 -> {
                                    b.enabled = false
                                    payNoAutoRenewal(b)
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(StringDecoder.decode("") + kr.message)
                        callback?.onFail(3)
                    }
                }
            )
        }
    }

    private fun checkPayState(
        bean: VipProductBean,
        onPaid: () -> Unit,
        onNotPaid: () -> Unit,
    ) {
        val params = JSONObject()
        // The goods id is the only parameter sent, so the check is tied to the product rather than
        // to an order id.
        params.put(StringDecoder.decode(""), getGoodsId(bean))
        ApiClient().queryPayResult(params, queryPayResultCallback(onPaid, onNotPaid))
    }

    private fun dispatchPay(b: VipPayController) {
        val bean = b.vipProduct
        // signType 1 sends a signing request and records its result, signType 2 charges once but
        // only with ALI, and any other value shows a toast; in the two toast branches the
        // controller's callback is not called.
        when (bean.signType) {
            1 -> {
                val buy = AppSdk.getInnerBuyFunction()
                if (buy != null) {
                    buy.requestPayment(
                        createBuyRequest(b),
                        { cb ->
                            Tag.printLog(StringDecoder.decode("") + cb.orderId)
                            buyResult = cb
                            // The success handler only records state; its failure handler only
                            // logs, so no callback or dialog follows a failed signing.
                            payInProgress = true
                        },
                        { kr ->
                            Tag.printLog(StringDecoder.decode(""))
                        }
                    )
                }
            }
            2 -> {
                if (b.payType == PayType.ALI) {
                    payNoAutoRenewal(b)
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
            else -> {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    /** 发起签约请求，成功后记录结果 */
    private fun signAutoRenewal(b: VipPayController) {
        // Same signing request as dispatchPay's signType 1 branch; it is reached after the
        // auto-renewal success dialog closes.
        val buy = AppSdk.getInnerBuyFunction()
        if (buy != null) {
            buy.requestPayment(
                createBuyRequest(b),
                { cb ->
                    Tag.printLog(StringDecoder.decode("") + cb.orderId)
                    buyResult = cb
                    payInProgress = true
                },
                { kr ->
                    Tag.printLog(StringDecoder.decode(""))
                }
            )
        }
    }

    private fun reportPayEvent(orderId: String, goodsId: String?, fromPage: String?) {
        // A null fromPage does not match LAUNCH and so takes the second value.
        val page = if (fromPage == PageTag.LAUNCH.des) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        val params = JSONObject()
        params.put(StringDecoder.decode(""), orderId)
        params.put(StringDecoder.decode(""), goodsId)
        params.put(StringDecoder.decode(""), page)
        // The reply is only logged; errors are dropped.
        ApiClient().sendPayLog(params, payLogCallback())
    }

    private fun submitOrder(b: VipPayController) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), true)
        // On success the auto-renewal success dialog opens and its close triggers signAutoRenewal;
        // on error the flow stops after a log line, with no callback to the caller.
        ApiClient().submitOrder(params, submitOrderCallback(b))
    }

    private fun submitProductInfo(bean: VipProductBean) {
        val showAmount = bean.showAmount
        var actualGoodsId = ""
        var discountId = ""

        val list = bean.discountList
        // With no discounts, both ids are sent as empty strings; discountId is stringified
        // whatever its numeric type.
        if (list != null && list.size > 0) {
            var rb = list[0]
            actualGoodsId = rb.actualGoodsId
            discountId = rb.discountId.toString()
        }

        val params = JSONObject()
        params.put(StringDecoder.decode(""), showAmount)
        params.put(StringDecoder.decode(""), actualGoodsId)
        params.put(StringDecoder.decode(""), discountId)
        ApiClient().uploadProductInfo(params, submitProductCallback())
    }

    private fun isFlagNotSaved(): Boolean {
        val sp = SPUtils.getInstance()
        // A missing key reads as false, so a fresh install reports the flag as not saved.
        val savedFlag = sp.getBoolean(StringDecoder.decode(""), false)
        return !savedFlag
    }

    private fun saveFlag() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    private fun requestPayConfig() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 1)
        ApiClient().requestConfig(params, payConfigCallback())
    }

    // ───────────────────── 弹窗 ─────────────────────

    private fun showAutoRenewalProxyDialog(b: VipPayController) {
        // Every dialog builder in this object turns off back-press dismissal, so users leave only
        // through the dialog's own controls.
        val dialog = AutoRenewalProxyDialog(b, autoRenewalProxyListener(b))
        DialogBuilder.Builder(b.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showOpenAutoRenewalDialog(b: VipPayController) {
        val dialog = OpenAutoRenewalDialog(b, openAutoRenewalListener(b))
        DialogBuilder.Builder(b.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showPayFailedDialog(b: VipPayController, onChoice: (Int) -> Unit) {
        val dialog = PayFailedDialog(
            b.activity,
            payFailedListener(onChoice),
            b.vipProduct,
            b.eventHelper
        )
        DialogBuilder.Builder(b.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showPaySuccessfulDialog(b: VipPayController, onLabel: () -> Unit) {
        val dialog = PaySuccessfulDialog(
            b.activity,
            paySuccessfulListener(onLabel),
            b.vipProduct,
            b.eventHelper
        )
        DialogBuilder.Builder(b.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showPaySuccessful4AutoRenewalDialog(b: VipPayController, onLabel: () -> Unit) {
        val dialog = PaySuccessful4AutoRenewalDialog(
            b,
            paySuccessful4AutoRenewalListener(onLabel)
        )
        DialogBuilder.Builder(b.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun popDetainUserDialog(
        b: VipPayController,
        onChoice: (Int) -> Unit = {},
    ) {
        Tag.printLog(StringDecoder.decode(""))
        val dialog = PayFailedDetainDialog(b, payFailedDetainListener(b, onChoice))
        DialogBuilder.Builder(b.activity)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    // ───────────────────── Dialog 回调 ─────────────────────

    private fun autoRenewalProxyListener(b: VipPayController): Callback3<Int> {
        return object : Callback3<Int> {
            override fun call(t: Int) {
                // Only value 1 moves on to the open-auto-renewal dialog; any other value ends the
                // flow without notifying the controller's callback.
                if (t == 1) showOpenAutoRenewalDialog(b)
            }
        }
    }

    private fun openAutoRenewalListener(b: VipPayController): PayCallback {
        return object : PayCallback {
            override fun onConfirm() {
                // Confirming goes straight to dispatchPay, so signType still decides between
                // signing, a one-off ALI charge or a toast.
                dispatchPay(b)
            }
        }
    }

    private fun paySuccessful4AutoRenewalListener(onLabel: () -> Unit): PaySuccessfulCallback {
        return object : PaySuccessfulCallback {
            override fun close() {
                onLabel()
            }
        }
    }

    private fun paySuccessfulListener(onLabel: () -> Unit): Callback3<Int> {
        return object : Callback3<Int> {
            /**
             * The value passed by the dialog is ignored; any call counts as done.
             */
            override fun call(t: Int) {
                onLabel()
            }
        }
    }

    private fun payFailedDetainListener(b: VipPayController, onChoice: (Int) -> Unit): PayFailedDetainCallback {
        return object : PayFailedDetainCallback {
            /**
             * Maps the detain dialog's two buttons onto the same 0/1 choice codes that
             * payFailedListener uses.
             */
            override fun close() {
                onChoice(0)
            }

            override fun onOpen() {
                onChoice(1)
            }
        }
    }

    /** 0 关闭，1 重新支付 */
    private fun payFailedListener(onChoice: (Int) -> Unit): Callback3<Int> {
        return object : Callback3<Int> {
            override fun call(t: Int) {
                // The dialog value passes through unchanged; callers act only on 0 and 1.
                onChoice(t)
            }
        }
    }

    // ───────────────────── Callback 委托 ─────────────────────

    private fun detainUserCallback(b: VipPayController, onComplete: (Int) -> Unit): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                Tag.printLog(StringDecoder.decode(""))
                // Only a reply equal to the decoded marker shows the detain dialog; every other
                // reply, like an HTTP error, completes with 0.
                if (t == StringDecoder.decode("")) {
                    popDetainUserDialog(b, onComplete)
                } else {
                    onComplete(0)
                }
            }

            override fun onError(error: HttpError) {
                Tag.printLog(StringDecoder.decode(""))
                onComplete(0)
            }
        }
    }

    private fun productListByModeCallback(
        onResult: (ArrayList<VipProductBean>) -> Unit,
        onFail: () -> Unit,
    ): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                // Both product-list callbacks parse with index 0; the parse result goes to
                // onResult as is, even when empty.
                onResult(ApiClient().parseProductList(t, 0))
            }

            override fun onError(error: HttpError) {
                onFail()
            }
        }
    }

    private fun productListCallback(
        onResult: (ArrayList<VipProductBean>) -> Unit,
        onFail: () -> Unit,
    ): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                onResult(ApiClient().parseProductList(t, 0))
            }

            override fun onError(error: HttpError) {
                onFail()
            }
        }
    }

    private fun submitOrderCallback(b: VipPayController): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                showPaySuccessful4AutoRenewalDialog(b) {
                    signAutoRenewal(b)
                }
            }

            override fun onError(error: HttpError) {
                Tag.printLog(StringDecoder.decode(""))
            }
        }
    }

    private fun queryPayResultCallback(
        onPaid: () -> Unit,
        onNotPaid: () -> Unit,
    ): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                // The body is not inspected: any HTTP success counts as paid.
                onPaid()
            }

            override fun onError(error: HttpError) {
                onNotPaid()
            }
        }
    }

    private fun checkOrder4AliCallback(
        bean: VipProductBean,
        b: VipPayController,
        p: PayCallback2<Int, Int>?,
    ): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                showPaySuccessfulDialog(b) {
                    p?.onSuccess(0)
                }
            }

            /**
             * Errors are ignored, so p is not called when the check fails.
             */
            override fun onError(error: HttpError) {
                // no-op
            }
        }
    }

    private fun payLogCallback(): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                Tag.printLog(StringDecoder.decode("") + t)
            }

            override fun onError(error: HttpError) {
                // no-op
            }
        }
    }

    private fun payConfigCallback(): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                // no-op
            }

            override fun onError(error: HttpError) {
                // no-op
            }
        }
    }

    private fun submitProductCallback(): HttpCallback {
        return object : HttpCallback() {
            override fun onSuccess(t: String) {
                Tag.printLog(StringDecoder.decode("") + t)
            }

            override fun onError(error: HttpError) {
                Tag.printLog(StringDecoder.decode("") + error.message)
            }
        }
    }

    private fun countdownTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                // The counter is decremented before reporting, so a count started at 1800 first
                // reports 1799. Example: 1799 gives formatHours 1799/60 = 29 and formatSeconds
                // 1799%60 = 59.
                countdownSeconds--
                val listener = resultListener
                if (listener != null) {
                    listener.onPayResult(
                        formatHours(countdownSeconds),
                        formatSeconds(countdownSeconds),
                    )
                }
                // TimerTask.cancel stops only this task; the Timer object stays in countdownTimer
                // until restartCountdown replaces it.
                if (countdownSeconds <= 0) {
                    cancel()
                }
            }
        }
    }

    private fun checkIsAgreeProxy4AutoListener(
        checkBox: CheckBox,
        b: VipPayController,
    ): (Int) -> Unit = { choice ->
        if (choice == 1) {
            checkBox.isChecked = true
            dispatchPay(b)
        }
    }

    // ───────────────────── 工具函数 ─────────────────────

    private fun formatCountdown(totalSeconds: Int): String {
        // Example: 125 gives minutes 2 and seconds 5; both are below 10, so each gets the decoded
        // prefix before being joined with a colon.
        val minutes = totalSeconds / 60
        val minStr = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        val seconds = totalSeconds % 60
        val secStr = if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString()
        return "$minStr:$secStr"
    }

    private fun formatHours(totalMinutes: Int): String {
        // Integer division truncates: 59 gives 0 and 60 gives 1, and values below 10 get the
        // decoded prefix.
        val hours = totalMinutes / 60
        return if (hours < 10) StringDecoder.decode("") + hours else hours.toString()
    }

    private fun formatSeconds(totalSeconds: Int): String {
        // Only the remainder within the current minute is shown: 1799 gives 59, and 1805 gives 5
        // with the prefix.
        val seconds = totalSeconds % 60
        return if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString()
    }

    private fun restartCountdown() {
        // The flag is saved before scheduling, so a second setResultListener call, even one made
        // right away, does not restart the countdown.
        saveFlag()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Zero initial delay makes the first tick immediate; Timer.schedule runs at a fixed delay,
        // so late ticks push later ones back rather than catching up.
        countdownTimer?.schedule(countdownTask(), 0L, 1000L)
    }

    /** 启动页进入主页前：预取单次购买商品（pendingProduct / singleProduct） */
    fun executePending() = getVipProduct4SinglePay()

    /** 隐私授权后：预取商品列表，得到支持作者/试用弹窗的按钮文案 */
    fun resumePendingPay() = initInfo4SupportAuthorDialogButtonByVipProductList()

    /** 试用 VIP 弹窗文案：为空时弹窗用自己的默认文案 */
    fun getTrialVipText(): String = supportButtonText
}
