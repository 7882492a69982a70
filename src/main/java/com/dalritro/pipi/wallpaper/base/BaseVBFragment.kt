/*
 * Base fragment that inflates its layout through the subclass's createBinding, then runs initView
 * and initListeners in that order once the view exists. A ViewModel of type VM is created lazily
 * from the subclass's generic type arguments. Two helpers fetch other ViewModels scoped to the
 * fragment or its activity, each reusing a provider created on first use. Views looked up by id
 * are memoized in viewCache, which is emptied in onDestroyView so no references to the destroyed
 * view hierarchy are kept.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {

    lateinit var binding: VB

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // The ViewModel class is read from the second type argument of the concrete subclass
    private val viewModelLazy: Lazy<VM> = lazy {
        // The cast requires the concrete class to extend BaseVBFragment directly with both type
        // arguments given; index 1 picks VM, and index 0 would be VB.
        val viewModelClass = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[1] as Class<VM>
        // NewInstanceFactory builds VM through its no-argument constructor, and the instance is
        // scoped to this fragment.
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(viewModelClass)
    }

    /**
     * The first read runs the reflection above and uses the fragment's ViewModel store, so it must
     * come after the fragment is attached.
     */
    val viewModel: VM by viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reading binding before this assignment throws, because it is lateinit.
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first, so initListeners can rely on views it has set up.
        initView()
        initListeners()
    }

    open fun initListeners() {

    }

    abstract fun createBinding(container: LayoutInflater, parent: ViewGroup?): VB

    abstract fun initView()

    private var fragmentViewModelProvider: ViewModelProvider? = null

    private var activityViewModelProvider: ViewModelProvider? = null

    /**
     * The provider is created once, so the same activity-scoped instance per class is shared with
     * the activity's other fragments.
     */
    open fun <T : ViewModel> obtainActivityViewModel(tClass: Class<T>): T {
        if (activityViewModelProvider == null) {
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider!!.get<T>(tClass)
    }

    open fun <T : ViewModel> obtainFragmentViewModel(tClass: Class<T>): T {
        if (fragmentViewModelProvider == null) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider!!.get<T>(tClass)
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun isAutoLoad() = true

    /**
     * On a miss, the view is found in the fragment's root and stored. A null result, from no view
     * yet or an absent id, is not cached and is looked up again on the next call.
     */
    open fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }
}
