/*
 * Shows a pick-list of six protection questions inside a RelativeLayout and passes the user's
 * choice or a close tap to a registered Listener. Setup is posted, so it runs later from the
 * message queue rather than in the constructor. It first inflates the list layout into this view,
 * then wires clicks, then fills the adapter. The order matters because popRecyclerView and close
 * are looked up from the inflated layout. Taps before setListener is called are ignored, since
 * listener is still null.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.*

/**
 * 保护问题选择弹窗
 */
class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var listener: Listener? = null
    private val adapter = IssuesSelectAdapter()

    interface Listener {
        fun onSelect(issue: IssuesEnum)
        fun onClose()
    }

    // Inflation must come before bindClicks, because close does not exist in this view until the
    // layout is added.
    init {
        post {
            setupRecyclerView()
            bindClicks()
            loadIssues()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun setupRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        popRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popRecyclerView.adapter = adapter
    }

    private fun bindClicks() {
        // position indexes the adapter's current data, so the row tapped maps directly to the
        // IssuesEnum shown there.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val issue = baseAdapter.data[position] as IssuesEnum
            listener?.onSelect(issue)
        }
        close.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        // The order of the adds is the order of the rows; setList replaces any earlier data.
        val list = ArrayList<IssuesEnum>()
        list.add(IssuesEnum.issues_1)
        list.add(IssuesEnum.issues_2)
        list.add(IssuesEnum.issues_3)
        list.add(IssuesEnum.issues_4)
        list.add(IssuesEnum.issues_5)
        list.add(IssuesEnum.issues_6)
        adapter.setList(list)
    }

    inner class IssuesSelectAdapter :
        BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {

        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            // Each row shows only the enum's key as its text.
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }
}
