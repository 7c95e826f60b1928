/*
 * Keeps items as plain objects and derives each position's view type from the overridable
 * getItemViewType(Any). That type picks one ItemBinding from adapterBinder, used both to inflate
 * the row and to bind it.
 */
package cn.a.lib.widget.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of mixed items: getItemViewType(item) gives each item's type, and [adapterBinder] the layout and the
 * binding of a type. An item whose type has no binding takes an empty row.
 */
open class CommonAdapterV2 : RecyclerView.Adapter<CommonAdapterV2.ViewHolder>() {

    val items: MutableList<Any> = ArrayList()

    var adapterBinder: Map<Int, ItemBinding<*>> = emptyMap()

    open fun getItemViewType(item: Any): Int = 0

    /**
     * Copies the elements, so later changes to the list passed in do not reach the adapter.
     */
    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItemViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Returns a Space row when a type has no binding, so an unknown type never fails;
        // onBindViewHolder then finds no binding either and skips the row.
        val binding = adapterBinder[viewType] ?: return ViewHolder(Space(parent.context))
        return ViewHolder(LayoutInflater.from(parent.context).inflate(binding.layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast is unchecked, so a type's binding must accept every item for which
        // getItemViewType gives that type.
        @Suppress("UNCHECKED_CAST")
        (adapterBinder[holder.itemViewType] as ItemBinding<Any>?)?.bind?.invoke(this, holder, items[position], position)
    }

    class ItemBinding<T>(@LayoutRes val layoutId: Int, val bind: (CommonAdapterV2, ViewHolder, T, Int) -> Unit)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <V : View> getView(@IdRes id: Int): V = itemView.findViewById(id)
    }
}
