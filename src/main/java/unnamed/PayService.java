package unnamed;

import android.content.Context;

/** 应用内购买服务：按商品 id 发起购买 */
public interface PayService {
    void purchase(Context context, String skuId, PayResultCallback listener);
}
