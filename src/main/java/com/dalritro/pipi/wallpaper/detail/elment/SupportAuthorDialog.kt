/*
 * Shows a centred popup that offers two ways forward: a play-ad row that closes the popup and
 * calls the optional callback, and a VIP block that opens a page built from eventHelper. onCreate
 * does all the wiring in order. It sets the VIP block's visibility, registers itself with
 * WallPaperModuleHelper, sends an exposure event, loads the author avatar, picks texts by
 * eventHelper.actionType, attaches the click handlers, may start a pulse animation, and starts an
 * async red-packet fetch. The animator started in onCreate is cancelled in onDismiss, and the
 * popup reference set in onCreate is cleared in doAfterDismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import org.json.JSONObject

import unnamed.AdLoadCallback
import unnamed.AppStateManager as AppSession
import unnamed.EventReporter
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.RequestBuilder as ImageRequestBuilder
import unnamed.JsonCallbacks
import unnamed.PageLauncher
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * ---- 支持作者弹窗
 */
class SupportAuthorDialog : BaseCenterPopupView {
    /**
     * Kept as an Activity because PageTagHelper.getPageTag and PageLauncher.launch both receive
     * it.
     */
    var mContext: Activity

    /**
     * When null, a click on the play-ad row only tracks the click and dismisses the popup.
     */
    var callback: AdLoadCallback? = null
    /**
     * Source of fromPage, actionType and bean, which decide the texts, the tracking fields and
     * what the VIP page is launched with.
     */
    var eventHelper: EventHelper

