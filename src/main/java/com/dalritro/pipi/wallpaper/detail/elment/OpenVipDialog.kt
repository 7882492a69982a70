/*
 * A bottom popup that sells VIP products. It lists them horizontally, shows the chosen product's
 * details and a countdown, and starts payment through PayManager with a VipPayController built for
 * the selected item. The companion object decides whether the popup may show today, using a
 * ChanceRecord of remaining shows that SPUtils stores as JSON, and each dismissal lowers that
 * count by one. The outcome is carried in closeState: payment callbacks, the back-press helper and
 * the AliPay helper set it before calling dismiss, and doAfterDismiss reads it to notify
 * commonTypeCallBack and release aliPayHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ChanceRecord
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.PagerHelper
import unnamed.PayCallback2
import com.lxj.xpopup.XPopup
import unnamed.RemoteConfigLoader
import unnamed.CommonCallback as ResultCallback
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
import unnamed.VipPayController

/**
 * The activity hosts the popup and its payment flows; commonTypeCallBack is only ever called with
 * the argument 0, and helper is copied into eventHelper by the init block.
 */
class OpenVipDialog(
    activity: Activity,
    commonTypeCallBack: PayCallback2<Int, Int>? = null,
    helper: EventHelper? = null
) : BaseBottomPopupView(activity) {

    /**
     * Must stay declared before aliPayHelper, because that property's initializer reads it and
     * Kotlin runs property initializers in declaration order.
     */
    var mContext: Activity = activity

    //关闭的状态 0默认  1关闭  2购买成功  3购买失败
    var closeState = 0

    /**
     * Receives onSuccess(0) or onFail(0) from doAfterDismiss after the popup has closed; it may be
     * null, in which case only the release step runs.
     */
    var commonTypeCallBack: PayCallback2<Int, Int>? = commonTypeCallBack

    // 埋点、打开界面需要带入的数据
    var eventHelper: EventHelper? = null

    // 返回、支付回调逻辑
    var detain4ClickBackHelper: PagerHelper

    /**
     * Every branch of doAfterDismiss releases this helper, so it is meant to live only as long as
     * one showing of the popup.
     */
    private val aliPayHelper = AliPayHelper(mContext)

    companion object {

        // SPUtils中vip会员弹窗记录 存储的key
        private val vipRecordKey = StringDecoder.decode("")

        // 用户信息获取后，判断本次是否需要弹窗
        fun shouldShowVipDialog(): Boolean {
            // 用户信息获取完成，进行每日vip弹窗控制逻辑
            val userInfo = UserManager.getUserInfo()
            // Starts as true, so while no user info is available the popup is allowed and no
            // record is read or written.
            var r = true
            if (userInfo != null) {
                val vipRecordJson = SPUtils.getInstance().getString(StringDecoder.decode(""))
                if (!TextUtils.isEmpty(vipRecordJson)) {
                    val vipRecord =
                        GsonUtils.fromJson(vipRecordJson, ChanceRecord::class.java)
                    val today = getToday()
                    // A stored record is reused only if both its first-day flag and its date match
                    // now; a record from yesterday, or one made on the registration day once
                    // firstDay has turned false, is replaced by a fresh one.
                    if (vipRecord.getFirstDay() == userInfo.firstDay && vipRecord.getDate() == today) {
                        // 当天已有记录，剩余次数用完就不再弹
                        Tag.printLog(StringDecoder.decode("") + vipRecord.getCount())
                        // A count of zero or less means today's shows are used up; onDismiss is
                        // what lowers the count, so this check does not deduct anything itself.
                        if (vipRecord.getCount() <= 0) {
                            r = false
                        }
                    } else {
                        // 记录与今天不一致，刷新
                        Tag.printLog(StringDecoder.decode(""))
                        // The fresh record gets a full count and the answer depends only on
                        // whether that count is positive.
                        val result = recordPopState(userInfo.firstDay)
                        r = result
                    }
                } else {
                    // 本地没有记录，刷新
                    Tag.printLog(StringDecoder.decode(""))
                    val result = recordPopState(userInfo.firstDay)
                    r = result
                }
            }
            return r
        }

        /**
         * @param firstDay 是否为注册首日
         */
        private fun recordPopState(firstDay: Boolean): Boolean {
            // The count comes from the remote ad config, with defaults of 3 for first-day users
            // and 1 otherwise. Example: with no config and firstDay true, the record starts at 3,
            // and after three same-day dismissals it reaches 0, so the next check returns false.
            var cnt = if (firstDay) {
                // 新用户
                AdManager.adConfig?.newUserVipPopCount ?: 3
            } else {
                // 老用户
                AdManager.adConfig?.oldUserVipPopCount ?: 1
            }
            val vipRecord = ChanceRecord(cnt, getToday(), firstDay)

            SPUtils.getInstance()
                .put(StringDecoder.decode(""), GsonUtils.toJson(vipRecord))

            // A configured count of 0 or less is still stored, so for the rest of that day
            // shouldShowVipDialog keeps answering false without writing again.
            return if (cnt <= 0) {
                false
            } else {
                true
            }
        }

        // 当天日期
        private fun getToday(): String {
            // The current time is formatted into a day string, and shouldShowVipDialog compares
            // these strings for plain equality, so this pattern decides when a new day starts.
            val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val date = Date()
            return simpleDateFormat.format(date)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The double-bang throws if the inflated layout has no such view.
        val rlPayRoot = findViewById<View>(R.id.rlPayRoot)
        // updateProductInfo and getPayType both depend on this assignment, which is why onCreate
        // runs initView before initProductList.
        payTypeViewHelper = PayTypeViewHelper(rlPayRoot!!)
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()

        // The list and every click handler share the one lazily created adapter, so its selected
        // position is the single source of the chosen product.
        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@OpenVipDialog.context, RecyclerView.HORIZONTAL, false)
            adapter = this@OpenVipDialog.adapter
        }
        // The bounds check ignores taps on a stale position. Every row is redrawn because convert
        // paints both the selected and the unselected backgrounds.
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataList = this.adapter.data
            if (position < dataList.size) {
                this.adapter.setSelectedPosition(position)
                updateProductInfo(dataList[position])
                this.adapter.notifyDataSetChanged()
            }
        }
        // Posting defers the listener registration until the view's message queue runs it, after
        // the popup has been laid out.
        bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setResultListener(object : PayManager.PayResultListener {
                override fun onPayResult(hour: String, second: String) {
                    // The result may arrive off the main thread, so the view changes are moved
                    // onto it. The timer shows only when both hour and second are non-empty, and
                    // errors from the view lookups are swallowed.
                    runOnMainThread {
                        try {
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility =
                                    View.VISIBLE
                                bottomPopupContainer.findViewById<TextView>(R.id.tvHour).setText(hour)
                                bottomPopupContainer.findViewById<TextView>(R.id.tvSecond).setText(second)
                            } else {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility =
                                    View.GONE
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
        bottomPopupContainer.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            // The agreement link is built from decoded parts around UserManager.getHomeTitle() and
            // opened from the host activity.
            val url = StringDecoder.decode("") +
                    UserManager.getHomeTitle() +
                    StringDecoder.decode("") +
                    StringDecoder.decode("")
            LaunchHelper.openUrl(mContext, url)
        }
    }

    /**
     * Created on first access and kept for the popup's life; the list, the tap handler, startPay
     * and selectProduct all read the same data and selection from it.
     */
    val adapter: DialogVipProductAdapter by lazy {
        DialogVipProductAdapter()
    }

    lateinit var payTypeViewHelper: PayTypeViewHelper

    private fun getPayType(): PayType {
        // Falls back to ALI whenever the helper throws, including before payTypeViewHelper is
        // assigned, since the uninitialized-lateinit error is an Exception.
        return try {
            payTypeViewHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun updateProductInfo(productBean: VipProductBean) {
        // INVISIBLE rather than GONE keeps the info row's space, so the layout does not jump
        // between products with and without text.
        val info = productBean.getGoodsExtDoc()
        if (!TextUtils.isEmpty(info)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).setText(info)
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }
        // The renewal link shows under the same condition that later makes startPay hand the
        // product to aliPayHelper.
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isCommodityPropertyEmpty(productBean)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        payTypeViewHelper.bindProduct(productBean)
    }

    private fun startPay() {
        // Does nothing when the selected position is out of range, for example when the list is
        // still empty.
        val productBeans = adapter.data
        if (adapter.getSelectedPosition() < productBeans.size) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    productBeans[adapter.getSelectedPosition()].getShowGoodsName() ?: "",
                    eventHelper?.bean?.execId ?: "",
                    type = eventHelper?.beanType ?: ""
                )
            )

            if (PayManager.isCommodityPropertyEmpty(productBeans[adapter.getSelectedPosition()])) {
                aliPayHelper.product = productBeans[adapter.getSelectedPosition()]
            }
            val payController = VipPayController(
                mContext, productBeans[adapter.getSelectedPosition()]
            )
            // Both outcomes only set closeState and dismiss; doAfterDismiss then reports to
            // commonTypeCallBack.
            payController.callback = (object : PayCallback2<Int, Int> {

                override fun onSuccess(value: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFail(value: Int) {
                    closeState = 3
                    dismiss()
                }
            })
            // The pay type is read once here and copied into eventHelper, so tracking records the
            // same mode the controller pays with.
            payController.payType = getPayType()
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = payController.payType
            payController.eventHelper = eventHelper
            payController.aliPayHelper = aliPayHelper
            PayManager.startPay(payController)
        }
    }

    /**
     * 初始化商品列表
     */
    private fun initProductList() {
        // The products are picked using the pay type at load time, and the callback shows details
        // for the picked product.
        PayManager.getProductList { productList ->
            adapter.pickProduct(productList, getPayType()) { p0 ->
                updateProductInfo(p0)
            }
        }
    }

    private fun showLoginDialog() {
        // Touching outside cannot close the login dialog. A successful login resumes startPay with
        // the current selection; a failure leaves this popup open without paying.
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .asCustom(LoginDialog(context, object : ResultCallback {
                override fun onSuccess(data: Any?) {
                    //登录成功后继续支付
                    startPay()
                }

                override fun onFailed() {}
            }))
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        //设置eventHelper
        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        //设置支付回调
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            closeState = 2
            dismiss()
        }

        // initView assigns payTypeViewHelper, which product selection needs, so this order must
        // hold.
        initView()
        initProductList()

        // The tap is tracked only when the selection is in range, while the choice between login
        // and payment checks only that the list is non-empty.
        bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            detain4ClickBackHelper.onOpenVipClick()
            val productBeans = adapter.data
            if (adapter.getSelectedPosition() < productBeans.size) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        productBeans[adapter.getSelectedPosition()].getShowGoodsName() ?: "",
                        eventHelper?.bean?.execId ?: "",
                        type = eventHelper?.beanType ?: ""
                    )
                )
            }

            if (adapter.data.size > 0) {
                // 需要登录且未登录时先弹出登录框
                if (RemoteConfigLoader.isSuccess() && !UserManager.isLoggedIn()) {
                    showLoginDialog()
                } else {
                    startPay()
                }
            } else {
                // An empty product list gives a toast instead of starting payment.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val url = StringDecoder.decode("") +
                    UserManager.getGuideText() +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("")
            LaunchHelper.openUrl(context, url)
        }
        // The close button goes through onBackPressed, so it gets the same back-scene handling as
        // the system back key.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            onBackPressed()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        //埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                execId = eventHelper?.bean?.execId ?: "",
                type = eventHelper?.beanType ?: ""
            )
        )

        // 剩余弹窗次数减一
        val spString = SPUtils.getInstance().getString(vipRecordKey)
        // The count drops on every dismissal, whatever closeState is, and is clamped at 0.
        // Example: a stored 1 becomes 0, so shouldShowVipDialog returns false for the rest of that
        // day. A missing record is left alone.
        if (!TextUtils.isEmpty(spString)) {
            val vipRecord = GsonUtils.fromJson(spString, ChanceRecord::class.java)

            var curCount = vipRecord.getCount() - 1
            if (curCount < 0) {
                curCount = 0
            }

            vipRecord.setCount(curCount)
            Tag.printLog(StringDecoder.decode("") + curCount + StringDecoder.decode("") + vipRecord.getFirstDay())
            SPUtils.getInstance().put(vipRecordKey, GsonUtils.toJson(vipRecord))
        }
    }

    /**
     * 根据关闭状态回调结果
     */
    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // States 0, 1 and 3 report failure and 2 reports success; every branch releases
        // aliPayHelper.
        when (closeState) {
            0, 1, 3 -> {
                // 关闭或购买失败
                commonTypeCallBack?.onFail(0)
                aliPayHelper.release()
            }

            2 -> {
                // 购买成功
                val callBack = commonTypeCallBack
                if (callBack == null) {
                    aliPayHelper.release()
                } else {
                    callBack.onSuccess(0)
                    aliPayHelper.release()
                }
            }

            else -> {
                aliPayHelper.release()
            }
        }
    }

    /**
     * This assigns detain4ClickBackHelper, which is declared above without a value, and copies the
     * constructor's helper into eventHelper.
     */
    init {
        this.eventHelper = helper
        detain4ClickBackHelper = PagerHelper(activity)
    }

    /**
     * The helper picks a scene: CLOSE sets 1, PAY_SUCCESSFUL sets 2 and PAY_FAIL sets 3 before
     * dismissing, and any other scene keeps the popup open. Returning true consumes the back event
     * in every case.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.handleBackScene(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    // 关闭
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    // 购买成功
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL -> {
                    // 未付款返回
                    closeState = 3
                    dismiss()
                }
                else -> {}
            }
        }
        return true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    class DialogVipProductAdapter :
        BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            when (item.getType()) {
                1 -> {}
                2 -> {}
                3 -> {}
            }
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
                .setText(item.getShowGoodsName().toString())
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setText(item.getShowAmount().toString())
            // The flag is assigned rather than added, so this row's price text carries only the
            // strikethrough flag.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // The crossed-out price is the shown amount plus the discount. Example: 18 and 12
                // give 30.0, shown after a decoded prefix. A non-numeric amount throws, and the
                // catch leaves the old text.
                val realPrice = (item.getShowAmount()?.toFloat() ?: 0.0f) + (item.getDiscountAmount()?.getAmount()?.toFloat()
                    ?: 0.0f)
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).setText(StringDecoder.decode("") + realPrice)
            } catch (e: Exception) {
            }

            // Both hint views are reset to GONE first because recycled holders may still show them
            // from an earlier row.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE

            holder.itemView.apply {
                // A selected row with showDoc text shows the hint, the doc and the type1
                // background; a selected row without it gets the plain selected background; any
                // other row gets the unselected one.
                if (getSelectedPosition() == holder.layoutPosition) {
                    // item选中的状态
                    if (!item.getShowDoc().isNullOrEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tvDoc).setText(item.getShowDoc())
                        holder.itemView.findViewById<View>(R.id.vRoot)
                            .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility =
                            View.GONE
                        holder.itemView.findViewById<View>(R.id.vRoot)
                            .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)

                    }
                } else {
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
                }
            }
        }
    }

    /** Makes [bean] the chosen product of the list, as tapping it does. */
    fun selectProduct(bean: VipProductBean) {
        // indexOf matches by equals, so a bean not in the current list is ignored and the
        // selection stays unchanged.
        val position = adapter.data.indexOf(bean)
        if (position >= 0) {
            adapter.setSelectedPosition(position)
            updateProductInfo(bean)
            adapter.notifyDataSetChanged()
        }
    }
}
