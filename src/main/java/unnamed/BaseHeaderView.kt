/*
 * Runs a section's setup hooks in a fixed order through execute. Execute does not call onDestroy
 * or onRelease, so the owner must call them.
 */
package unnamed

/**
 * 详情页头部等区块的基类：execute() 依次初始化视图、分页、标签、页面、监听和数据。
 */
abstract class BaseHeaderView {

    fun execute() {
        initViews()
        setupViewPager()
        addTabListener()
        populateFragments()
        bindListeners()
        bindData()
    }

    open fun initViews() {}
    open fun setupViewPager() {}
    open fun addTabListener() {}
    open fun populateFragments() {}
    open fun bindListeners() {}
    open fun bindData() {}
    open fun onDestroy() {}
    open fun onRelease() {}
}
