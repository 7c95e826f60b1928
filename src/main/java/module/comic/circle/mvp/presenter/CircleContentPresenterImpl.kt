/*
 * Each call fires one CircleApi request and calls back only while a view is present. Topic
 * failures go to onRequestReset and page failures go to onError. Like, delete and report pass no
 * failure handler.
 */
package module.comic.circle.mvp.presenter

import cn.a.comic.api.circle.bean.CircleContentListBean
import cn.a.comic.api.circle.bean.CircleTopicList
import com.lanlatra.basic.mvp.BasePresenter
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.CircleApi
import com.lanlatra.repository.api.request

/**
 * The circle list's presenter, over the server's circle requests. Of the page requests only the latest one's answer
 * is handed on (the list asks for a page again when its first topic is selected).
 */
class CircleContentPresenterImpl : BasePresenter<CircleContentView>(), CircleContentPresenter {
    private val api: CircleApi get() = ApiClient.create(CircleApi::class.java)
    /**
     * Numbers the page requests. Each request remembers its own number, so an answer from an older
     * request can be recognised.
     */
    private var contentRequest = 0

    override fun getTopicList(order: String, onLoaded: (CircleTopicList?) -> Unit) {
        api.getTopicList(order).request({ view?.onRequestReset() }) { if (view != null) onLoaded(it) }
    }

    override fun getContentList(type: Int, topicId: Int, page: Int, size: Int, onLoaded: (CircleContentListBean) -> Unit) {
        // For example, with requests 1 and 2 in flight, the counter is 2 when request 1 answers,
        // so both its result and its error are ignored.
        val request = ++contentRequest
        api.getContentList(type, topicId, page, size).request({ if (request == contentRequest) view?.onError(it, null) }) {
            // A null body becomes a page marked last, so onLoaded never receives null.
            if (view != null && request == contentRequest) onLoaded(it ?: CircleContentListBean(isLastPage = true))
        }
    }

    override fun like(contentId: Int, likeStatus: Int) {
        api.likeContent(contentId, likeStatus).request {}
    }

    override fun deleteContent(contentId: Int, onSuccess: () -> Unit) {
        api.deleteContent(contentId).request { if (view != null) onSuccess() }
    }

    override fun report(contentId: Int, reasonId: Int, onSuccess: () -> Unit) {
        api.report(contentId, reasonId).request { if (view != null) onSuccess() }
    }
}
