/*
 * Shows a two-column grid of recommended items fetched by RecommendRepository, using the current
 * bean's execId, the source, and a keyword chosen by scene. The host sets currentBean, source,
 * scene and listener before the lifecycle hooks run. Data flows from postData through the
 * repository callback into showList. Item clicks go out through listener together with source.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.RecommendClickCallback
import unnamed.RecommendRepository
import unnamed.StringDecoder

class SetSuccessRecommendItemFragment : BaseFragment() {
    var currentBean: BaseBean? = null

    private val repository = RecommendRepository()
    var source: String = ""

    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    var listener: RecommendClickCallback? = null


    /**
     * Built on first access, so source must be set before initView or initPresenter touch the
     * adapter; later changes to source do not reach it.
     */
    private val adapter: SetSuccessRecommendListAdapter by lazy {
        SetSuccessRecommendListAdapter(source)
    }

    private fun showList(list: List<BaseBean>) {
        // The result can arrive after the view is destroyed, when the synthetic loading and list
        // views are gone, so the result is dropped.
        if (view == null) return
        loading.visibility = View.GONE
        adapter.setList(list)
    }

    //数据初始化
    override fun postData() {
        super.postData()
        // With no currentBean, no request is made and the loading view stays visible.
        currentBean?.let { bean ->
            val keywords = when (scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
                SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
                else -> ""
            }
            repository.requestRecommendList(bean.execId, source, keywords) {
                // A null result leaves the loading view visible and the list unchanged.
                it?.let { showList(it) }
            }
        }
    }

    //控件初始化
    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    //绑定点击事件
    override fun initPresenter() {
        super.initPresenter()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].let {
                // Reports the fragment's current source, which can differ from the one the adapter
                // was built with.
                listener?.onRecommendClick(it, source)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_set_success_recommend_item
}
