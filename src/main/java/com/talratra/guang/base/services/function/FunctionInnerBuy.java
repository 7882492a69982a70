/*
 * Declares the in-app purchase service: loading the user's purchase info, listing orders and
 * records, redeeming activation codes, and starting payments. Each asynchronous call reports its
 * result through a SuccessCallback, and every call except loadUserInfo also takes an
 * ErrorCallback.
 */
package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.ErrorCallback;
import unnamed.OrderStatus;
import unnamed.PayRequest;
import unnamed.PayResult;
import unnamed.SuccessCallback;
import unnamed.UserInfo;

/**
 * 内购（计费）功能：用户的购买版本、订单、激活码与支付。
 */
public interface FunctionInnerBuy {

    /** 读取用户的购买信息（版本与激活码） */
    void loadUserInfo(SuccessCallback<UserInfo> callback);

    void fetchAllOrders(SuccessCallback<JSONArray> callback, ErrorCallback errCallback);

    /**
     * Takes an explicit user id, whereas fetchAllOrders takes none.
     */
    void fetchOrders(String userId, SuccessCallback<JSONArray> callback, ErrorCallback errCallback);

    void fetchUserRecords(SuccessCallback<JSONArray> callback, ErrorCallback errCallback);

    void setUserId(String userId);

    String getUserId();

    /** 兑换激活码 */
    void redeemCode(String activeCode, SuccessCallback<String> callback, ErrorCallback errCallback);

    /**
     * Looks up an order by its id, such as the order number that requestPayment's PayResult
     * carries.
     */
    void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> callback, ErrorCallback errCallback);

    /** 签约支付：回调里的 PayResult 带订单号，支付结果另行查询 */
    void requestPayment(PayRequest request, SuccessCallback<PayResult> callback, ErrorCallback errCallback);

    /**
     * Unlike startPayment, this takes no Activity and no purchaseType argument.
     */
    void startPaymentOnTopActivity(PayRequest request, SuccessCallback<PayResult> callback, ErrorCallback errCallback);

    /** 直接支付，purchaseType 为支付渠道 */
    void startPayment(Activity activity, int purchaseType, PayRequest request,
                      SuccessCallback<PayResult> successCallback, ErrorCallback errCallback);
}
