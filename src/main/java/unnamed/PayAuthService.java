package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** 支付与授权服务（支付宝） */
public interface PayAuthService {
    void initialize(Application app);

    /** 打开签约/支付链接 */
    void openUrl(Context ctx, String url);

    void login(Activity activity, boolean isFinanceAuth, PayCallback3 cb);

    void pay(Activity activity, String orderInfo, String orderId, PayResultCallback callback);
}
