/*
 * Shows a horizontal strip of background choices for a widget editor and reports the user's pick.
 * The fixed list of 24 choices is bound into a multi-type RecyclerView adapter, with one row
 * layout per item type. Inflation, the click handler and the data are all set up in a posted
 * block, so they run after the constructor has returned. A tap marks the row selected, sends a
 * tracking event and notifies the registered listener. The album row first asks for storage
 * permission and for an image with the current aspect ratio, and only acts once a path comes back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_color.view.*
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetUtils

class BackgroundColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    /**
     * Assigned at the end of init, after the post call; the posted block runs later, so it always
     * sees this adapter.
     */
    private val adapter: BackgroundColorAdapter

    /**
     * The first argument runs 0 to 23 in step with list position, so an index from
     * selectBackgroundColor lands on the matching row. Types 1 and 0 carry their look in resId and
     * color respectively; the other types carry neither.
     */
    private val choices = arrayListOf(
        BackgroundColorChoose(
            0,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_XH
        ),
        BackgroundColorChoose(
            1,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_ALBUM
        ),
        BackgroundColorChoose(
            2,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_WORD
        ),
        BackgroundColorChoose(
            3,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_NORMAL
        ).apply { this.resId = R.mipmap.bg_widget_backgroud_1 },
        BackgroundColorChoose(
            4,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_NORMAL
        ).apply { this.resId = R.mipmap.bg_widget_backgroud_2 },
        BackgroundColorChoose(
            5,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_NORMAL
        ).apply { this.resId = R.mipmap.bg_widget_backgroud_3 },
        BackgroundColorChoose(
            6,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_NORMAL
        ).apply { this.resId = R.mipmap.bg_widget_backgroud_4 },
        BackgroundColorChoose(
            7,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_NORMAL
        ).apply { this.resId = R.mipmap.bg_widget_backgroud_5 },
        BackgroundColorChoose(
            8,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            9,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            10,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            11,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            12,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            13,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            14,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            15,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            16,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            17,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            18,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            19,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            20,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            21,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            22,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") },
        BackgroundColorChoose(
            23,
            BackgroundColorView.BACKGROUND_COLOR_TYPE_DYCLICK
        ).apply { this.color = StringDecoder.decode("") }
    )
    /**
     * Optional; when null, choices are still selected and tracked but nobody is told.
     */
    private var listener: OnColorChooseListener? = null
    /**
     * getDimensionPixelOffset truncates the dimension to whole pixels; this is the fixed height of
     * the inflated strip.
     */
    val layoutHeight get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    /**
     * Defaults to a square 1:1 crop; only read when an image is actually picked, so later updates
     * still apply.
     */
    var aspectRatio: Size = Size(1, 1)

    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight
        )
    }

    private fun pickImageWithPermission(
        onPicked: (String) -> Unit
    ) {
        // The permission request needs an activity rather than this view's context, so the current
        // top activity is used.
        val topActivity = ActivityUtils.getTopActivity()
        PermissionHelper.requestPermission4RW(topActivity,
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Asks for exactly one image, passing width and height as the crop ratio; for
                    // a 16:9 Size this sends 16f and 9f.
                    WidgetUtils.pickImages(context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(), object: WidgetUtils.ImagePathCallback {
                        override fun onImagesSelected(
                            imagePaths: List<String>
                        ) {
                            // An empty result, such as a cancelled pick, is dropped, so onPicked
                            // never fires and nothing changes.
                            if (imagePaths.isNotEmpty()) {
                                onPicked(imagePaths.get(0))
                            }

                        }
                    })

                }
                override fun onDenied() {
                    // On denial only a short toast is shown; the caller's callback is not invoked.
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
    }

    private fun setupRecyclerView() {
        // Inflated with a null parent and added with explicit params, because without a parent the
        // layout's own root params would be ignored.
        addView(LayoutInflater.from(context).inflate(
            R.layout.widget_detail_customization_background_color,
            null), getMyLayoutParams())
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = this.adapter
    }

    private fun bindItemClick() {
        // The lambda's adapter parameter shadows the field, so the body uses this.adapter to reach
        // the typed adapter and its selectedPosition.
        adapter.setOnItemClickListener { adapter, view, position ->

            val item = this.adapter.data[position]
            // The album row commits nothing until a non-empty path arrives; if the user cancels,
            // the earlier selection and highlight stay as they were.
            if (item.itemType == BACKGROUND_COLOR_TYPE_ALBUM) {
                pickImageWithPermission {
                    if(!TextUtils.isEmpty(it)){
                        Tag.logWithDefaultTag(StringDecoder.decode("") + it)
                        // The chosen path is stored on the shared choice object, so the listener
                        // and later rebinds see it.
                        item.filePath = it
                        this.adapter.selectedPosition = position
                        // A full refresh is needed because the old selected row must hide its
                        // label as well as the new one showing it.
                        this.adapter.notifyDataSetChanged()
                        reportChoice(item)
                        listener?.onColorChosen(item)
                    }
                }
            } else {
                // Every other type, including the type -1 row, is selected at once with no extra
                // input.
                this.adapter.selectedPosition = position
                this.adapter.notifyDataSetChanged()
                reportChoice(item)
                listener?.onColorChosen(item)
            }
        }

    }

    /**
     * Builds one tracking event per selection; only the event type changes with the item type, and
     * the other fields are fixed strings.
     */
    private fun reportChoice(choices: BackgroundColorChoose) {
        val event_tag: String = StringDecoder.decode("")
        val event_buy_source: String = StringDecoder.decode("")
        val event_mark: String = StringDecoder.decode("")
        val event_package_name: String = StringDecoder.decode("")
        val event_state: String = StringDecoder.decode("")
        val event_type: String
        // Word and album rows each get their own event type; all remaining types share the else
        // value.
        when (choices.itemType) {
            BACKGROUND_COLOR_TYPE_WORD -> {
                event_type = StringDecoder.decode("")
            }
            BACKGROUND_COLOR_TYPE_ALBUM -> {
                event_type = StringDecoder.decode("")
            }
            else -> {
                event_type = StringDecoder.decode("")
            }
        }
        val state = WidgetDetailAct.currentState
        // Falls back to an empty string when there is no current state, the weak reference has
        // been cleared or the activity is gone.
        val actCode = state?.weakAct?.get()?.let { it.resolveText() } ?: ""
        // Read from the same static state as above, again defaulting to an empty string when it is
        // absent.
        val widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
        EventTracker.track(
            event_tag, EventTracker.buildEvent(
                event_buy_source, event_mark, event_package_name,
                event_state, eventType = event_type,
                actCode = actCode, widgetCode = widgetCode
            )
        )
    }

    /**
     * Hands the adapter the same list instance each time, so album paths written earlier stay on
     * their items.
     */
    fun bindChoices() {
        adapter.setList(choices)
    }

    fun updateAspectRatio(aspectRatio: Size?) {
        // A null ratio is ignored and the previous ratio, 1:1 at first, is kept.
        if (aspectRatio == null) {
            return
        }
        this.aspectRatio = aspectRatio
    }

    fun setListeners(listener: OnColorChooseListener) {
        this.listener = listener
    }

    init {
        // Deferred until the view is posted to its message queue, which happens after construction
        // finishes.
        post {
            setupRecyclerView()
            bindItemClick()
            bindChoices()
        }
        this.adapter = BackgroundColorAdapter()
    }

    inner class BackgroundColorAdapter :
        BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {
        /**
         * -1000 matches no layout position, so no row shows a selection label until something is
         * chosen.
         */
        var selectedPosition: Int = -1000
        /**
         * Maps each itemType constant to its row layout; an item whose type has no mapping here
         * has no layout to inflate.
         */
        init {
            addItemType(
                BACKGROUND_COLOR_TYPE_XH,
                R.layout.item_widget_config_for_backgroud_color_list_disable
            )
            addItemType(
                BACKGROUND_COLOR_TYPE_DYCLICK,
                R.layout.item_widget_config_for_backgroud_color_list_type0
            )
            addItemType(
                BACKGROUND_COLOR_TYPE_NORMAL,
                R.layout.item_widget_config_for_backgroud_color_list_type1
            )
            addItemType(
                BACKGROUND_COLOR_TYPE_WORD,
                R.layout.item_widget_config_for_backgroud_color_list_type2
            )
            addItemType(
                BACKGROUND_COLOR_TYPE_ALBUM,
                R.layout.item_widget_config_for_backgroud_color_list_type3
            )

        }

        /**
         * Rows of type -1 have no branch here, so they show their layout unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: BackgroundColorChoose) {

            when (item.itemType) {
                BACKGROUND_COLOR_TYPE_DYCLICK -> {
                    // item.color must be a string Color.parseColor accepts, such as "#RRGGBB" or
                    // "#AARRGGBB".
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView)!!
                        .setBackgroundColor(Color.parseColor(item.color))

                    // The label is set both ways because recycled holders may still carry the
                    // visibility from an earlier row.
                    if(selectedPosition!=helper.layoutPosition){
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel)!!
                            .visibility = View.GONE
                    }else{
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel)!!
                            .visibility = View.VISIBLE
                    }
                }

                BACKGROUND_COLOR_TYPE_NORMAL -> {
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView)!!
                        .setBackgroundResource(item.resId)
                    if(selectedPosition!=helper.layoutPosition){
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel)!!
                            .visibility = View.GONE
                    }else{
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel)!!
                            .visibility = View.VISIBLE
                    }
                }
                // Word and album rows draw no selection label, so selecting them changes nothing
                // visible in the strip.
                BACKGROUND_COLOR_TYPE_WORD -> {
                    helper.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                }
                BACKGROUND_COLOR_TYPE_ALBUM -> {
                    // The preview is always hidden, even after an image is picked, because
                    // filePath is never read here.
                    helper.itemView.findViewById<ImageView>(R.id.imgPreView).setVisibility(View.GONE)
                    helper.itemView.findViewById<TextView>(R.id.tvColor).setText(StringDecoder.decode(""))
                    helper.itemView.findViewById<TextView>(R.id.tvColor).setBackground(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_white_s1_black_c204
                        )
                    )
                }
            }
        }

    }

    companion object {
        /**
         * These values are the itemType keys that both the adapter's layout map and the click and
         * tracking branches switch on.
         */
        const val BACKGROUND_COLOR_TYPE_XH = -1
        const val BACKGROUND_COLOR_TYPE_DYCLICK = 0
        const val BACKGROUND_COLOR_TYPE_NORMAL = 1//普通
        const val BACKGROUND_COLOR_TYPE_WORD = 2//纯文本
        const val BACKGROUND_COLOR_TYPE_ALBUM = 3//相册
    }

    /**
     * Restores a selection from saved editor state; the stored index is used directly as an
     * adapter position.
     */
    fun selectBackgroundColor(backgroundColor: EditConfig.BackgroundColor) {
        val selectedIndex = backgroundColor.backgroundColor.index
        // Index 5 highlights the sixth row; any negative index clears the highlight, since -1
        // matches no layout position.
        if (selectedIndex >= 0) {
            adapter.selectedPosition = selectedIndex
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Called after a choice is committed; for album rows, only after filePath has been set on the
     * choice.
     */
    interface OnColorChooseListener {
        fun onColorChosen(color: BackgroundColorChoose)
    }

}
