/*
 * Offers a clickable panel that opens an image picker for one photo, cropped to aspectRatio, and
 * passes the first returned path to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetUtils

class PhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {

    var listener: OnPhotoSelectListener? = null
    /**
     * Defaults to square and is read on every click, so a change made through updateAspectRatio
     * applies to the next pick.
     */
    var aspectRatio: Size = Size(1,1)

    interface OnPhotoSelectListener {
        fun onPhotoSelected(photoPath: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_quick_start_photo_select, this)

        setOnClickListener { v ->
            WidgetUtils.pickImages(context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(), object : WidgetUtils.ImagePathCallback{
                override fun onImagesSelected(paths: List<String>) {
                    // When the picker returns an empty list, listener is not called.
                    if (paths.isNotEmpty()) {
                        listener?.onPhotoSelected(paths[0])
                    }
                }
            })
        }
    }

    fun updateAspectRatio(aspectRatio: Size?) {
        // A null argument is ignored and the previous ratio is kept.
        aspectRatio ?: return
        this.aspectRatio = aspectRatio
    }

}
