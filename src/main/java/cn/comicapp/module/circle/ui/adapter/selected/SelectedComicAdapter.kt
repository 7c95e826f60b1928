/*
 * Builds an anonymous single-layout adapter for a post's comics. Each row binds a cover and a
 * name, and a tap navigates by route to the book detail with the comic's id.
 */
package cn.comicapp.module.circle.ui.adapter.selected

import cn.a.comic.api.circle.bean.CircleCartoon
import com.alibaba.android.arouter.launcher.ARouter
import com.basiclib.common.util.applyCoverOptions
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.novel.modules_index.R

/** The comics a post points at, cover and name; a tap opens the comic's detail. */
fun createSelectedComicAdapter(): CommonRecyclerViewAdapter<CircleCartoon> = object : CommonRecyclerViewAdapter<CircleCartoon>() {
    override fun getItemLayoutId(position: Int): Int = R.layout.item_circle_selected_comic

    override fun onBindItem(holder: CommonViewHolder, position: Int, item: CircleCartoon) {
        holder.loadImage(R.id.iv_cover, item.cover) { applyCoverOptions(context) }
        holder.setText(R.id.tv_name, item.name)
        holder.setItemClickListener {
            // The Int id is widened to Long because book_id is put as a long; a cartoon with the
            // default id 0 still navigates, with 0.
            ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", item.id.toLong()).navigation(context)
        }
    }
}
