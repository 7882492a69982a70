/*
 * Drives the Alipay and WeChat rows under root. execute wires their clicks and picks a default.
 * bindProduct then shows only the channels the chosen product supports and moves the selection off
 * a hidden one. getPayType returns the current choice, and select keeps payType and the rows'
 * selected state in step.
 */
package com.dalritro.pipi.wallpaper.vip;

import android.view.View;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.PayManager;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

/**
 * 支付方式选择（支付宝 / 微信）：只显示商品支持的渠道，记录选中的支付方式。
 */
public class PayTypeViewHelper {

    /** 所在页面的样式 */
    public enum Style {
        GRANT_VIP,
        OPEN_VIP_DIALOG,
        NATURE,
    }

    private final View root;
    private final View aliPayView;
    private final View wxPayView;
    private Style style = Style.GRANT_VIP;
    private PayType payType = PayType.ALI;

    public PayTypeViewHelper(View root) {
        this.root = root;
        this.aliPayView = root.findViewById(R.id.rlAliPay);
        this.wxPayView = root.findViewById(R.id.rlWxPay);
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /** 绑定点击并选中默认的支付方式：装了支付宝选支付宝，否则微信 */
    public void execute() {
        aliPayView.setOnClickListener(v -> select(PayType.ALI));
        wxPayView.setOnClickListener(v -> select(PayType.WX));
        select(PayManager.INSTANCE.isAliInstalled() ? PayType.ALI : PayType.WX);
    }

    public PayType getPayType() {
        return payType;
    }

    /** 按商品支持的渠道显示选项，当前选中的渠道不支持时换到支持的那个 */
    public void bindProduct(VipProductBean bean) {
        boolean ali = supports(bean, PayType.ALI);
        boolean wx = supports(bean, PayType.WX);
        aliPayView.setVisibility(ali ? View.VISIBLE : View.GONE);
        wxPayView.setVisibility(wx ? View.VISIBLE : View.GONE);
        // When neither channel is supported, the whole block under root is hidden.
        root.setVisibility(ali || wx ? View.VISIBLE : View.GONE);
        // Example: ALI is selected and the product lists only the WX channel, so ali is false and
        // wx is true, and the selection moves to WX. If neither is supported, the selection stays
        // as it was.
        if (payType == PayType.ALI && !ali && wx) {
            select(PayType.WX);
        } else if (payType == PayType.WX && !wx && ali) {
            select(PayType.ALI);
        }
    }

    /** 商品没有给出渠道时两种都可用 */
    private static boolean supports(VipProductBean bean, PayType type) {
        // A null product or a null channel list counts as supporting every type. An empty list
        // supports none, so both rows and root are hidden.
        if (bean == null || bean.getPayChannel() == null) return true;
        for (VipProductBean.PayChannel channel : bean.getPayChannel()) {
            if (channel.getChannelCode() == type.getCode()) return true;
        }
        return false;
    }

    /**
     * Exactly one row is marked selected, and it is always the one payType names.
     */
    private void select(PayType type) {
        payType = type;
        aliPayView.setSelected(type == PayType.ALI);
        wxPayView.setSelected(type == PayType.WX);
    }
}
