/*
 * Binds book cells and opens the detail screen through ARouter.
 */
package com.lanlatra.novel.modules.bookstore.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

/** Book cells (cover and name) of recommendations or an author's books; a tap opens the book's detail. */
class BookDetailRecommendRvAdapter : CommonRecyclerViewAdapter<Any>() {

    override fun getItemLayoutId(position: Int): Int = R.layout.item_book_detail_recommend

    override fun onBindItem(holder: CommonViewHolder, position: Int, item: Any) {
        // Every item must be a SimpleNovelBean, though the adapter's type is Any; the cast throws
        // otherwise.
        val book = item as SimpleNovelBean
        holder.setText(R.id.tv_name, book.name)
        holder.loadImage(R.id.iv_cover, book.cover)
        holder.setItemClickListener {
            // book_id is sent as a Long, which BookDetailActivity reads as text and parses.
            ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", book.id).navigation(it.context)
        }
    }
}
