/*
 * Both hooks are no-ops by default, and loadView passes its code on to finishRefresh.
 */
package unnamed

/** 提交后可重试的页面：提交成功 / 结束刷新（失败） */
interface RetryableView : BaseView {
    fun onSubmitSuccess() {}

    fun finishRefresh(code: Int) {}

    override fun loadView(code: Int) = finishRefresh(code)
}
