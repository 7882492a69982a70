package com.dalritro.pipi.wallpaper.base.constants

import unnamed.AppContextHolder
import unnamed.StringDecoder

object Tag {

    private val defaultLogTag = StringDecoder.decode("")
    private val defaultTag = StringDecoder.decode("")

    private val debugTag = StringDecoder.decode("")

    private val fallbackTag = StringDecoder.decode("")


    /**
     * 使用调试 Tag 打印日志
     */
    fun logWithDefaultTag(
        msg: String,
        showToast: Boolean = false
    ) = printLog(msg, debugTag, showToast)

    /**
     * 封装
     * @param msg 要打印的Log
     * @param tag 使用的Tag, 如果未传入，使用默认
     * @param showToast 是否需要显示，默认不需要显示
     */
    fun printLog(
        msg: String,
        tag: String = defaultLogTag,
        showToast: Boolean = false
    ) {
        if (AppContextHolder.isDebug()) {
            android.util.Log.i(tag, msg)
            if (showToast) {
                com.blankj.utilcode.util.ToastUtils.showShort(msg)
            }
        }
    }


    /**
     * 封装
     * @param msg 要打印的Log
     * @param tag 使用的Tag, 如果未传入，使用默认
     * @param showToast 是否需要显示，默认不需要显示
     */
    fun logWithTag(
        msg: String,
        tag: String = defaultTag,
        showToast: Boolean = false
    ) = printLog(msg, tag, showToast)
}
