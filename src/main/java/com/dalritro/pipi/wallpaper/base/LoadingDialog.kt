/*
 * Centered popup that inflates R.layout.dialog_loading and, if non-empty text was passed in, shows
 * it in tvProgress once the view is created; otherwise the layout's own text stays.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_loading.*

class LoadingDialog(
    var activity: Activity,
    private var textStr: String = "",
) : BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(textStr)) {
            tvProgress.text = textStr
        }
    }

}
