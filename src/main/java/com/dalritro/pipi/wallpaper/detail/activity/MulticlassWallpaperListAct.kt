/*
 * Shows a three-column grid that is filled page by page: initData asks for page 1, and each scroll
 * that brings the last item into view asks for the next. loadPage sends the page number and page
 * size to the path picked by the intent's list type. It hands the result to one lambda, which
 * clears the loading guard, marks the end on a short page, replaces or appends the grid data and
 * advances the page counter. A tap sends the picked bean as JSON, plus the same list type, to
 * MultiWallpaperDetailAct.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.EventReporter
import unnamed.StringDecoder
import com.bumptech.glide.Glide as ImageLoader3

/**
 * 多壁纸 选择列表: the user's collected, downloaded or recently set wallpapers ([PostType] from the
 * intent), page by page; one picked opens [MultiWallpaperDetailAct], where it can be added to the set.
 */
class MulticlassWallpaperListAct : BaseActivity() {

    /**
     * code is the value carried in the intent under postTypeKey and matched by getPostTypePath and
     * getPostTypeName.
     */
    enum class PostType(val code: Int) { COL(1), DOWNLOAD(2), HISTORY(3) }

    private val adapter = WallpaperAdapter()
    private var postType = PostType.COL.code
    /**
     * The next page to ask for; it starts at 1 and rises by one after each page arrives.
     */
    private var page = 1
    /**
     * loading blocks a second request while one is out, and ended stops all requests after a short
     * page.
     */
    private var loading = false
    private var ended = false

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initViews() {
        super.initViews()
        postType = intent.getIntExtra(postTypeKey, PostType.COL.code)
        val recyclerView = findViewById<RecyclerView>(R.id.rcvList)
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This fires on every scroll step, so only the loading and ended guards in
                // loadPage keep it to one request per page.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) loadPage()
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java).apply {
                putExtra(MultiWallpaperDetailAct.getExtraKey(), GsonUtils.toJson(adapter.data[position]))
                putExtra(postTypeKey, postType)
            })
        }
    }

    override fun initData() {
        super.initData()
        loadPage()
    }

    private fun loadPage() {
        if (loading || ended) return
        loading = true
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), PAGE_SIZE)
        }
        // With PAGE_SIZE 30, a page of 12 sets ended. A full page of 30 leaves it open, so the
        // next request may come back empty and only then set ended. Page 1 replaces the grid and
        // later pages append to it.
        val onList: (ArrayList<WallPaperBean>) -> Unit = { list ->
            loading = false
            if (list.size < PAGE_SIZE) ended = true
            if (page == 1) adapter.setList(list) else adapter.addData(list)
            page++
        }
        // The callback class depends on whether this is the first page; both classes are given
        // onList.
        val callback = if (page == 1) MulticlassWallpaperListAct1(onList) else MulticlassWallpaperListAct2(onList)
        EventReporter().sendEvent(params, getPostTypePath(postType), callback)
    }

    /**
     * The download and history codes get their own paths; the collection code and any unknown code
     * fall to the last branch.
     */
    private fun getPostTypePath(postType: Int): String = when (postType) {
        PostType.DOWNLOAD.code -> StringDecoder.decode("")
        PostType.HISTORY.code -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    class WallpaperAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_wallpaper_list) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            ImageLoader3.with(context).load(item.reSizeImg).into(holder.getView<ImageView>(R.id.imgCover))
        }
    }

    companion object {
        private const val PAGE_SIZE = 30

        @JvmField
        val postTypeKey = StringDecoder.decode("")

        fun getPostTypeKey(): String = postTypeKey

        /** The list's name in the events. */
        fun getPostTypeName(postType: Int): String = when (postType) {
            PostType.DOWNLOAD.code -> StringDecoder.decode("")
            PostType.HISTORY.code -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
