package unnamed;

/** 支付请求：商品 id、支付参数与备注 */
public class PayRequest {
    private String productId;
    private String payParams;
    private String remark;
    private int buyType;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getPayParams() { return payParams; }
    public String getRemark() { return remark; }
    public void setBuyType(int buyType) { this.buyType = buyType; }
}
