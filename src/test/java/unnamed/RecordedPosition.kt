package unnamed

import android.os.Looper
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** An ad position's callback that records the failure and counts every other event (the network loader tests). */
class RecordedPosition : AdCallback2 {
    var failed = false
    var failure: String? = null
    var events = 0
    override fun onAdLoaded() { events++ }
    override fun onAdFailed(msg: String?) { failed = true; failure = msg }
    override fun onAdShowed() { events++ }
    override fun onAdShowFailed() { events++ }
    override fun onAdShowFailedWithError(error: AdError2?) { events++ }
    override fun onAdClosed() { events++ }
    override fun onAdFinished() { events++ }
}

/** [loader], made with this position as its callback, loads on a no-ad SDK stand-in: it ends in the failure callback only. */
fun RecordedPosition.loadsNoAd(loader: AdLoader) {
    loader.loadAd()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(failed)
    assertEquals(0, events)
    assertEquals(AdLoader.STATUS_FAILED, loader.status)
}
