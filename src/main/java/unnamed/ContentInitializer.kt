/*
 * Defines a popup's content setup hooks, each an empty default, so an implementer overrides only
 * the ones it uses.
 */
package unnamed

/**
 * 弹窗内容的初始化步骤。各弹窗只实现自己用到的步骤，其余为空；
 * execute() 依次执行 initExtra、initViews、initData、initListeners。
 */
interface ContentInitializer {
    /**
     * Calls exactly these four hooks; initView, bindListeners and the other hooks run only if an
     * implementer calls them itself.
     */
    fun execute() {
        initExtra()
        initViews()
        initData()
        initListeners()
    }

    fun initExtra() {}
    fun initView() {}
    fun initViews() {}
    fun initData() {}
    fun initListeners() {}
    fun bindListeners() {}
    fun initViewPager() {}
    fun setupViewPager() {}
    fun loadTabData() {}
    fun populateTabs() {}
    fun addWindowBlur() {}
    fun onReady() {}
    fun onSure() {}
    fun loadProduct() {}
    fun refreshPayView() {}
}
