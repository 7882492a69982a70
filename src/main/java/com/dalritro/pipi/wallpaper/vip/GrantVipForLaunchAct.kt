/*
 * Runs the VIP purchase screen shown at app launch, and sends the user on to MainActivity when
 * they pay or leave. The Launcher companion puts the caller's EventHelper into BaseVipActivity's
 * static field, and the screen's tracking and payment code reads it from there. A tap on open VIP
 * may first require login, then goes to startPayment, which builds a VipPayController and hands it
 * to PayManager. Payment success and back presses both go through pageController.handleBackScene.
 * The exiting and launchedMain flags stop the exit flow from running twice and MainActivity from
 * being started twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdSlot2
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.NewUserGiftHelper
import unnamed.PagerHelper
import unnamed.PayCallback2
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
import unnamed.VipPayController
import java.lang.ref.WeakReference

/**
 * 启动页开通 VIP
 */
class GrantVipForLaunchAct : BaseVipActivity() {


    /**
     * Receives the open-VIP clicks and decides, in onBackPressed, which back scene applies.
     */
    var pageController = PagerHelper(this)
    /**
     * Every VipPayController built in startPayment gets this same helper, and onDestroy releases
     * it.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Both the Alipay confirm callback and the exit path call goToMain, so this flag keeps
     * MainActivity from being started more than once.
     */
    private var launchedMain = false
    /**
     * Set by exitWithAd. Once it is true, later back presses do nothing while the exit ad is
     * loading or showing.
     */
    private var exiting = false


    /**
     * A second launch overwrites the static eventHelper, so all open instances then report the
     * newer fromPage and payMode.
     */
    companion object Launcher {

        /** 启动页面 */
        fun launch(context: Context, eventHelper: EventHelper) {
            BaseVipActivity.eventHelper = eventHelper
            context.startActivity(
                Intent(
                    context,
                    GrantVipForLaunchAct::class.java
                )
            )
        }


    }

    override fun getLayoutId() = R.layout.activity_vip_for_launch

    override fun initViews() {
        super.initViews()
        vipProductView.scene = VipProductView.Scene.LAUNCH_VIP
    }


