package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** 登录结果：账号的用户信息，以及登录资料（count 为 0 表示登录成功，否则 note 为失败说明） */
public interface LoginCallback {
    void onUserInfo(UserInfo userInfo);

    void onProfile(Profile profile);
}
