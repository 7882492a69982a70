/*
 * Builds a vertical, one-page-at-a-time pager from the GravityBeanList in the intent and tells the
 * adapter which page is current. That is first the clamped start page, once the view has been
 * posted, and then whichever page is fully shown when a scroll settles. select drops repeats, so
 * the adapter hears of each change once. The adapter is given this activity, and its preview is
 * torn down in onDestroy.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * 重力壁纸预览: the gravity wallpapers of a list, one a page (vertical), opening at the picked one; the
 * page that comes to rest is selected in [GravityPreviewAdapter], which downloads, previews and sets it.
 */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()
    /**
     * Starts at -1 so that the first select call always reaches the adapter.
     */
    private var selected = -1

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initViews() {
        super.initViews()
        launchTag = pageTag
        val beans = intent.getSerializableExtra(EXTRA_BEANS) as? GravityBeanList
        val list = beans?.listData ?: arrayListOf()
        // Clamps the opening page into the list, so position 7 with 5 items opens at 4.
        // coerceAtLeast keeps the range valid for an empty list, where coerceIn would otherwise
        // throw.
        val start = (beans?.position ?: 0).coerceIn(0, (list.size - 1).coerceAtLeast(0))
        val recyclerView = findViewById<RecyclerView>(R.id.rcvPreview)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        adapter.setActivity(this)
        recyclerView.adapter = adapter
        adapter.setList(list)
        if (list.isEmpty()) return
        recyclerView.scrollToPosition(start)
        // Posted rather than called now, so the adapter is told only after initViews returns and
        // the pending scroll has been handled.
        recyclerView.post { select(start) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With the snap helper, the settled page fills the screen; NO_POSITION means
                    // no page is fully visible, and then nothing changes.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position != RecyclerView.NO_POSITION) select(position)
                }
            }
        })
    }

    private fun select(position: Int) {
        if (position == selected) return
        selected = position
        adapter.selectPosition(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.destroyPreview()
    }

    companion object launcher {
        private val EXTRA_BEANS = StringDecoder.decode("")

        /** The page that opened the preview. */
        private var launchTag: PageTag = PageTag.UNKNOWN

        /**
         * Shared by all instances: returns the tag that the most recently created preview stored
         * in initViews.
         */
        fun get(): PageTag = launchTag

        fun startPreview(context: Context, beans: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(EXTRA_BEANS, beans) // after the page tag: both keys are the same hidden name, and the preview needs this one
            // A context that is not an Activity has no task to start into, so the new-task flag is
            // needed.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
