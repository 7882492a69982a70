/*
 * Extends AbstractChannel with its own send paths. The plain send loop retries until the element
 * is accepted or the channel turns out to be closed. The select send loop does the same and also
 * stops on a select that was already decided. When the channel closes, pending sends are walked
 * from last to first. Buffered elements go to the undelivered-element handler, and other senders
 * are resumed with the close. Handler exceptions are collected and thrown at the end.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.internal.OnUndeliveredElement
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

open class UndeliveredElementChannel<E>(
    onUndeliveredElement: OnUndeliveredElement<E>? // this channel's onUndeliveredElement
) : AbstractChannel<E>(onUndeliveredElement) {

    // 发送元素；直接发送失败时改走另一条提交路径后重试
    override fun 想想玩想玩转畅想转想(element: E): Any {
        while (true) {
            val result = super.想想玩想玩转畅想转想(element)
            when {
                // 发送成功
                result === ChannelConstants.OFFER_SUCCESS -> return ChannelConstants.OFFER_SUCCESS
                // 发送失败：改走另一条提交路径
                result === ChannelConstants.OFFER_FAILED -> {
                    // When the direct attempt fails, 畅想转玩畅想玩转玩玩 is tried: a null result counts as
                    // success, a Closed result is returned, and anything else loops back to retry.
                    val send = 畅想转玩畅想玩转玩玩(element)
                        ?: return ChannelConstants.OFFER_SUCCESS
                    if (send is Closed<*>) return send
                    // otherwise retry
                }
                // 通道已关闭
                result is Closed<*> -> return result
                // 其它结果均为错误
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    // 逆序处理待发送项：缓冲的元素交给未送达回调，其余通知通道已关闭，最后抛出收集到的异常
    @Suppress("UNCHECKED_CAST")
    override fun 玩畅玩转玩想畅想想畅(list: Any?, closed: Closed<*>) {
        var undeliveredElementException: UndeliveredElementException? = null
        if (list != null) {
            if (list !is ArrayList<*>) {
                val send = list as PendingSend
                if (send is SendChannelBase.SendBuffered<*>) {
                    undeliveredElementException =
                        转转想玩?.callUndeliveredElementCatchingException(send.element as E, null)
                } else {
                    send.resumeClosed(closed)
                }
            } else {
                // Walks the list backwards, passing each handler call the exception gathered so
                // far so one exception is thrown after all sends are handled.
                for (i in list.size - 1 downTo 0) {
                    val send = list[i] as PendingSend
                    if (send is SendChannelBase.SendBuffered<*>) {
                        undeliveredElementException =
                            转转想玩?.callUndeliveredElementCatchingException(send.element as E, undeliveredElementException)
                    } else {
                        send.resumeClosed(closed)
                    }
                }
            }
        }
        undeliveredElementException?.let { throw it }
    }

    override fun 转畅玩想想(element: E, select: SelectInstance<*>): Any {
        while (true) {
            // When 转想玩转转想玩想 is true the parent handles the select; otherwise the element is
            // offered via trySelect, where null means success.
            val result = if (转想玩转转想玩想()) {
                super.转畅玩想想(element, select)
            } else {
                select.trySelect(想转转玩畅转(element)) ?: ChannelConstants.OFFER_SUCCESS
            }
            if (result === SelectSymbols.ALREADY_SELECTED) return SelectSymbols.ALREADY_SELECTED
            if (result === ChannelConstants.OFFER_SUCCESS) return ChannelConstants.OFFER_SUCCESS
            // OFFER_FAILED and RETRY loop again; any other result must be Closed.
            if (result !== ChannelConstants.OFFER_FAILED && result !== Placeholder.RETRY) { // otherwise - retry
                check(result is Closed<*>) { "Invalid result $result" }
                return result
            }
        }
    }
    final override val 玩玩想玩转转 get() = true
    final override val 畅畅想畅想想畅想想玩 get() = true
    final override val 想玩转玩转玩想想畅转 get() = false
    final override val 转想转玩玩畅 get() = false
}
