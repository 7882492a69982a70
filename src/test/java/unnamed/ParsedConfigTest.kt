package unnamed

import android.app.Application
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An Alipay sign-in answer as AlipayManager reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParsedConfigTest {

    /** A cancelled sign-in's answer, without the result field, is read as one with no values. */
    @Test
    fun answerWithoutResultHasNoValues() {
        val answer = ParsedConfig(mapOf("resultStatus" to "6001", "memo" to ""), true)
        assertNull(answer.hostValue)
    }
}
