/*
 * Shows a magic list in which every item takes the elementGroup of a separately loaded MagicBean,
 * and fetches that bean first when it is not held yet. initListener either loads the list page
 * straight away or asks makePresenter for the bean, and the bean callback then loads the current
 * page.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicBeanView

class MakeHistoryMagicFragment : MagicItemFragment(), MagicBeanView {
    private var magicBean: MagicBean? = null
    private var makePresenter = HomePresenter(this)

    override fun preInit() {
        super.preInit()
        makePresenter.bindMagicBeanView(this)
    }

    override fun onMagicBeanLoaded(bean: MagicBean?) {
        magicBean = bean
        presenter.loadMagicList(page)
    }

    override fun initListener() {
        if (magicBean != null) {
            presenter.loadMagicList(page)
        } else {
            makePresenter.loadMagicBean()
        }
    }

    override fun onMagicBeansLoaded(list: ArrayList<MagicBean>) {
        val magicBeans = ArrayList<MagicBean>()
        for (b: MagicBean in list) {
            // When no bean arrived, the items keep their own elementGroup.
            magicBean?.let { b.elementGroup = it.elementGroup }
            magicBeans.add(b)
        }
        super.onMagicBeansLoaded(magicBeans)
    }
}
