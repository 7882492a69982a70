package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.ArrayList

import org.json.JSONObject

import unnamed.NetworkCallbacks

/**
 * Network callback that turns a response into a BaseBean list through presenter.parseBeanList and
 * passes it to onResult. A failed request goes to onEmpty, and so does an exception from parsing,
 * whose message is logged first.
 */
class HomePresenter29(
    private val onResult: (ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val onEmpty: () -> Unit
) : NetworkCallbacks.JsonCallback {  //成功与失败回调，以及用于解析bean的presenter
    override fun onFailure(response: JSONObject?) {
        onEmpty()
    }

    override fun onSuccess(t: JSONObject?) {
        // The try also covers onResult, so an exception thrown inside onResult is logged and then
        // onEmpty runs as well.
        try {
            val list: ArrayList<BaseBean> = presenter.parseBeanList(t)
            onResult(list)
        } catch (e: Exception) {
            Tag.logWithDefaultTag(e.message.toString())
            onEmpty()
        }
    }
}
