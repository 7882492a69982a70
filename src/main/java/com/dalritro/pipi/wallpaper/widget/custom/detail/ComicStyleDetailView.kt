/*
 * Builds a comic-style detail view from two stacked layouts, then passes itself to a
 * ComicStyleDecorator to render over them.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.ComicStyleDecorator

class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateLayouts() {

        val comicStyleDecorator = ComicStyleDecorator()

        addLayout( R.layout.view_super_widget_comic_style_46_1)

        addLayout( R.layout.layout_super_widget_comic_style_46_1)

        // render is called last, so the views from both layouts already exist when the decorator
        // works on this view.
        comicStyleDecorator.render(this)
    }

}
