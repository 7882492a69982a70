/*
 * Shows a VIP purchase screen and runs a purchase from it. PayManager supplies the product list,
 * which fills a horizontal list; choosing a product updates the info text, the renew notice and
 * the payment-type view. A purchase tap is debounced and tracked, then checks the network, asks
 * for login when needed, and hands the product to a VipPayController through PayManager.startPay.
 * The class registers itself on EventBus in initData and unregisters in onDestroy, so login events
 * can refresh the nickname. The single AliPayHelper is shared with every payment attempt and
 * released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.PayCallback2
import unnamed.Profile
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.LoginEvent
import unnamed.AppStateManager as UserState
import unnamed.VipPayController

class NatureGrantVipAct : BaseVipActivity() {

    // 伴生对象
    companion object Launcher {
        
        /**
         * 启动 Activity
         * @param context 上下文
         */
        fun start(context: Context) {
            val intent = Intent(context, NatureGrantVipAct::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initData; reading it before then throws, which the payType getter absorbs.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * A single instance lives as long as the activity, is handed to every VipPayController built
     * in startPayment, and is released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    val adapter by lazy {
        NatureVipProductAdapter()
    }

    val vipBannerAdapter by lazy {
        VipBannerAdapter(this, arrayListOf())
    }

    /**
     * Reads the selected type from the helper; if the lateinit helper is not yet assigned, the
     * access throws and ALI is returned, so performProductInfo can run before initData.
     */
    private val payType: PayType
        get() = try {
            payTypeHelper.payType
        } catch (ignore: Exception) {
            PayType.ALI
        }

    private fun updateNickName(co: Profile?) {
        // A null profile, null settings or null name all show an empty string.
        findViewById<TextView>(R.id.tvVipNickName).text = co?.settings?.name ?: ""
    }

    /**
     * 展示所选商品信息
     */
    private fun updateProductInfo(product: VipProductBean) {
        val goodsExtDoc = product.goodsExtDoc
        // A null or empty goodsExtDoc sets the view to GONE so it takes no space.
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // The renew notice shows exactly when PayManager reports the commodity property empty;
        // startPayment uses the same check to decide whether aliPayHelper receives the product.
        if (PayManager.isCommodityPropertyEmpty(product)) {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.GONE
        }
        // Rebinding keeps the payment options in step with the chosen product.
        payTypeHelper.bindProduct(product)
    }

    private fun startPayment(product: VipProductBean) {
        // Only products with an empty commodity property are attached here; otherwise aliPayHelper
        // keeps whatever product it held before.
        if (PayManager.isCommodityPropertyEmpty(product)) {
            aliPayHelper.product = product
        }

        VipPayController(this@NatureGrantVipAct, product).apply {
            // Success calls onPaySuccess with 0; failure does nothing, so the screen stays open
            // for another try.
            callback = (object : unnamed.PayCallback2<Int, Int> {
                override fun onSuccess(data: Int) {
                    this@NatureGrantVipAct.onPaySuccess(0)
                }

                override fun onFail(data: Int) = Unit
            })
            payType = this@NatureGrantVipAct.payType
            // The shared eventHelper gets the chosen payMode before it is attached, so tracking
            // records the method; if it is null, the controller's eventHelper is null as well.
            val vipEventHelper = BaseVipActivity.eventHelper
            vipEventHelper?.payMode = payType
            eventHelper = vipEventHelper
            this.aliPayHelper = this@NatureGrantVipAct.aliPayHelper
            // Starts the payment only after callback, payType, eventHelper and aliPayHelper are
            // all set on the controller.
            PayManager.startPay(this)
        }
    }

    private fun restoreUserInfo() {
        // Missing or empty cached JSON skips the restore and leaves the app state unchanged.
        val json = SPUtils.getInstance().getString(unnamed.StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val userBean = GsonUtils.fromJson(json, Profile::class.java)
            Tag.logWithDefaultTag(unnamed.StringDecoder.decode("") + userBean)
            // The cached profile goes into app state first, so the hasUserProfile checks in the
            // click handlers see it.
            unnamed.AppStateManager.setUserProfile(userBean)
            updateNickName(userBean)
        }
    }

    fun performProductInfo(data: ArrayList<VipProductBean>) {
        // An empty list returns early, leaving the current selection and product info as they
        // were.
        if (data.size == 0) {
            return
        }
        // The adapter picks a product from the list using the current payType and passes it to the
        // callback for display.
        adapter.pickProduct(data, payType) { product ->
            updateProductInfo(product)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip_nature
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(co: LoginEvent) {
        // Logout events are ignored, so the last nickname stays on screen.
        if (co.isLogin) {
            updateNickName(co.profile)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(co: unnamed.UserInfoEvent) {
        co.userInfo?.vip
    }

    override fun initViews() {
        super.initViews()
        // 初始化VIP信息
        unnamed.AppStateManager.getUserInfo()?.wallpaperVipDto?.wallpaperVipList

        // Uses the same lazy adapter that performProductInfo fills.
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@NatureGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NatureGrantVipAct.adapter
        }
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }
        // Sets the selection and refreshes the info only for an in-range position, then redraws
        // the whole list so the old highlight clears.
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter as NatureVipProductAdapter).setSelectedPosition(position)
            if (position < this.adapter.data.size) {
                updateProductInfo(this.adapter.data[position])
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // A second tap within 1000 ms of the last one is ignored.
            if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000L)) {
                return@setOnClickListener
            }
            val product = if (adapter.getSelectedPosition() < adapter.data.size) {
                adapter.data[adapter.getSelectedPosition()]
            } else {
                null
            }
            EventTracker.track(
                unnamed.StringDecoder.decode(""),
                EventTracker.buildParams(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""),
                    product?.showGoodsName ?: "",
                    BaseVipActivity.eventHelper?.bean?.execId ?: "",
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            product ?: return@setOnClickListener

            // 检查网络状态
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(unnamed.StringDecoder.decode(""))
                return@setOnClickListener
            }

            // 需要时先登录再支付
            if (RemoteConfigLoader.isSuccess && !unnamed.AppStateManager.hasUserProfile()) {
                XPopup.Builder(this@NatureGrantVipAct)
                    .dismissOnBackPressed(false)
                    .asCustom(LoginDialog(this@NatureGrantVipAct).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                        override fun onLoginSuccess() {
                            startPayment(product)
                        }
                    }))
                    .show()
            } else {
                startPayment(product)
            }
        }
        findViewById<android.widget.TextView>(R.id.tvVipAgreement).setOnClickListener {
            EventTracker.track(
                unnamed.StringDecoder.decode(""),
                EventTracker.buildParams(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode("")
                )
            )
            val url = unnamed.StringDecoder.decode("")
            // The launch payload is built by joining decoded pieces around the home title and url,
            // then passed to launchFromJson.
            val uri = unnamed.AppStateManager.getHomeTitle()
            LaunchHelper.launchFromJson(
                this@NatureGrantVipAct, unnamed.StringDecoder.decode("")+uri+unnamed.StringDecoder.decode("")+url+unnamed.StringDecoder.decode(""))
        }
        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener {
            // Opens login only when no profile exists; this dialog has no callback, so the
            // nickname update arrives through LoginEvent.
            if (!unnamed.AppStateManager.hasUserProfile()) {
                XPopup.Builder(this@NatureGrantVipAct)
                    .asCustom(LoginDialog(this@NatureGrantVipAct))
                    .show()
            }
        }
    }

    override fun postData() {
        super.postData()
        // The list arrives through a callback, which passes it to performProductInfo.
        PayManager.getProductList { data ->
            performProductInfo(data)
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // The tip is hidden when any membership exists and shown otherwise.
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility = if (unnamed.AppStateManager.hasAnyMembership()) View.GONE else View.VISIBLE
        unnamed.AppStateManager.resetMainBodyType()
        restoreUserInfo()
        // Until this assignment, payType falls back to ALI.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.apply {
            eventHelper = BaseVipActivity.eventHelper
            // After a successful Alipay payment is confirmed by the user, the screen closes
            // through onBackPressed.
            aliPaySuccessfulAndClickSureCallBack = {
                onBackPressed()
            }
        }
    }
}
