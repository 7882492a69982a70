package unnamed

/** 登录/退出登录事件：isLogin 为 true 时 profile 为登录后的用户资料 */
data class LoginEvent(val profile: Profile? = null, val isLogin: Boolean = false)
