package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Text files on external storage: a write or an append that succeeds says so, and the text reads back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUtils2Test {

    @Test
    fun writesAndAppendsReportSuccess() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(FileUtils2.overwriteExternalText(app, "/note.txt", "a"))
        assertTrue(FileUtils2.appendExternalText(app, "/note.txt", "b", "c"))
        assertEquals("abc", FileUtils2.readExternalText(app, "/note.txt"))
    }
}
