/*
 * All rows live in one list, and every change goes through notifyDataChanged, which redraws the
 * whole list. Positions run as headers, then items, then at most one footer at index
 * getDataCount(). getItem subtracts getHeaderCount to map a position to the list. The footer's
 * state lives in a single LoadMoreViewHolder, which calls notifyLoadMoreChanged so that only that
 * row is redrawn.
 */
package com.lanlatra.basic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.novel.R

/**
 * A list adapter whose view types are layout ids: getItemViewType gives getItemLayoutId(position), and
 * onCreateViewHolder inflates getItemLayoutRes(viewType). Rows bind through onBindItem. A load-more footer
 * follows the items once setOnLoadMoreListener has been called.
 */
open class CommonRecyclerViewAdapter<T> : RecyclerView.Adapter<CommonViewHolder>() {

    private val list: MutableList<T> = ArrayList()
    /**
     * One footer state per adapter, shared by every footer view the list creates.
     */
    private val loadMoreViewHolder = LoadMoreViewHolder(this)
    private var onLoadMore: (() -> Unit)? = null

    /**
     * Set on attach and on every row creation; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /**
     * Returns 0 for every row by default. A subclass with several layouts returns a layout id per
     * position, and that id also serves as the view type.
     */
    open fun getItemLayoutId(position: Int): Int = 0

    open fun getItemLayoutRes(viewType: Int): Int = viewType

    open fun onBindItem(holder: CommonViewHolder, position: Int, item: T) {
    }

    /** Rows before the items (counted in getDataCount by the adapter that has them). */
    open fun getHeaderCount(): Int = 0

    open fun getDataCount(): Int = list.size

    open fun notifyDataChanged() {
        notifyDataSetChanged()
    }

    /** Called when the adapter is set on a list. */
    open fun setup() {
    }

    /**
     * With one header, position 1 reads list[0]. Positions must lie past the headers, so the index
     * is not negative.
     */
    fun getItem(position: Int): T = list[position - getHeaderCount()]

    /**
     * Returns the live list, not a copy; changes made through it are not notified.
     */
    fun getList(): MutableList<T> = list

    fun setList(items: List<T>?) {
        list.clear()
        addAll(items)
    }

    fun addAll(items: List<T>?) {
        // A null list adds nothing but still notifies, so setList(null) empties the rows.
        items?.let { list.addAll(it) }
        notifyDataChanged()
    }

    fun remove(item: T) {
        list.remove(item)
        notifyDataChanged()
    }

    fun clear() {
        list.clear()
        notifyDataChanged()
    }

    fun isEmpty(): Boolean = list.isEmpty()

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
        notifyDataChanged()
    }

    fun getLoadMoreViewHolder(): LoadMoreViewHolder = loadMoreViewHolder

    /**
     * With no items the footer is hidden, so an empty list shows no loading row.
     */
    private fun isLoadMoreShown(): Boolean = onLoadMore != null && getDataCount() > 0

    internal fun notifyLoadMoreChanged() {
        if (isLoadMoreShown()) {
            notifyItemChanged(getDataCount())
        }
    }

    /**
     * With 5 items and a listener the count is 6, and position 5 is the footer.
     */
    override fun getItemCount(): Int = getDataCount() + if (isLoadMoreShown()) 1 else 0

    /**
     * The footer's type is the item_load_more layout id, so subclass layout ids must differ from
     * it.
     */
    override fun getItemViewType(position: Int): Int =
        if (isLoadMoreShown() && position == getDataCount()) R.layout.item_load_more else getItemLayoutId(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        setup()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        context = parent.context
        // For the footer the view type is already its layout; other types go through
        // getItemLayoutRes, which by default returns the type itself.
        val layout = if (viewType == R.layout.item_load_more) viewType else getItemLayoutRes(viewType)
        return CommonViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int, payloads: MutableList<Any>) {
        val listener = onLoadMore
        // The footer is recognised by view type rather than position. The listener is read into a
        // local so the null check holds.
        if (listener != null && holder.itemViewType == R.layout.item_load_more) {
            loadMoreViewHolder.bind(holder, listener)
        } else {
            // Payloads are ignored, so every bind is a full bind.
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        onBindItem(holder, position, getItem(position))
    }
}
