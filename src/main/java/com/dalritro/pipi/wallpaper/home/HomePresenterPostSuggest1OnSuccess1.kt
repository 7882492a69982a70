package com.dalritro.pipi.wallpaper.home

import kotlin.jvm.functions.Function0

import unnamed.RetryableView

/**
 * When invoked, casts the presenter's view to RetryableView and reports that a submission
 * succeeded.
 */
class HomePresenterPostSuggest1OnSuccess1(private val presenter: HomePresenter) : Function0<Unit> {
    override fun invoke() {
        val bi = presenter.view as RetryableView
        bi.onSubmitSuccess()
    }
}
