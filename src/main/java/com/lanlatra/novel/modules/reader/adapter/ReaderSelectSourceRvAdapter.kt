/*
 * Binds BookSource entries in a source picker. Each row shows the name, chapter count, author,
 * update time and the name's first character, and carries its BookSource as the container tag.
 * currentSource is queried on each bind to mark the matching row selected and unclickable. Every
 * other row shares one listener that reads the tag and hands it to selectedSource.
 */
package com.lanlatra.novel.modules.reader.adapter

import android.view.View
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.modules_reader.R
import com.lanlatra.novel.sharebean.BookSource

class ReaderSelectSourceRvAdapter(
    private val currentSource: () -> BookSource?,
    private val selectedSource: (BookSource) -> Unit,
) : CommonRecyclerViewAdapter<BookSource>() {

    override fun getItemLayoutRes(viewType: Int): Int = R.layout.item_reader_select_source

    /**
     * Depends on onBindViewHolder having stored the row's BookSource as the container's tag.
     */
    private val clickListener = View.OnClickListener {
        selectedSource.invoke(it.tag as BookSource)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = getItem(position)
        val sourceName = item.name
        holder.setText(R.id.tv_source_name, sourceName)
        holder.setText(R.id.tv_chapter_count, context.getString(R.string.chapter_sum_n_num, item.chapterCount))
        holder.setText(R.id.tv_author, item.author)
        // updateTime is multiplied by 1000 before formatting, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000.
        holder.setText(
            R.id.tv_last_update,
            context.getString(R.string.n_update, TimeUtils.format(item.updateTime * 1000))
        )
        // Requires a non-empty source name.
        holder.setText(R.id.tv_start_big, sourceName[0].toString())
        holder.setTag(R.id.ll_container, item)

        // Rows match by id; a null current source selects no row.
        val isCurrentSource = currentSource()?.let {
            it.id == item.id
        } ?: false
        holder.setSelected(R.id.ll_container, isCurrentSource)
        if (isCurrentSource) {
            holder.getView<View>(R.id.ll_container).isClickable = false
        } else {
            holder.setOnClickListener(R.id.ll_container, clickListener)
        }
    }
}
