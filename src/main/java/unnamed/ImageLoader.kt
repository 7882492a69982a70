/*
 * Supplies the load-more footer of a BRVAH list. The footer and its four state views come from the
 * library's own brvah_quick_view_load_more layout, and only the end view's text is changed. The
 * state views are looked up by the library's ids in that layout's holder, so they must match it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The footer of a list that loads more pages; at the end of the list it shows [bottomText].
 */
class ImageLoader(val activity: Context, val bottomText: String) : BaseLoadMoreView() {

    /**
     * The footer is inflated against its parent without being attached, so the list adds it
     * itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(activity).inflate(R.layout.brvah_quick_view_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // The end view's first child gets bottomText when it is a TextView. Any other child keeps
        // the library's text, and no error is raised.
        val endView = holder.getView<FrameLayout>(R.id.load_more_load_end_view)
        (endView.getChildAt(0) as? TextView)?.text = bottomText
        return endView
    }

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
