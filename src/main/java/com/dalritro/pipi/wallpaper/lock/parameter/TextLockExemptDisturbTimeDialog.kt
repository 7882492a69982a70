/*
 * A bottom popup that lists every ExemptDisturbTime value in declaration order. Tapping a row
 * passes that value to listener and then dismisses; the close button dismisses without calling
 * listener. onCreate looks up views in the layout named by getImplLayoutId.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.StringDecoder

/**
 * 免打扰时间：解锁后多长时间内不再锁屏
 */
class TextLockExemptDisturbTimeDialog(
    mContext: Activity,
    val listener: (ExemptDisturbTime) -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * time is the exemption length in milliseconds: 5 * 60_000 gives 300000 for five minutes, and
     * NONE is 0. enumName is the text shown in the row.
     */
    enum class ExemptDisturbTime(val enumName: String, val time: Long) {
        NONE(StringDecoder.decode(""), 0L),
        ONE_MINUTE(StringDecoder.decode(""), 60_000L),
        FIVE_MINUTES(StringDecoder.decode(""), 5 * 60_000L),
        TEN_MINUTES(StringDecoder.decode(""), 10 * 60_000L),
        THIRTY_MINUTES(StringDecoder.decode(""), 30 * 60_000L)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_exempt_disturb_time
    }

    override fun onCreate() {
        findViewById<android.view.View>(R.id.close).setOnClickListener { dismiss() }
        val adapter = object : BaseQuickAdapter<ExemptDisturbTime, BaseViewHolder>(
            R.layout.item_text_lock_exempt_disturb_time, ExemptDisturbTime.values().toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: ExemptDisturbTime) {
                holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.enumName
            }
        }
        // position indexes adapter.data, which holds the values in the same order as the rows on
        // screen, so the tapped row's value reaches listener before the dialog closes.
        adapter.setOnItemClickListener { _, _, position ->
            listener.invoke(adapter.data[position])
            dismiss()
        }
        findViewById<RecyclerView>(R.id.timeList).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
