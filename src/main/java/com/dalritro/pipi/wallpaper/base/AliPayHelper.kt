/*
 * Checks a pending order each time the host activity resumes. Construction registers a lifecycle
 * observer, but only when the activity is an AppCompatActivity. On every ON_RESUME, launchPayment
 * acts only if a product is set and PayManager.payInProgress is true; it then clears that flag and
 * passes the order to PayManager.checkOrder4Ali. A reported success invokes
 * aliPaySuccessfulAndClickSureCallBack. Callers set product, eventHelper and the callback before
 * the payment starts, and call release when done.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONException
import unnamed.PayCallback2
import unnamed.StringDecoder

class AliPayHelper(activity:Activity) {
    var activity : Activity = activity
    var product: VipProductBean ?= null
    var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}
    var eventHelper: EventHelper ?= null

    /**
     * Lazy yields one observer instance, so release removes the same object that registerObserver
     * added.
     */
    private val observer by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                launchPayment()
            }
        }
    }

    init {
        registerObserver()
    }

    @Throws(JSONException::class)
    private fun launchPayment(){
        val bean = product
        if (bean != null && PayManager.payInProgress){
            Tag.printLog(StringDecoder.decode(""))
            // The flag is cleared before the check so a later resume does not start a second check
            // for the same payment; if product is null, the flag stays set.
            PayManager.payInProgress = false
            PayManager.checkOrder4Ali(activity, bean, eventHelper, object : PayCallback2<Int, Int> {
                override fun onSuccess(transactionId: Int) {
                    onPaySuccess(transactionId)
                }

                fun onPaySuccess(payType: Int) {
                    aliPaySuccessfulAndClickSureCallBack()
                }

                override fun onFail(code: Int) {
                    onPayFailed(code)
                }

                fun onPayFailed(code: Int) {
                }
            })
        }
    }


    fun release(){
        aliPaySuccessfulAndClickSureCallBack = {}
        product = null
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }

    fun registerObserver(){
        if (activity is AppCompatActivity){
            (activity as AppCompatActivity).lifecycle.addObserver(observer)
        }
    }
}
