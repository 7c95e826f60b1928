/*
 * Fetches paged comic lists for the bookstore. Two public loaders each build a Retrofit call, one
 * for theme comics and one for updated comics, and pass it to a single private load. That method
 * runs the call through the shared request helper and hands the callback the result together with
 * a flag that is true exactly when page is 1.
 */
package app.core.novel.modules.bookstore.mvp

import com.lanlatra.basic.mvp.BasePresenter
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.ApiResponse
import com.lanlatra.repository.api.BookstoreApi
import com.lanlatra.repository.api.request
import retrofit2.Call

/**
 * The bookstore's comic lists, a page at a time. [onLoaded] gets the page (null when the request failed) and
 * whether it is the first page; nothing is handed on once the host is destroyed.
 */
class NovelPresenter : BasePresenter<Any>() {

    fun loadThemeComics(position: Int, page: Int, onLoaded: (List<SimpleNovelBean>?, Boolean) -> Unit) =
        load(ApiClient.create(BookstoreApi::class.java).themeComics(position, page), page, onLoaded)

    fun loadUpdateComics(gender: Int, page: Int, onLoaded: (List<SimpleNovelBean>?, Boolean) -> Unit) =
        load(ApiClient.create(BookstoreApi::class.java).updateComics(gender, page), page, onLoaded)

    private fun load(
        call: Call<ApiResponse<List<SimpleNovelBean>>>, page: Int, onLoaded: (List<SimpleNovelBean>?, Boolean) -> Unit
    ) {
        // The first lambda handles failure and passes null. Both branches check view when the
        // response arrives, not when the request is made, so a late response calls nothing: page 1
        // gives true and page 2 gives false.
        call.request({ if (view != null) onLoaded(null, page == 1) }) { if (view != null) onLoaded(it, page == 1) }
    }
}
