/*
 * Shows a vertical list of five course entries and opens a popup dialog for the entry the user
 * taps. The lazily built adapter is shared by three of the activity's setup methods: one attaches
 * it to the list, one adds the back and row click handlers, and one fills it with entries. Each
 * entry keeps a text label for its row and a CourseType that picks the dialog's content.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import kotlinx.android.synthetic.main.activity_course_4_decorate.*

import com.lxj.xpopup.XPopup
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {

    /**
     * Built on first access, so whichever setup method touches it first creates the single shared
     * instance.
     */
    val adapter: Adapter by lazy { Adapter() }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun bindBackButton() {
        super.bindBackButton()
        imgBack.setOnClickListener { finish() }
        // The position indexes adapter.data directly, and any exception from that lookup or from
        // building the dialog is dropped, so the tap does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showCourseDialog(adapter.data[position])
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Only the entry's type reaches the dialog; its info label is not passed on.
     */
    private fun showCourseDialog(item: CourseItem) {
        XPopup.Builder(this)
            .asCustom(
                CourseVideoDialog(this, item.type)
            )
            .show()
    }


    override fun initListeners() {
        super.initListeners()

        // setList replaces any current rows with these five entries in this order, and each row's
        // label comes from StringDecoder.decode.
        adapter.setList(
            arrayListOf(
                CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO),
                CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO),
                CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW),
                CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR),
                CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM),
            )
        )
    }

    override fun getLayoutId() = R.layout.activity_course_4_decorate

    /**
     * info is the text shown in the row, and type selects what the tapped dialog shows.
     */
    data class CourseItem(
        var info: String,
        var type: CourseType
    )

    class Adapter :
        BaseQuickAdapter<CourseItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        /**
         * Binds only the label to tvInfo, so rows do not show the entry's type.
         */
        override fun convert(holder: BaseViewHolder, item: CourseItem) {
            val tvInfo = holder.itemView.findViewById<TextView>(R.id.tvInfo)
            tvInfo.text = item.info
        }

    }
}
