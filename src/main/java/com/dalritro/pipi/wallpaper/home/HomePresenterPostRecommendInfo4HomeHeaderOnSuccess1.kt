package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

import unnamed.HomeItemsView

/**
 * When invoked, casts the presenter's view to HomeItemsView and delivers the day-recommend info
 * held in the shared Ref. The Ref element must be set before invoke, or the !! throws.
 */
class HomePresenterPostRecommendInfo4HomeHeaderOnSuccess1(
    private val presenter: HomePresenter,
    private val response: Ref.ObjectRef<HomeDayRecommendInfo>
) : Function0<Unit> {
    override fun invoke() {
        val kr = presenter.view as HomeItemsView
        kr.onDayRecommendLoaded(response.element!!)
    }
}
