/*
 * Supplies the load-more footer for a list adapter. One inflated footer layout holds separate
 * child views for the loading, complete, failed and end states, and each getter returns the
 * matching child from the holder. Only the end-state view gets a click handler, and it opens the
 * feedback screen.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

//上拉加载更多
class LoadMoreFooterProvider(var context: Context) : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View = parent.getItemView(R.layout.layout_home_tab_list_foot)

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val loadEnd = holder.getView<LinearLayout>(R.id.load_more_load_end_view)
        // The listener is set each time the end view is requested; setting it again replaces the
        // earlier one.
        loadEnd.findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback).setOnClickListener { v -> openFeedback(v) }
        return loadEnd
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    private fun openFeedback(view: View) {
        context.startActivity(Intent(context, SuggestAct::class.java))
    }

}
