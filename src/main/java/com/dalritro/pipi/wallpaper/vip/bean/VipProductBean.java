/*
 * Serializable product item filled from the server's product list. Most fields have only getters;
 * just the id, name and show amount can be set. Nested Discount, DiscountAmount and PayChannel
 * describe the offers and channels. @Keep stops code shrinking from renaming or removing these
 * classes and members.
 */
package com.dalritro.pipi.wallpaper.vip.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * VIP 商品（服务端商品列表的一项）。
 */
@Keep
public class VipProductBean implements Serializable {

    /** 商品展示 id */
    private String showGoodsId;
    /** 商品展示名称 */
    private String showGoodsName;
    /** 展示金额 */
    private String showAmount;
    /** 原价 */
    private String originAmount;
    /** 原价文案 */
    private String originAmountDoc;
    /** 角标文案 */
    private String showDoc;
    /** 每天多少钱 */
    private String showDayAmountStr;
    /** 商品说明 */
    private String goodsExtDoc;
    /** 注意事项（自动续费说明模板） */
    private String commodityAttention;
    /** 商品属性：空为自动续费 */
    private String commodityProperty;
    /** 签约方式：1 先签约，2 直接支付 */
    private int signType;
    /** 商品类型 */
    private int type;
    /** 免费天数 */
    private int freeDay;
    /** 免费时长单位：1 天，2 小时，3 分钟 */
    private int freeDayType;
    /** 是否已购买 */
    private boolean isPay;
    /** 是否第二次支付 */
    private boolean isPay4Second;
    /** 优惠金额 */
    private DiscountAmount discountAmount;
    /** 优惠列表 */
    private ArrayList<Discount> discountList;
    /** 支持的支付渠道 */
    private ArrayList<PayChannel> payChannel;

    /**
     * Only these three fields have setters; all other fields are read-only from code.
     */
    public String getShowGoodsId() { return showGoodsId; }
    public void setShowGoodsId(String showGoodsId) { this.showGoodsId = showGoodsId; }
    public String getShowGoodsName() { return showGoodsName; }
    public void setShowGoodsName(String showGoodsName) { this.showGoodsName = showGoodsName; }
    public String getShowAmount() { return showAmount; }
    public void setShowAmount(String showAmount) { this.showAmount = showAmount; }
    public String getOriginAmount() { return originAmount; }
    public String getOriginAmountDoc() { return originAmountDoc; }
    public String getShowDoc() { return showDoc; }
    public String getShowDayAmountStr() { return showDayAmountStr; }
    public String getGoodsExtDoc() { return goodsExtDoc; }
    public String getCommodityAttention() { return commodityAttention; }
    public String getCommodityProperty() { return commodityProperty; }
    public int getSignType() { return signType; }
    public int getType() { return type; }
    public int getFreeDay() { return freeDay; }
    public int getFreeDayType() { return freeDayType; }
    public boolean isPay() { return isPay; }
    public boolean isPay4Second() { return isPay4Second; }
    public DiscountAmount getDiscountAmount() { return discountAmount; }
    public ArrayList<Discount> getDiscountList() { return discountList; }
    /**
     * May be null. PayTypeViewHelper.supports treats null as every channel and an empty list as
     * none.
     */
    public ArrayList<PayChannel> getPayChannel() { return payChannel; }

    @Keep
    public static class Discount implements Serializable {
        /**
         * Starts as an empty string rather than null unless the data overwrites it.
         */
        private String actualGoodsId = "";
        private long discountId;

        public String getActualGoodsId() { return actualGoodsId; }
        public long getDiscountId() { return discountId; }
    }

    @Keep
    public static class DiscountAmount implements Serializable {
        /**
         * Kept as a String, like the other amounts on the product.
         */
        private String amount;

        public String getAmount() { return amount; }
    }

    @Keep
    public static class PayChannel implements Serializable {
        /**
         * Compared with PayType.getCode() in PayTypeViewHelper.supports to decide which pay rows
         * show.
         */
        private int channelCode;

        public int getChannelCode() { return channelCode; }
    }
}
