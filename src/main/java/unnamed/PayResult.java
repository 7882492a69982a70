package unnamed;

/** 支付/授权结果：订单号与支付宝用户 id */
public class PayResult {
    private String orderId;
    private String userId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
