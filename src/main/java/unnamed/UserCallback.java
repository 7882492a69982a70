package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Waits for the user: AccountManager answers with the server's user answer, UserInfoRepository with the user info or why it failed. */
public interface UserCallback {
    void onUser(ApiResponse user);

    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
