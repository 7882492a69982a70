/*
 * Runs a VIP purchase screen: it loads a product list into a horizontal list, banner items from a
 * remote request and the user's VIP date, then lets the user pick a product and pay. Picking a
 * product, first through pickProduct's callback and later through item clicks, runs
 * showProductInfo, which sets the description, agreement checkbox and renewal link and passes the
 * product to payTypeHelper. The grant button passes debounce, tracking, network and login checks
 * before payProduct builds a VipPayController and hands it to PayManager. A successful payment,
 * from the controller or from the back-press retention dialog, ends in onPaySuccess, which posts
 * events and leaves the screen.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbTestHelper
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventReporter
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.ViewTarget as ImageTarget
import unnamed.JsonCallbacks
import unnamed.LaunchHelper
import unnamed.NewUserGiftHelper
import unnamed.OpenSceneHolder
import unnamed.PageRouter
import unnamed.PagerHelper
import unnamed.PayCallback2
import unnamed.PayVipEvent
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder
import unnamed.Profile as UserProfile
import unnamed.AppStateManager as UserStore
import unnamed.VipPayController

class GrantVipAct : BaseVipActivity() {

    /**
     * The lazy holder is kept separately so the adapter is built on first use; the delegated
     * property below reads through it.
     */
    private val productAdapterLazy = lazy { VipProductAdapter() }
    val productAdapter: VipProductAdapter by productAdapterLazy

    /**
     * Created with the activity at construction. initAliPay later gives it eventHelper and a
     * success callback, payProduct may set its product, and onDestroy releases it.
     */
    private val mAliPayHelper = AliPayHelper(this)
    /**
     * Starts with an empty list. loadLamps adds items before initBanner attaches the adapter to
     * the banner view.
     */
    private val bannerAdapterLazy = lazy { VipBannerAdapter(this, ArrayList()) }
    val bannerAdapter: VipBannerAdapter by bannerAdapterLazy
    /**
     * Assigned in initData from the rlPayRoot view. Reading it earlier throws, which getPayType
     * catches; the grant-click handler and showProductInfo read it directly.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Reset on every grant click. On back press it shows the retention dialog, whose result
     * decides between closing and treating the payment as successful.
     */
    var pageHelper = PagerHelper(this)
    /**
     * The handlers here are static and take the activity as a parameter, so the listeners in
     * bindBackButton pass it in as act.
     */
    companion object Launcher {
        // Lives in the companion, so one value is shared by every instance for the life of the
        // process. It changes only through setVipGranted.
        private var sVipGranted = false
        fun isVipGranted(): Boolean {
            return sVipGranted
        }

        fun setVipGranted(vipGranted: Boolean) {
            sVipGranted = vipGranted
        }

        fun startVipActivity(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }

        private fun openProductInfo(act: GrantVipAct, bean: VipProductBean) =
            act.showProductInfo(bean)

        private fun openRenewAgreement(act: GrantVipAct, view: View) {
            // The launch argument is built by joining decoded pieces around the guide text and
            // this decoded text, then passed to LaunchHelper.launchFromJson.
            val text = StringDecoder.decode("")
            val url = UserStore.getGuideText()
            LaunchHelper.launchFromJson(
                act,
                StringDecoder.decode("") + url + StringDecoder.decode("") + text + StringDecoder.decode("")
            )
        }


        private fun startPurchase(act: GrantVipAct, bean: VipProductBean) =
            act.payProduct(bean)

        private fun onVipGrantClick(act: GrantVipAct, view: View) {
            // The reset runs before the debounce check, so even a rapid repeat click that is then
            // rejected resets the pager helper.
            act.pageHelper.reset()
            // isValid is false for a second click on the same view within 1000 ms. A tap 400 ms
            // after the previous one returns here and does nothing.
            if (!DebouncingUtils.isValid(act.findViewById(R.id.tvVipGrant), 1000)) {
                return
            }
            // Null when the selected position is not inside the list. For example, with an empty
            // list and position 0, 0 < 0 is false, so bean is null.
            val bean = with(act) {
                val list = productAdapter.data
                val selectedPosition = productAdapter.getSelectedPosition()
                if (selectedPosition < list.size) list[selectedPosition] else null
            }

            // Tracking runs before the null check, so a click with no product is still reported,
            // with an empty target.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    describe = StringDecoder.decode(""),
                    eventType = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    target = bean?.showGoodsName ?: "",
                    execId = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                    code = act.payTypeHelper.payType.code,
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                ),
            )

            if (bean == null) {
                return
            }

            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }

            // Login is required only when remote config loaded and no profile exists. The dialog
            // ignores back presses, and a successful login continues with the same bean. In every
            // other case payment starts at once.
            if (RemoteConfigLoader.isSuccess() && !UserStore.hasUserProfile()) {
                DialogBuilder.Builder(act).dismissOnBackPressed(false)
                    .asCustom(
                        LoginDialog(act).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                            override fun onLoginSuccess() {
                                startPurchase(act, bean)
                            }
                        })
                    ).show()
            } else {
                act.payProduct(bean)
            }
        }

        private fun onCloseClick(act: GrantVipAct, view: View) {
            act.onBackPressed()
        }

        private fun onProductItemClick(
            act: GrantVipAct,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The position comes from the adapter's click, so it indexes the data directly. The
            // views are updated first, then the selection is stored, and the full refresh redraws
            // every item's selected state.
            val bean = act.productAdapter.data[position]
            act.showProductInfo(bean)
            act.productAdapter.setSelectedPosition(position)
            act.productAdapter.notifyDataSetChanged()
        }

        private fun onAgreeChecked(
            button: CompoundButton?,
            isChecked: Boolean
        ) {
            // Only tracks the change. The checkbox's state reaches payment through
            // payController.checkBox.
            val agreeOrDisagree = StringDecoder.decode(
                if (isChecked) {
                    ""
                } else {
                    ""
                }
            )
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    describe = StringDecoder.decode(""),
                    eventType = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    target = agreeOrDisagree
                )
            )
        }

        // Tracks the click, then launches with the same string pattern as openRenewAgreement,
        // built around the home title instead of the guide text.
        private fun onAgreementClick(act: GrantVipAct, view: View) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    describe = StringDecoder.decode(""),
                    eventType = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    target = StringDecoder.decode("")
                )
            )
            val text = StringDecoder.decode("")
            val url = UserStore.getHomeTitle()
            LaunchHelper.launchFromJson(
                act,
                StringDecoder.decode("") + url + StringDecoder.decode("") + text + StringDecoder.decode("")
            )
        }

    }

    private fun payProduct(bean: VipProductBean) {
        // Resolved once so the tracking event and the controller both use the same pay type.
        val payType = getPayType()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventName = StringDecoder.decode(""),
                describe = StringDecoder.decode(""),
                eventType = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                target = bean.showGoodsName ?: "",
                execId = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                code = payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )

        // The same check marks a product as renewable in showProductInfo. Only such products are
        // stored on mAliPayHelper, so it keeps the last one until another replaces it.
        if (PayManager.isCommodityPropertyEmpty(bean)) {
            mAliPayHelper.product = bean
        }

        val payController = VipPayController(this, bean)
        // Any success reports onPaySuccess(0) whatever Int arrives. A failure does nothing here.
        payController.callback = (object : PayCallback2<Int, Int> {
            override fun onSuccess(param: Int) {
                onPaySuccess(0)
            }

            override fun onFail(param: Int) {
            }

        })
        payController.payType = payType
        // Written into the shared eventHelper so later tracking through it carries the chosen pay
        // mode.
        BaseVipActivity.eventHelper?.payMode = payType
        payController.eventHelper = BaseVipActivity.eventHelper
        payController.aliPayHelper = mAliPayHelper
        payController.checkBox = findViewById(R.id.cbAgree)
        // The controller is fully configured above before startPay receives it.
        PayManager.startPay(payController)
    }

    /**
     * name and kind come from profile.settings, and kind is loaded as the avatar image. target
     * stays null when the profile, its settings or kind is null.
     */
    private fun bindUserInfo(profile: UserProfile?) {
        var target: ImageTarget<ImageView, Drawable>? = null
        val proxy = profile?.settings?.let { it.name to it.kind }
        if (proxy != null) {
            val (name, icon) = proxy
            findViewById<TextView>(R.id.tvName).text = name ?: ""
            if (icon != null) {
                target = ImageLoader3.with(this).load(icon).into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        }
        // 没有头像时显示默认昵称
        if (target == null) {
            // This runs whenever no image was loaded, so a name set just above is overwritten when
            // kind is null.
            findViewById<TextView>(R.id.tvName).text = StringDecoder.decode("")
        }
    }

    /**
     * Reading a lateinit payTypeHelper before initData throws, and so can anything else thrown by
     * its payType getter. In either case PayType.ALI is returned.
     */
    private fun getPayType(): PayType {
        val payType: PayType = try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
        return payType
    }

    override fun initViews() {
        super.initViews()
        //vip信息
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.getGrantButtonText()
        // The profile may be null, in which case bindUserInfo shows only the decoded default name.
        bindUserInfo(UserStore.getOrLoadUserProfile())

        //vip列表
        findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = productAdapter
    }

    /**
     * Besides the close button, this override registers every click and check listener on the
     * screen.
     */
    override fun bindBackButton() {
        super.bindBackButton()
        this@GrantVipAct.let { act ->
            findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                onCloseClick(act, it)
            }

            productAdapter.setOnItemClickListener { adapter, view, position ->
                onProductItemClick(act, adapter, view, position)
            }

            findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
                onVipGrantClick(act, it)
            }

            findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
                onAgreementClick(act, it)
            }
            //续费协议
            findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
                openRenewAgreement(act, it)
            }

            findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { button, isChecked ->
                onAgreeChecked(button, isChecked)
            }
        }
    }

    /**
     * The product list arrives asynchronously and bindProducts runs only on success. loadVipDates
     * starts right away and does not wait for it.
     */
    override fun postData() {
        super.postData()
        //加载支付产品
        PayManager.getProductList(onSuccess = {
            bindProducts(it)
        })

        loadVipDates()
    }

    fun bindProducts(list: java.util.ArrayList<VipProductBean>) {
        // An empty list leaves the adapter and the product views unchanged.
        if (list.size == 0) {
            return
        }
        val payType = getPayType()
        // pickProduct receives the pay type and a callback that shows the details of the product
        // it picks.
        productAdapter.pickProduct(list,payType) {
            openProductInfo(this, it)
        }
    }

    override fun initData() {
        super.initData()
        // payTypeHelper is created first, so getPayType returns its value from here on instead of
        // the fallback.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        initAliPay()
        loadLamps()
    }

    //初始化支付宝
    private fun initAliPay() {
        mAliPayHelper.eventHelper = BaseVipActivity.eventHelper
        mAliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }
    }

    /**
     * On success, the list under a decoded key is parsed into a group. The banner is filled and
     * started only when lamps is present. A failure or null JSON leaves the banner as the layout
     * defines it.
     */
    private fun loadLamps() {
        EventReporter().request(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(json: JSONObject?) {
                val bannerItemBeanGroup = if (json == null) {
                    null
                } else {
                    GsonUtils.fromJson(json.optString(StringDecoder.decode("")), OpenVipBannerItemBeanGroup::class.java)
                }
                bannerItemBeanGroup?.lamps?.let {
                    bannerAdapter.addData(it)
                    initBanner()
                }
            }

            override fun onFailure(json: JSONObject?) {

            }

        })

    }

    /**
     * The banner becomes visible, is tied to this activity's lifecycle, scrolls vertically with a
     * circle indicator and starts. It runs after each successful loadLamps.
     */
    private fun initBanner() {
        findViewById<Banner<*, *>>(R.id.openVipBanner).visibility = View.VISIBLE
        findViewById<Banner<*, *>>(R.id.openVipBanner).addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this), false).start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip
    }

    private fun loadVipDates() {
        // The result code is ignored. The check reads the state after the fetch returns.
        UserStore.fetchUserInfo(object : UserStore.ResultCallback {
            override fun onResult(code: Int) {
                if (UserStore.hasBasicVip()) {
                    val wallpaperVipList =
                        UserStore.getUserInfo()?.wallpaperVipDto?.wallpaperVipList
                    // Every entry with vipType 1 writes its date, so if there are several, the
                    // last one wins. tvDes is null-checked in case the view is not in the layout.
                    wallpaperVipList?.forEach {
                        if (it.vipType == 1) {
                            findViewById<TextView>(R.id.tvDes)?.text = it.vipDate ?: ""
                        }
                    }

                } else {
                    findViewById<TextView>(R.id.tvDes)?.text = StringDecoder.decode("")
                }
            }
        })
    }

    private fun showProductInfo(bean: VipProductBean) {
        val goodsExtDoc = bean.goodsExtDoc
        // The description shows only when goodsExtDoc is neither null nor empty; otherwise the
        // view is hidden entirely.
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        val renewable = PayManager.isCommodityPropertyEmpty(bean)
        // The agreement checkbox shows only for renewable products and only in AB variant 1 of
        // CHECK_IS_AGREE_PROXY. In every other case it is GONE.
        if (renewable && AbTestHelper.isVariant(ABType.CHECK_IS_AGREE_PROXY, 1)) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        // 自动续费vip
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isCommodityPropertyEmpty(bean)) View.VISIBLE else View.GONE

        // Called after the views update so the pay type view matches the shown product.
        payTypeHelper.bindProduct(bean)
    }

    override fun onStart() {
        super.onStart()
        // Tracked on every onStart, including a return from an outside payment screen.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), elementName = StringDecoder.decode(""), execId = BaseVipActivity.eventHelper?.bean?.execId ?: "", fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""))
    }

    /**
     * Back never closes directly: it tracks, then lets the retention dialog decide. CLOSE finishes
     * through super, PAY_SUCCESSFUL runs the success path, and any other result keeps the page
     * open.
     */
    override fun onBackPressed() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""))
        pageHelper.showDetain(BaseVipActivity.eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> onPaySuccess(0)
                else -> {}
            }
        }
    }
    /**
     * The payType argument is not read. The steps run in order: gift flow, popup dismissal,
     * OpenSceneHolder event, PayVipEvent only for one decoded source page, then leaving the page.
     */
    override fun onPaySuccess(payType: Int) {
        NewUserGiftHelper.start()
        closeReference()
        EventBus.getDefault().post(OpenSceneHolder())
        if (BaseVipActivity.eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PayVipEvent())
        }
        handleIntent()
    }

    private fun handleIntent() {
        // super.onBackPressed skips this class's override, so the retention dialog is not shown
        // again after payment. When routing applies, a progress bar shows for 1000 ms before the
        // page closes.
        if (PageRouter.shouldRouteToMain(intent)) {
            UserStore.showProgressBar(StringDecoder.decode(""), activity = this)
            val activity = this
            // 延迟关闭loading
            Handler(Looper.getMainLooper()).postDelayed({
                UserStore.dismissProgressBar(activity)
                super.onBackPressed()
            }, 1_000)
        } else {
            super.onBackPressed()
        }
    }

    //关闭弹窗
    private fun closeReference() {
        // Both the holder and the object it returns may be null; dismiss runs only when a popup is
        // still held.
        val reference = WallPaperModuleHelper.getPopupReference()
        reference?.get()?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's resources after the base class finishes its own teardown.
        mAliPayHelper.release()
    }
}
