/*
 * An activity base that also acts as the media picker's result callback. The caller sets the
 * request code and result class before selection. onResult then passes any non-empty list to
 * onResultReceived, and a null or empty list goes to onCancel.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.interfaces.OnResultCallbackListener as MediaResultCallback

abstract class OnResultCallbackListener<T> : BaseActivity(), MediaResultCallback<LocalMedia> {
    /**
     * Stays -1 until setRequestCode is called.
     */
    private var requestCode = -1
    private var resultClass: Class<*>? = null

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setResultClass(resultClass: Class<*>?) {
        this.resultClass = resultClass
    }

    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result == null || result.size <= 0) {
            onCancel()
            return
        }
        // resultClass must be set before a non-empty result arrives, or the !! throws.
        onResultReceived(
            requestCode, resultClass!!, result!!
        )
    }


    abstract fun onResultReceived(requestCode: Int, resultClass: Class<*>, result: ArrayList<LocalMedia>)
}