    override fun bindBackButton() {
        super.bindBackButton()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        // Payment waits for a successful login only when remote config has loaded and there is no
        // user profile. The login dialog cannot be dismissed by tapping outside it, so the only
        // ways forward are logging in or leaving.
        vipProductView.openVipCallback = { product ->
            pageController.onOpenVipClick()
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    product.showGoodsName.toString(),
                    null,
                    vipProductView.payType.code,
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
                )
            )
            // 需要登录时先弹登录框，登录成功后再发起支付
            if (RemoteConfigLoader.isSuccess() && !UserManager.hasUserProfile()) {
                DialogBuilder.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                        override fun onLoginSuccess() = startPayment(product)
                    })).show()
            } else {
                startPayment(product)
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        // Loads the same AD_11003 slot that showAdBeforeExit uses later.
        showInterstitialAd()
        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        // Calls BaseVipActivity's onBackPressed directly, which skips this class's back-scene
        // handling, and then opens the main screen.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            super.onBackPressed()

            goToMain()
        }

    }

    /**
     * If WallPaperModuleHelper still holds a live popup through its weak reference, that popup is
     * dismissed before the loading and close sequence starts.
     */
    override fun onPaySuccess(orderId: Int) {
        NewUserGiftHelper.start()
        var reference: WeakReference<BasePopupView>? = WallPaperModuleHelper.getPopupReference()
        if (reference != null) {
            var value = reference.get()
            if (value != null) {
                value.dismiss()
            }
        }

        showLoadingThenClose()
    }

    /**
     * Shows a progress bar while the ad loads. The action runs when the ad closes, fails to load
     * or fails to show, so the exit still happens without an ad. When the ad loads, llLaunchAd is
     * made visible and the ad is placed in flLaunch4Ad.
     */
    fun showAdBeforeExit(action: () -> Unit) {

        UserManager.showProgressBar(StringDecoder.decode(""), activity = this)
        AdSlot2.AdSlotBuilder(AdTag.AD_11003)
            .listener(object : AdListener3() {
                override fun onAdClosed(p: AdSlot2) {
                    dismissAdLoader()
                    action.invoke()
                }

                override fun onAdFailed(p: AdSlot2) {
                    dismissAdLoader()
                    action.invoke()
                }

                override fun onAdShowFailed(p: AdSlot2) {
                    dismissAdLoader()
                    action.invoke()
                }

                override fun onAdLoaded(p: AdSlot2) {
                    val container = AdContainer().apply {
                        setContainer(
                            flLaunch4Ad
                        )
                    }
                    llLaunchAd?.visibility = View.VISIBLE
                    p.showAd(this@GrantVipForLaunchAct, container)
                }


                // Only hides the loader here, because the action is left to the other callbacks.
                override fun onAdFinished(p: AdSlot2) {
                    dismissAdLoader()
                }
            })
            .build()
            .loadAd(this)
    }

    /**
     * When pageController reports CLOSE, the screen exits through the ad. When it reports
     * PAY_SUCCESSFUL, onPaySuccess runs, and one second later that comes back here. Any other
     * scene keeps the user on this page.
     */
    override fun onBackPressed() {
        if (exiting) return
        pageController.handleBackScene(BaseVipActivity.eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> exitWithAd()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> onPaySuccess(0)
                else -> Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vipProductView?.release()
        aliPayHelper.release()
    }

    /**
     * Runs every time the activity becomes visible, including when it returns from the payment or
     * login screens.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
    }

    /**
     * The pay type is read from the view at call time, so it is whatever the user has selected
     * right now. Payment failure is ignored, which leaves the user on the page. The agreement
     * checkbox cbAgree is passed on to the controller.
     */
    private fun startPayment(product: VipProductBean) {
        val payType: PayType = vipProductView.payType
        Tag.printLog(StringDecoder.decode("") + payType.des)
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product.showGoodsName.toString(),
                null,
                payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
        // The product goes to aliPayHelper only when PayManager reports that its commodity
        // property is empty.
        if (PayManager.isCommodityPropertyEmpty(product)) {
            aliPayHelper.product = product
        }
        val controller = VipPayController(this, product)
        controller.callback = (object : PayCallback2<Int, Int> {
            override fun onSuccess(result: Int) {
                onPaySuccess(0)
            }

            override fun onFail(result: Int) {}
        })
        controller.payType = payType
        val eventHelper = BaseVipActivity.eventHelper
        // This writes to the shared static helper, so later events tracked on this screen carry
        // this pay mode.
        eventHelper?.payMode = payType
        controller.eventHelper = eventHelper
        controller.aliPayHelper = aliPayHelper
        controller.checkBox = vipProductView.findViewById<CheckBox>(R.id.cbAgree)
        PayManager.startPay(controller)
    }

    /**
     * The dialog's first callback does nothing. The second one starts a payment for the product it
     * passes back.
     */
    private fun popRetainDialog(product: VipProductBean) {
        DialogBuilder.Builder(this)
            .asCustom(RetainVipDialog(this, product, {}, { bean -> startPayment(bean) }))
            .show()
    }

    // 退出逻辑集中管理
    private fun exitWithAd() {
        // Guards against two CLOSE scenes arriving close together, so only one exit ad and one
        // exit take place.
        if (exiting) return
        exiting = true
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        // Finishing and starting MainActivity happen only after the ad flow ends. Any exception is
        // printed so it cannot crash the ad callback.
        showAdBeforeExit {
            try {
                super.onBackPressed()
                goToMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun goToMain() {
        if (!launchedMain) {
            launchedMain = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Builds the slot with no listener and no container, unlike showAdBeforeExit.
     */
    private fun showInterstitialAd() {
        AdSlot2.AdSlotBuilder(AdTag.AD_11003).build().loadAd(this)
    }

    /**
     * For example, after a payment succeeds the loader shows for 1000 ms on the main looper, then
     * it is dismissed and onBackPressed decides the next scene.
     */
    private fun showLoadingThenClose() {
        UserManager.showProgressBar(
            StringDecoder.decode(""),
            activity = this
        )
        // 延迟一秒后关闭加载框并走返回流程
        Handler(Looper.getMainLooper()).postDelayed({
            UserManager.dismissProgressBar(this)
            onBackPressed()
        }, 1000)
    }

    private fun dismissAdLoader() {
        UserManager.dismissProgressBar(this)
    }


}
