/*
 * Drives a 3×3 pattern lock through two modes that share one instance's state. validateForSetting
 * takes two draws: the first is kept in memory, and a second that matches it is encrypted with
 * CryptoHelper and saved in SPUtils. validateForChecking compares a draw with the decrypted saved
 * pattern and counts failures. Each call updates message and the flags read by the getters, and
 * may report a LockViewState through its callback; reset clears the failure count and the first
 * draw.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

import unnamed.CryptoHelper
import unnamed.StringDecoder

/**
 * 九宫格图案的设置与解锁校验
 */
open class PatternHelper {

    companion object {

        // 最少需要连接的点数
        const val MIN_POINTS = 2

        // 最大尝试次数
        const val MAX_ATTEMPTS = 5

        // 用于保存用户画的图案
        private val PREF_KEY_PATTERN = StringDecoder.decode("")
    }

    private var firstDrawDone: Boolean = false
    private var secondDrawDone: Boolean = false
    private var unlocked: Boolean = false
    private var checkPassed: Boolean = false
    private var firstPattern: String? = null
    private var savedPattern: String? = null
    private var message: String? = null         // message to guide or remind the user
    private var errorCount: Int = 0

    private val msgDrawFirst = StringDecoder.decode("")
    private val msgDrawSecond = StringDecoder.decode("")
    private val msgUnlockSuccess = StringDecoder.decode("")
    private val msgMinPoints = String.format(StringDecoder.decode(""), MIN_POINTS)
    private val msgDrawMismatch = StringDecoder.decode("")

    /**
     * Patterns are compared as List.toString text, so [0, 4, 8] and [8, 4, 0] differ and the
     * drawing order matters.
     */
    private fun patternToString(pattern: List<Int>): String = pattern.toString()

    /**
     * E.g. errorCount 3 leaves 2 attempts; at MAX_ATTEMPTS or more the result stays 0 instead of
     * going negative.
     */
    private fun getRemainingAttempts(): Int = if (errorCount < MAX_ATTEMPTS) (MAX_ATTEMPTS - errorCount) else 0

    private fun getRemainingHint(): String = String.format(StringDecoder.decode(""), getRemainingAttempts())

    private fun saveSavedPattern(pattern: String?) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
        val encodedValue = CryptoHelper.encrypt(pattern!!)
        SPUtils.getInstance().run {
            put(PREF_KEY_PATTERN, encodedValue)
        }
    }

    private fun loadSavedPattern(): String? {
        val encodedPattern = SPUtils.getInstance()?.getString(PREF_KEY_PATTERN)
        return encodedPattern?.let { CryptoHelper.decrypt(it) }
    }

    /**
     * 验证是第几次画的图案
     */
    fun validateForSetting(pattern: List<Int>?, callback: (LockViewState) -> Unit = {}) {

        // Both flags are cleared on every call, so they describe only the outcome of this draw.
        with(this) {
            firstDrawDone = false
            secondDrawDone = false
        }

        when {
            // A draw that is too short only sets the hint; no callback fires and firstPattern is
            // kept.
            pattern == null || pattern.size < MIN_POINTS -> {
                message = msgMinPoints
            }

            TextUtils.isEmpty(firstPattern) -> { // 第一次画图
                /*
                 * 1st draw successfully
                 */
                firstPattern = patternToString(pattern)
                message = msgDrawFirst
                firstDrawDone = true
                callback.invoke(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            }

            firstPattern == patternToString(pattern) -> { // 第二次画图并且和第一次相同
                /*
                 * 2nd draw successfully
                 */
                message = msgDrawSecond
                saveSavedPattern(firstPattern)
                firstDrawDone = true
                secondDrawDone = true
                callback.invoke(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
            }
            else -> {
                /*
                 * 2nd draw mismatch
                 */
                message = msgDrawMismatch
                // firstPattern is kept, so the next draw is compared with the first one again
                // instead of starting over.
                callback.invoke(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
            }
        }
    }

    /**
     * 校验是否连线正确
     */
    fun validateForChecking(pattern: List<Int>?, callback: (LockViewState) -> Unit = {}) {
        checkPassed = false

        if (pattern == null || pattern.size < MIN_POINTS) {
            // errorCount is incremented before the test: the first failure gives 1 and leaves
            // unlocked false, and the second gives 2 and sets it true. No callback fires for a
            // draw that is too short.
            unlocked = ++errorCount >= 2
            message = getRemainingHint()
            return
        }

        // The saved pattern is reloaded and decrypted on every check instead of being cached.
        savedPattern = loadSavedPattern()
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))

        if (!TextUtils.isEmpty(savedPattern) && savedPattern == patternToString(pattern)) {
            message = msgUnlockSuccess
            checkPassed = true
            unlocked = true
            // A success leaves errorCount unchanged; only reset clears it.
            callback.invoke(LockViewState.FINISH_UNLOCK)
        } else {
            unlocked = ++errorCount >= 2
            message = getRemainingHint()
            callback.invoke(LockViewState.ERROR_UNLOCK)
        }
    }

    fun isFirstDrawDone(): Boolean = firstDrawDone
    fun isSecondDrawDone(): Boolean = secondDrawDone
    fun getMessage(): String? = message
    fun isUnlocked(): Boolean = unlocked

    fun setUnlocked(value: Boolean) {
        unlocked = value
    }
    fun setCheckPassed(value: Boolean) {
        checkPassed = value
    }
    fun isCheckPassed(): Boolean = checkPassed

    fun reset() {
        errorCount = 0
        // An empty firstPattern makes the next validateForSetting call treat its draw as the first
        // one.
        firstPattern = ""
        with(this) {
            firstDrawDone = false
            secondDrawDone = false
            checkPassed = false
            unlocked = false
        }
    }
}
