package com.pipi.wallpaper.networkv2

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the network setting of the app: the content server's base address and the shared HTTP client.
 *
 * The base address comes from the system property [SERVER_URL_PROPERTY]; without it the app talks to
 * a server on this machine ([DEFAULT_SERVER_URL]).
 */
object NetConfigHelper {

    const val SERVER_URL_PROPERTY = "app.server.url"

    const val DEFAULT_SERVER_URL = "http://127.0.0.1:8090"

    private var appContext: Context? = null

    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The server's base address, without a trailing slash. */
    @JvmStatic
    fun baseUrl(): String =
        (System.getProperty(SERVER_URL_PROPERTY) ?: DEFAULT_SERVER_URL).trimEnd('/')

    /** The address of one request path on the server. */
    @JvmStatic
    fun urlOf(path: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else baseUrl() + "/" + path.trimStart('/')
}
