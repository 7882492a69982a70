// Stand-in for BRV (com.drake.brv), which no registry serves: a small binding adapter, grid and divider set-up, and a paging refresh layout on SmartRefreshLayout 2.x.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list adapter whose item layouts come from the model's class (addType), bound by onBind, with
 * click listeners by view id (Int.onClick).
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null

    /** Layout per model class. */
    val typePool = mutableMapOf<Class<*>, Int>()

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = mutableMapOf<Int, BindingViewHolder.(viewId: Int) -> Unit>()

    private val _models = ArrayList<Any?>()

    /** The list's models; setting them replaces the list. */
    var models: List<Any?>?
        get() = _models
        set(value) {
            _models.clear()
            if (value != null) _models.addAll(value)
            notifyDataSetChanged()
        }

    val mutable: ArrayList<Any?> get() = _models

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun @receiver:IdRes Int.onClick(listener: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = listener
    }

    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val at = if (index < 0 || index > _models.size) _models.size else index
        _models.addAll(at, models)
        notifyItemRangeInserted(at, models.size)
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = _models[position] as M

    override fun getItemCount(): Int = _models.size

    override fun getItemViewType(position: Int): Int {
        val model = _models[position] ?: throw NoSuchElementException("model at $position is null")
        typePool[model.javaClass]?.let { return it }
        for ((type, layout) in typePool) {
            if (type.isAssignableFrom(model.javaClass)) return layout
        }
        throw NoSuchPropertyException("please add item model type : addType<${model.javaClass.name}>(R.layout.item)")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(_models[position])
    }

    class NoSuchPropertyException(message: String) : RuntimeException(message)

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val context: Context = itemView.context
        val adapter: BindingAdapter = this@BindingAdapter

        var viewBinding: ViewBinding? = null

        private var model: Any? = null

        /**
         * Equal to the layout position in this stub, which has no header rows; BRV subtracts the
         * adapter's header count.
         */
        val modelPosition: Int get() = layoutPosition

        init {
            for ((id, listener) in clickListeners) {
                itemView.findViewById<View>(id)?.setOnClickListener { listener.invoke(this, id) }
            }
        }

        internal fun bind(model: Any?) {
            this.model = model
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** The item's view binding, made by the binding class's bind(View). */
        inline fun <reified B : ViewBinding> getBinding(): B {
            val binding = viewBinding ?: (B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B)
            viewBinding = binding
            return binding as B
        }
    }
}
