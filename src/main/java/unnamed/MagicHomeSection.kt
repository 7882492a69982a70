/*
 * Runs a home-screen block that loads magic items, shows them in a horizontal list, and opens
 * screens on taps. initialize binds the more link and item clicks, then passes this section to
 * bindMagicView and calls loadMagicList(1). Results arrive through onMagicBeansLoaded, which
 * attaches the layout manager and adapter before filling it, while showError does nothing.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeSection(private val mContext: Context, private val rootView: View): MagicListCallback {
    private var presenter = HomePresenter()
    private var adapter = MagicHeadAdapter()

    /**
     * Listeners are bound before loading starts, so the adapter already has its click handler when
     * items arrive.
     */
    fun initialize() {
        bindListeners()
        loadMagics()
    }

    fun getContext(): Context = mContext

    fun getRootView(): View = rootView


    private fun onMoreMagicClick(view: View) {
        EventTracker.track("", EventTracker.buildEvent("", "", "", ""))
        var intent = Intent(mContext, MagicActivity::class.java)
        mContext?.startActivity(intent)
    }

    private fun loadMagics() {
        presenter.bindMagicView(this)
        presenter.loadMagicList(1)
    }
    private fun onMagicItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws ClassCastException if the adapter holds anything other than MagicBean.
        val data = adapter.data[position]
        val magicBean: MagicBean = data as MagicBean
        EventTracker.track("", EventTracker.buildEvent("", "", "", "", magicId = magicBean.id.toString()))
        val intent = Intent(mContext, MagicPreviewActicity::class.java)
        // The whole bean is passed, which compiles only if MagicBean is Serializable or
        // Parcelable.
        intent.putExtra("", magicBean)
        mContext.startActivity(intent)

    }
    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener { view -> onMoreMagicClick(view) }
        this.adapter?.setOnItemClickListener { adapter, view, position -> onMagicItemClick(adapter, view, position) }
    }

    override fun onMagicBeansLoaded(magics: ArrayList<MagicBean>) {
        // The layout manager and adapter are reassigned on every load, and setList then replaces
        // the shown items.
        rootView.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@MagicHomeSection.mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@MagicHomeSection.adapter
        }
        adapter.setList(magics)
    }

    override fun showError(statisticsCount: Int) {
    }
}
