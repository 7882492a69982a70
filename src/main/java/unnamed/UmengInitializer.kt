/*
 * Sets up the Umeng analytics SDK from the values held by AppContextHolder, with a guarded full
 * init and an unguarded preInit.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {
    
    private var initialized = false
    
    fun init() {
        // The flag is set only after UMConfigure.init returns, so an exception there lets a later
        // call try again.
        if (initialized) return
        val ctx = AppContextHolder
        if (ctx.isLogEnabled()) {
            UMConfigure.setLogEnabled(true)
        } else {
            UMConfigure.setLogEnabled(false)
        }
        UMConfigure.init(
            ctx.getContext(),
            ctx.getAppKey(),
            ctx.getChannel(),
            UMConfigure.DEVICE_TYPE_PHONE,
            ctx.getPushSecret()
        )
        initialized = true
    }
    
    /**
     * Without a guard, each call repeats preInit, and the log setting is applied after preInit
     * instead of before.
     */
    fun preInit() {
        val ctx = AppContextHolder
        UMConfigure.preInit(
            ctx.getContext(),
            ctx.getAppKey(),
            ctx.getChannel()
        )
        if (ctx.isLogEnabled()) {
            UMConfigure.setLogEnabled(true)
        } else {
            UMConfigure.setLogEnabled(false)
        }
    }
}
