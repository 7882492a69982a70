/*
 * Exposes AppContextHolder's app type through a tab-named accessor.
 */
package unnamed

/** 当前应用的类型（决定我的页显示哪一个备案号，见 [CutOutConfig]） */
object MainTabConfig {

    @JvmStatic
    fun getCurrentTab(): String = AppContextHolder.getAppType()
}
