package com.dalritro.pipi.wallpaper.base

/** A failed request: the HTTP status ([code] is -1 when no answer came) and a message. */
class HttpError(val code: Int, val message: String)
