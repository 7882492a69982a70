/*
 * Shows a screen for buying a membership. Products come from PayManager into a horizontal list,
 * and the selected product's details and pay-type options are shown below it. The grant button
 * takes the selected product, records a tracking event and checks the network. It may ask the user
 * to log in first, then builds a VipPayController that PayManager runs. The static
 * BaseVipActivity.eventHelper and the aliPayHelper field are shared by every payment started here.
 * EventBus is registered in initPresenter and unregistered in onDestroy, and login events refresh
 * the nickname and avatar.
 */
package com.melvalia.ydzmbz.nature

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.funny_activity_grant_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager as AppState
import unnamed.DensityUtils2
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PayCallback2
import unnamed.Profile
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipPayController

/**
 * Route path used to open this screen through ARouter navigation.
 */
@Route(path = "/nature/VipActivity")
class FunnyGrantVipAct : BaseVipActivity() {
    companion object {
        fun start(activity: Context) {
            activity.startActivity(Intent(activity, FunnyGrantVipAct::class.java))
        }
    }

    /**
     * One helper for the whole activity: each VipPayController receives this same instance, and it
     * is released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Created on first access, which is when initViews attaches it to listVip.
     */
    val adapter by lazy { RenewalVipProductAdapter() }
    /**
     * Assigned in initPresenter; currentPayType guards any read that comes before that.
     */
    lateinit var payTypeHelper: PayTypeViewHelper


