/*
 * Declares the operations on the device user's account: reading the current UserInfo, setting and
 * checking login state, and loading or fetching the user.
 */
package unnamed;

import com.android.volley.Response;
import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/** 账号服务：设备用户的信息、登录状态与登录 */
public interface AccountService {
    /** 当前用户，未加载时为 null */
    UserInfo getUserInfo();

    void setLoginState(boolean loggedIn);

    boolean isUserLoggedIn();

    /** 加载用户信息，成功时回调 UserInfo */
    void loadUser(Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Answers with a raw JSONObject through RequestCallbacks listeners, unlike loadUser's Volley
     * listeners.
     */
    void requestUserWithKey(String userId, RequestCallbacks.ResponseListener<JSONObject> listener, RequestCallbacks.ErrorListener errorListener);

    /** 保存绑定的支付宝用户 id */
    void setAliUserId(String userId);
}
