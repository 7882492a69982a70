/*
 * Bottom popup that lists age options in a two-column grid, keeps track of the tapped one, and
 * posts it to the server when confirm is pressed. The item click handler keeps selectedIndex and
 * selectedAge in step and asks AgeAdapter to redraw the check marks. The request result comes back
 * through onSuccess or onFailure, which report to the listener and close the popup. The submitted
 * flag lets onDismiss tell a close without a request apart from a confirmed one.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AgeSelectListener
import unnamed.ApiClient
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

/**
 * 修改年龄
 */
class AgeDialog(
    context: Context,
    var data: ArrayList<String>,
    var listener: AgeSelectListener?,

    ) :
    BaseBottomPopupView(context), NetworkCallbacks.JsonCallback {
    var mContext: Context = context
    private val adapter = AgeAdapter()

    /**
     * 当前选中的项
     */
    private var selectedIndex = 0

    /**
     * 当前选中的项的值
     */
    private var selectedAge: String? = null
    /**
     * Set only by submitAge. onDismiss reads it to decide whether to show the toast for closing
     * without submitting.
     */
    private var submitted: Boolean = false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化，设置RecyclerView的adpter等相关操作
        val recyclerView = findViewById<RecyclerView>(R.id.ageRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter.setList(data)
        recyclerView.adapter = adapter
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // A null choice tells the listener that the user left without picking.
            this.listener?.onAgeSelected(null)
            dismiss()

        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The popup closes at once, and the request result still arrives later through the
            // callbacks.
            submitAge()
            dismiss()
        }
        adapter.setOnItemClickListener { adapter, view, position -> // 更新选中位置
            selectedIndex = position
            this.adapter.updateSelection(position)
            selectedAge = adapter.data[position] as String
        }
        // Defaults to the first entry, so pressing confirm without a tap submits data[0]. This
        // means data must hold at least one entry by this point.
        selectedAge = adapter.data[selectedIndex] as String?
    }

    private fun submitAge() {
        submitted = true
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), selectedAge)
        }
        ApiClient().postAge(params, this)
    }

    override fun onFailure(response: JSONObject?) {
        this.listener?.onAgeSelected(null)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!submitted) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(response: JSONObject?) {
        this.listener?.onAgeSelected(selectedAge)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
