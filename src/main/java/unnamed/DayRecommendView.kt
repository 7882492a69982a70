/*
 * Shows a horizontal strip of daily recommended wallpapers in a home-page section and routes taps
 * on it. initialize wires the click handlers, then binds this view to a HomePresenter and asks it
 * to load. The presenter delivers the list through showWallPapers, which installs the layout
 * manager and the shared adapter and fills it. Tapping the header opens DayRecommendActivity;
 * tapping an item opens the detail screen at that position and reports a count event.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

class DayRecommendView(val context: Context, val rootView: View) : RecommendView {

    private var presenter: HomePresenter = HomePresenter()

    private var headAdapter: DayRecommendHeadAdapter = DayRecommendHeadAdapter()

    fun initialize() {
        initListener()
        initPresenter()
    }

    private fun initListener(){
        rootView.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener {
            DayRecommendActivity.DayRecommendNavigator.launch(context)
        }

        // The adapter's data is cast to ArrayList so detail receives the whole list plus the
        // tapped index, not only one item.
        headAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>

            DetailPresenter.openDetail(
                context = context,
                args = DetailArgs(list, position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            // Sent after detail is opened, with the tapped wallpaper's id.
            WallPaperModuleHelper.reportCountsEvent(4, list[position].id)
        }

    }

    private fun initPresenter() {
        // Binding must come before loading so the presenter has a view to deliver results to.
        presenter.bindRecommendView(this)
        presenter.loadRecommendWallpapers()
    }

    /**
     * Each call replaces the layout manager, reassigns the same adapter and replaces its contents.
     */
    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        rootView.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).adapter = headAdapter
        headAdapter.setList(list)
    }

    override fun onPositionChanged(position: Int) {
    }
}
