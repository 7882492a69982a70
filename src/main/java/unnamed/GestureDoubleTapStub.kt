/*
 * Double-tap listener in which every callback throws NotImplementedError instead of returning a
 * Boolean, so any tap delivered to it fails.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class GestureDoubleTapStub : GestureDetector.OnDoubleTapListener {
    /**
     * The error message joins two decoded strings, and the result is thrown on each call.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        val reason = StringDecoder.decode("")
        throw NotImplementedError(StringDecoder.decode("") + reason)
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        val reason = StringDecoder.decode("")
        throw NotImplementedError(StringDecoder.decode("") + reason)
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        val reason = StringDecoder.decode("")
        throw NotImplementedError(StringDecoder.decode("") + reason)
    }
}
