package com.dalritro.pipi.wallpaper.base

/** A failed request and its message. */
class HttpError(val message: String?)
