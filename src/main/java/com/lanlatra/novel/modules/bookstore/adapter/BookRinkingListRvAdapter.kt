/*
 * Binds the rows of a bookstore list, and a tap opens that book's detail screen through ARouter.
 */
package com.lanlatra.novel.modules.bookstore.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

/** A bookstore comic list: cover, name, author and intro; a tap opens the comic's detail. */
class BookRinkingListRvAdapter : CommonRecyclerViewAdapter<SimpleNovelBean>() {

    override fun getItemLayoutId(position: Int): Int = R.layout.item_book_rinking_list

    override fun onBindItem(holder: CommonViewHolder, position: Int, item: SimpleNovelBean) {
        holder.loadImage(R.id.iv_cover, item.cover)
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_author, item.author)
        holder.setText(R.id.tv_intro, item.intro)
        holder.setItemClickListener {
            // Navigates from the row's own context; the only extra is the book id as a Long, which
            // BookDetailActivity reads as book_id.
            ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", item.id).navigation(it.context)
        }
    }
}
