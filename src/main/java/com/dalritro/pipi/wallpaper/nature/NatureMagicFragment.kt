/*
 * Puts a single NatureMagicItemFragment into flContainer, built for a category whose code comes
 * from StringDecoder. Apart from initView, the lifecycle overrides only call their super methods.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }

    override fun initView() {
        super.initView()

        val category = CategoryBean().apply {
            code = StringDecoder.decode("")
        }
        // Using replace instead of add keeps a single child in flContainer if initView runs again.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.flContainer,
                NatureMagicItemFragment.newInstance(category)
            ).commit()
    }

    override fun initData() {
        super.initData()
    }

    override fun preInit() {
        super.preInit()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initPresenter() {
        super.initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
