/*
 * Shows a horizontal strip of landing items and sends taps either to the full landing screen or to
 * a preview. start attaches the click handlers, then registers this section with a HomePresenter
 * and asks it for the default banners. Results come back through onLandingBeansReceived or
 * onLoadFailed. beanList holds the loaded list and the selected position, and it is what the
 * preview receives. A failed load reveals a retry layout; tapping it hides the layout and loads
 * again.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import java.util.ArrayList

class LandingSection(val context: Context, val rootView: View) :
    LandingBeansListener {

    private var presenter = HomePresenter()
    private val headAdapter = LandingHeadAdapter()
    private val beanList = LandingBeanList()

    fun start() {
        // Handlers are attached first so the retry layout already responds if loading fails.
        bindListeners()
        loadLandingData()
    }

    private fun loadLandingData() {
        presenter.bindBannerView(this)
        presenter.loadDefaultBanners()
    }

    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener {
            // Until a successful load sets listData, the button does nothing and no event is
            // recorded.
            if (beanList.listData == null) {
                return@setOnClickListener
            }
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // The position is reset to 0 here, because an earlier item tap leaves
            // beanList.position at that item's index.
            beanList.position = 0
            val intent = Intent(context, LandingActivity::class.java)
            context.startActivity(intent)
        }
        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            loadLandingData()
        }
        // The tapped index is used twice: it looks up the bean whose id goes into the event, and
        // it becomes the start position handed to the preview along with the whole list.
        headAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val bean = adapter.data[position] as LandingBean
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    landing_id = bean.id.toString()
                )
            )
            beanList.position = position
            LandingPreviewActivity.start(context, beanList)
        }
    }

    /**
     * The layout manager and adapter are set on every successful load. The list then goes to both
     * the adapter and beanList, which also enables the more button.
     */
    override fun onLandingBeansReceived(list: ArrayList<LandingBean>) {
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
            .layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).adapter = headAdapter
        headAdapter.setList(list)
        beanList.listData = list
    }

    /**
     * The position argument is unused, and any failure only shows the retry layout.
     */
    override fun onLoadFailed(position: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }
}
