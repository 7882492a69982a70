/*
 * A mutable event holder whose two fields start empty until the sender fills them.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/** 用户信息（含 VIP 状态）刷新后发出的事件 */
class UserInfoEvent {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String = ""
}
