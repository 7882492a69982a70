// Stand-in for Net (com.drake.net), which no registry serves: a POST request over OkHttp whose JSON answer Gson converts to the asked type.
package com.drake.net

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** Sends a POST to [path] on the IO dispatcher; the answer is converted to [M]. */
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO) {
    val request = BodyRequest()
    request.path = path
    request.method = "POST"
    request.tag = tag
    block?.invoke(request)
    request.execute<M>(object : TypeToken<M>() {}.type)
}