    constructor(context: Activity, iCallback: AdLoadCallback? = null, eventHelper: EventHelper) : super(
        context
    ) {
        this.mContext = context
        this.callback = iCallback
        this.eventHelper = eventHelper
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    /**
     * Held so that startPulseAnimation can cancel an earlier run and onDismiss can stop it; it
     * stays null unless the pulse was started.
     */
    var anim: ValueAnimator? = null


    /**
     * Compares fromPage with three PageTag descriptions and returns the label for the first match;
     * any other page gives an empty string.
     */
    private fun getObjectState() : String {
        return if (eventHelper.fromPage == PageTag.DYNAMIC_DETAIL.des){
            StringDecoder.decode("")
        }else if (eventHelper.fromPage == PageTag.STATIC_DETAIL.des){
            StringDecoder.decode("")
        }else if (eventHelper.fromPage == PageTag.SUPER_WIDGET.des){
            StringDecoder.decode("")
        }else{""}

    }


    /**
     * Returns an empty string when bean or its execId is null, so tracking always gets a non-null
     * orderId.
     */
    private fun getOrderId() : String{
        return eventHelper.bean?.execId ?: ""
    }


    /**
     * Each actionType from 0 to 15 has its own label; any value outside that range, such as -1 or
     * 16, gives an empty string. The result is sent as vipEntrance in every event.
     */
    private fun getSceneByActionType() : String{
        return when(eventHelper.actionType){
            0-> StringDecoder.decode("")
            1-> StringDecoder.decode("")
            2-> StringDecoder.decode("")
            3-> StringDecoder.decode("")
            4-> StringDecoder.decode("")
            5-> StringDecoder.decode("")
            6-> StringDecoder.decode("")
            7-> StringDecoder.decode("")
            8-> StringDecoder.decode("")
            9-> StringDecoder.decode("")
            10 -> StringDecoder.decode("")
            11-> StringDecoder.decode("")
            12-> StringDecoder.decode("")
            13-> StringDecoder.decode("")
            14-> StringDecoder.decode("")
            15-> StringDecoder.decode("")
            else -> ""
        }
    }

    override fun onCreate() {
        super.onCreate()
        val llVipPayview = findViewById<ConstraintLayout>(R.id.llVip)
        // The VIP block is hidden while AppSession.shouldShowAds() is true and shown otherwise.
        // Its click listener below is attached either way but cannot be reached while the block is
        // GONE.
        llVipPayview.visibility = if (AppSession.shouldShowAds()) GONE else VISIBLE
        
        // The reference is weak, so the helper does not keep the popup alive after it closes. It
        // is reset to null in doAfterDismiss.
        WallPaperModuleHelper.setPopupReference(
            WeakReference(this)
        )
        
        // Sent once per onCreate. It has the same fields as the click events except that there is
        // no frontActionId.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                jumpPageId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                vipEntrance = getSceneByActionType(),
                objectId = getObjectState(),
                contentId = DetailPresenter.category()?.name ?: "",
                fromPage = PageTagHelper.getPageTag(mContext).info,
                orderId = getOrderId(),
            )
        )
        // Glide shows the bundled author image as a placeholder until the bean's head URL loads.
        val imgAuthor = popupImplView.findViewById<CircleImageView>(R.id.imgAuthor)
        (ImageLoader3.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author) as ImageRequestBuilder<*>)
            .into(imgAuthor)
        // Close tracks the click and dismisses without calling the callback, so the caller gets no
        // confirmation.
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    pageId = StringDecoder.decode(""),
                    jumpPageId = StringDecoder.decode(""),
                    frontActionId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    vipEntrance = getSceneByActionType(),
                    objectId = getObjectState(),
                    contentId = DetailPresenter.category()?.name ?: "",
                    fromPage = PageTagHelper.getPageTag(mContext).info,
                    orderId = getOrderId()
                )
            )
            dismiss()
        }
        // The operator-configured subtext wins only when it is non-empty and the user is not
        // logged in. Otherwise actionType decides: 0 and 1 share a text, 2 to 5 each have their
        // own, 9 to 12 share one, and 6 to 8 or 13 and up use the default.
        val tvVipHint = findViewById<TextView>(R.id.tvVipHint)
        //运营可配支持作者开通vip提示文字
        tvVipHint.text = if (!TextUtils.isEmpty(PayManager.supportButtonSubText) && !AppSession.isLoggedIn()){
            PayManager.supportButtonSubText
        }else{
            when(eventHelper.actionType){
                0,1-> StringDecoder.decode("")
                2-> StringDecoder.decode("")
                3-> StringDecoder.decode("")
                4-> StringDecoder.decode("")
                5-> StringDecoder.decode("")
                9,10,11,12->StringDecoder.decode("")
                else  -> StringDecoder.decode("")
            }
        }

        // The groups here differ from the hint's groups. For example, actionType 3 gets its own
        // hint but shares its button label with 0, 2, 4 and 5.
        val tvBtnStr = findViewById<TextView>(R.id.tvBtnStr)
        tvBtnStr.text = when(eventHelper.actionType){
            0,2,3,4,5 -> StringDecoder.decode("")
            1-> StringDecoder.decode("")
            9,10,11,12->StringDecoder.decode("")
            else  -> StringDecoder.decode("")
        }

        // The popup is dismissed before onConfirm runs, so the caller's follow-up starts while the
        // popup is already closing.
        popupImplView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    pageId = StringDecoder.decode(""),
                    jumpPageId = StringDecoder.decode(""),
                    frontActionId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    vipEntrance = getSceneByActionType(),
                    objectId = getObjectState(),
                    contentId = DetailPresenter.category()?.name ?: "",
                    fromPage = PageTagHelper.getPageTag(mContext).info,
                    orderId = getOrderId()
                )
            )
            dismiss()
            callback?.onConfirm()
        }
        // Unlike the other two buttons, this one does not dismiss the popup. The launched page
        // opens on top of it.
        popupImplView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    pageId = StringDecoder.decode(""),
                    jumpPageId = StringDecoder.decode(""),
                    frontActionId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    vipEntrance = getSceneByActionType(),
                    objectId = getObjectState(),
                    contentId = DetailPresenter.category()?.name ?: "",
                    fromPage = PageTagHelper.getPageTag(mContext).info,
                    orderId = getOrderId()
                )
            )

            PageLauncher.launch(mContext, eventHelper)
        }

        // The pulse on the play-ad row runs only when AppSession.isChannelMatch(227) is true.
        if (AppSession.isChannelMatch(227)){
            val playAdLayout = findViewById<LinearLayout>(R.id.llPlayAd)
            startPulseAnimation(playAdLayout)
        }
        
        // Called last because the result arrives asynchronously and only changes tvRedInfo.
        loadRedPackage()
    }

    private fun loadRedPackage(){
        // A failure is ignored, so tvRedInfo keeps whatever visibility the layout gives it.
        EventReporter().fetchRedPackage(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(jsonObject: JSONObject?) {
            }
            
            override fun onSuccess(jsonObject: JSONObject?) {
                
                // The red-packet bean is parsed from a string field of the response. A null
                // response or a parse result of null leaves redPackage null, and nothing is shown.
                val redPackage = jsonObject?.let { 
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")), 
                        HomeRedPackageBean::class.java
                    )
                }
                
                // The text is shown only when nonReceive is true and redEnvelope is present.
                // SpanUtils applies the colour to the most recent append, so only the amount and
                // its suffix are coloured, between an uncoloured prefix and an uncoloured ending.
                if (redPackage?.nonReceive == true) {
                    val redEnvelope = redPackage.redEnvelope
                    redEnvelope?.let {
                        findViewById<TextView>(R.id.tvRedInfo).visibility = VISIBLE
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringDecoder.decode(""))
                            .append(it.amount + StringDecoder.decode(""))
                            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                            .append(StringDecoder.decode(""))
                            .create()
                    }
                }
            }
        })
    }

    private fun startPulseAnimation(llPlayAd: View) {
        // Cancelling first keeps a second call from stacking two animators that drive the same
        // view's scale.
        if (anim != null) {
            anim?.cancel()
        }

        // The animator runs from 100 to 105 and back to 100. Dividing by 100 gives a scale of 1.0
        // to 1.05 to 1.0, so a frame at 103 draws the row 3% larger. Each cycle lasts 1500 ms and
        // repeats forever.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator? ->
            val value = animation?.animatedValue as Float
            val scale: Float = value / 100
            llPlayAd.scaleX = scale
            llPlayAd.scaleY = scale
        })
        anim?.setDuration(1500)
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        // The animator repeats forever, so without this cancel it would keep updating the row's
        // scale after the popup is gone.
        anim?.cancel()
    }
    
    override fun doAfterDismiss() {
        // The reference is cleared only after dismissal has fully finished, so it points to this
        // popup for as long as it is on screen.
        super.doAfterDismiss()
        // 清理弹窗引用
        WallPaperModuleHelper.setPopupReference(null)
    }
    
}
