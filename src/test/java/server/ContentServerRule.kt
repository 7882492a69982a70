package server

import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.rules.ExternalResource
import java.io.File

/** Starts the content server stand-in on a free loopback port for a test and points the app at it. */
class ContentServerRule : ExternalResource() {
    lateinit var server: ContentServer

    override fun before() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
    }

    override fun after() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }
}

/** Runs the main looper until [done] (the server's answer has arrived on it), for at most ten seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
