/*
 * Keeps the footer's state as one of four ints and redraws the footer through
 * adapter.notifyLoadMoreChanged on each change. bind runs every time the footer row is bound, so
 * it sets the label each time. Only in the complete state does it also fire the next-page request,
 * once, before switching back to loading.
 */
package com.lanlatra.basic.adapter

import com.lanlatra.novel.R

/**
 * The load-more footer of a CommonRecyclerViewAdapter. After loadComplete() the footer asks for the
 * next page when it is shown; a failed load is retried by tapping it; after loadEnd() it asks no more.
 * reset() (and the start) shows it as loading without asking.
 */
class LoadMoreViewHolder internal constructor(private val adapter: CommonRecyclerViewAdapter<*>) {
    private var state = STATE_LOADING

    fun loadComplete() = setState(STATE_COMPLETE)

    fun loadFail() = setState(STATE_FAIL)

    fun loadEnd() = setState(STATE_END)

    fun reset() = setState(STATE_LOADING)

    private fun setState(newState: Int) {
        state = newState
        adapter.notifyLoadMoreChanged()
    }

    internal fun bind(holder: CommonViewHolder, onLoadMore: () -> Unit) {
        if (state == STATE_COMPLETE) {
            // Switching to loading before posting keeps a second bind from asking for the same
            // page again.
            state = STATE_LOADING
            // Not during the layout that binds the footer: the listener may change the list at once
            holder.itemView.post(onLoadMore)
        }
        holder.setTextRes(R.id.tv_load_more, when (state) {
            STATE_FAIL -> R.string.load_more_fail
            STATE_END -> R.string.load_more_end
            else -> R.string.load_more_loading
        })
        // In any other state a tap does nothing.
        holder.setItemClickListener {
            if (state == STATE_FAIL) {
                setState(STATE_LOADING)
                onLoadMore()
            }
        }
    }

    private companion object {
        const val STATE_LOADING = 0
        const val STATE_COMPLETE = 1
        const val STATE_FAIL = 2
        const val STATE_END = 3
    }
}
