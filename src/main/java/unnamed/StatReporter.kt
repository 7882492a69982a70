/*
 * Reports one action on a goods item as a named event through EventTracker, with the goods id as
 * the event's target.
 */
package unnamed

import android.content.Context

/**
 * 商品相关的统计：某商品（goodsId）在某页面上的一个动作，交给 [EventTracker] 的上报者。
 */
object StatReporter {

    @JvmStatic
    fun report(context: Context, goodsId: String?, eventName: String, action: String) {
        // A null goodsId is sent as an empty target.
        EventTracker.track(
            eventName,
            EventTracker.buildEvent(action = action, target = goodsId.orEmpty())
        )
    }
}