    /**
     * 设置商品信息
     *
     */
    private fun bindProductInfo(item: VipProductBean) {
        // TextUtils.isEmpty treats null and "" alike, so the extra-doc line is hidden in both
        // cases.
        if (!TextUtils.isEmpty(item.goodsExtDoc)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = item.goodsExtDoc
        } else {
            tvProductInfo.visibility = View.GONE
        }
        // Uses the same check as startPayment, so the renew hint appears for exactly the products
        // that are handed to aliPayHelper.
        tvVipRenew.visibility = if (PayManager.isCommodityPropertyEmpty(item)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Refreshes the pay-type options for the newly chosen product.
        payTypeHelper.bindProduct(item)
    }

    override fun getLayoutId(): Int {
        return R.layout.funny_activity_grant_vip
    }

    /**
     * 开始支付
     */
    private fun startPayment(info: VipProductBean) {
        // Only products with an empty commodity property are given to aliPayHelper; for other
        // products its product keeps whatever an earlier payment set.
        if (PayManager.isCommodityPropertyEmpty(info)) {
            aliPayHelper.product = info
        }
        VipPayController(this, info).apply {
            callback = (object : PayCallback2<Int, Int> {
                override fun onSuccess(seconds: Int) {
                    // The seconds value from the controller is ignored, and onPaySuccess always
                    // receives 0.
                    onPaySuccess(0)
                }

                override fun onFail(code: Int) {

                }
            })
            payType = currentPayType()
            // The chosen mode is written to the shared eventHelper before the controller takes the
            // same reference, so tracking sees the mode of this payment.
            BaseVipActivity.eventHelper?.payMode = payType
            eventHelper = BaseVipActivity.eventHelper
            // The qualified this is needed because inside apply a bare aliPayHelper would resolve
            // to the controller's own property.
            aliPayHelper = this@FunnyGrantVipAct.aliPayHelper
        }.let {
            PayManager.startPay(it)
        }
    }

    /**
     * 当前支付类型
     */
    private fun currentPayType(): PayType {
        // Reading the lateinit payTypeHelper before initPresenter throws
        // UninitializedPropertyAccessException, which is caught here along with any helper error,
        // and the result falls back to PayType.ALI.
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun loadUserInfo() {
        val userObj =
            SPUtils.getInstance().getString(StringDecoder.decode(""))
        // When nothing is stored, AppState and the views are left as they were.
        if (!TextUtils.isEmpty(userObj)) {
            val user = GsonUtils.fromJson(userObj, Profile::class.java)
            Tag.printLog(StringDecoder.decode("") + user)
            // The parsed profile goes into AppState first, so other readers see it before the view
            // refreshes.
            AppState.setUserProfile(user)
            updateUserView(user)
        }
    }

    private fun updateUserView(user: Profile?) {
        // A null profile or null settings gives a blank nickname and an empty image source, and
        // 100 dp is converted to pixels for loadRoundImage.
        tv_nickname.text = user?.settings?.name ?: ""
        ImageLoader2.loadRoundImage(
            iv_avatar,
            user?.settings?.kind ?: "",
            DensityUtils2.dp2px(100, this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter.
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    /**
     * Delivered on the main thread because it touches views; logout events are ignored, so the
     * previous name and avatar stay visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            updateUserView(event.profile)
        }
    }

    override fun initViews() {
        super.initViews()
        listVip.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        listVip.adapter = adapter
        listVip.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds an 8 dp gap to the right of every item, the last one included.
                outRect.set(0, 0, DensityUtils2.dp2px(8, this@FunnyGrantVipAct), 0)
            }
        })
    }

    override fun bindBackButton() {
        super.bindBackButton()
        // Tapping the nickname opens the login dialog only when logged out; otherwise the tap does
        // nothing.
        tv_nickname.setOnClickListener {
            if (!AppState.isLoggedIn()) {
                DialogBuilder(this)
                    .asCustom(LoginDialog(this))
                    .show()
            }
        }
        iv_btn_back.setOnClickListener {
            onBackPressed()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter as RenewalVipProductAdapter
            adapter.setSelectedPosition(position)
            val items = adapter.data

            // The bounds check skips binding for a stale position, but the selection is still
            // stored and the list is still redrawn.
            if (position < items.size) {
                val info = items[position]
                bindProductInfo(info)
            }
            // Every row is redrawn so that the old and new selection highlights both update.
            adapter.notifyDataSetChanged()
        }

        tvVipGrant.setOnClickListener {
            // A click within 1000 ms of the last accepted click on this view is dropped.
            if (!DebouncingUtils.isValid(tvVipGrant, 1000L)) {
                return@setOnClickListener
            }

            var currentItem: VipProductBean? = null
            adapter.let {
                val items = it.data
                // An out-of-range selection leaves currentItem null: the event below is still
                // tracked with an empty product name, but no payment starts.
                if (it.getSelectedPosition() < items.size) {
                    currentItem = items[it.getSelectedPosition()]
                }
            }

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    currentItem?.showGoodsName ?: "",
                    BaseVipActivity.eventHelper?.bean?.execId ?: "",
                    sourcePage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )

            currentItem?.apply {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else {
                    val config = RemoteConfigLoader
                    // 需要登录时先弹出登录框，登录成功后再支付
                    if (config.isSuccess() && !AppState.isLoggedIn()) {
                        // The dialog ignores outside touches, and payment resumes only from
                        // onLoginSuccess, using the product captured through this@apply.
                        DialogBuilder(this@FunnyGrantVipAct)
                            .dismissOnTouchOutside(false)
                            .asCustom(LoginDialog(this@FunnyGrantVipAct)
                                .withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                                    override fun onLoginSuccess() {
                                        startPayment(this@apply)
                                    }
                                }))
                            .show()
                    } else {
                        startPayment(this)
                    }
                }
            }
        }
        tvVipAgreement.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The launch target is built by joining decoded pieces around the home title from
            // AppState.
            LaunchHelper.launchFromJson(
                this@FunnyGrantVipAct,
                StringDecoder.decode("") + AppState.getHomeTitle() +
                        StringDecoder.decode("") + StringDecoder.decode("") +
                        StringDecoder.decode("")
            )
        }
    }

    override fun initListeners() {
        super.initListeners()

        // The product list arrives through a callback and goes straight to showProducts.
        PayManager.getProductList { list ->
            showProducts(list)
        }
    }

    fun showProducts(infoList: ArrayList<VipProductBean>) {
        infoList.let { productInfoList: ArrayList<VipProductBean> ->
            if (productInfoList.isEmpty()) return
            // The adapter picks a product using the current pay type and passes it back so its
            // details get bound.
            adapter.pickProduct(productInfoList, currentPayType()) { product ->
                bindProductInfo(product)
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)

        // The no-membership tip is shown only when AppState reports no membership of any kind.
        tv_no_vip_tip.visibility =
            if (AppState.hasAnyMembership()) View.GONE else View.VISIBLE

        AppState.resetMainBodyType()

        loadUserInfo()

        // After this assignment, currentPayType returns the user's real choice instead of the ALI
        // fallback.
        payTypeHelper = PayTypeViewHelper(rlPayRoot).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.apply {
            eventHelper = BaseVipActivity.eventHelper
            // When an Ali payment succeeds and the user confirms, the screen closes through
            // onBackPressed.
            aliPaySuccessfulAndClickSureCallBack = {
                onBackPressed()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val user = event.userInfo
        user?.vip
    }
}
