package unnamed

/** 开通 VIP 页面关闭时发出，通知透明页继续其流程 */
class PayVipEvent
