// Stand-in for Net (com.drake.net), which no registry serves: a POST request over OkHttp whose JSON answer Gson converts to the asked type.
package com.drake.net

import okhttp3.OkHttpClient

/** The host that relative paths are joined to, and the client that sends the requests. */
object NetConfig {
    @JvmField
    var host: String = ""

    @JvmField
    var okHttpClient: OkHttpClient = OkHttpClient()
}
