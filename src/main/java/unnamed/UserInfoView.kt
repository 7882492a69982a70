/*
 * A view contract in which BaseView's generic loadView failure is passed to onUserInfoError with
 * the same code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** 用户资料页 */
interface UserInfoView : BaseView {
    fun setUserInfo(userInfo: UserInfoBean)

    fun onUserInfoError(code: Int)

    override fun loadView(code: Int) = onUserInfoError(code)
}
