/*
 * Callbacks carry the results. Topics may arrive null, a page of posts never does, and likes
 * report nothing back. Delete and report call back only on success.
 */
package module.comic.circle.mvp.presenter

import cn.a.comic.api.circle.bean.CircleContentListBean
import cn.a.comic.api.circle.bean.CircleTopicList

/** The presenter of the circle's post list. */
interface CircleContentPresenter {
    fun getTopicList(order: String, onLoaded: (CircleTopicList?) -> Unit)

    fun getContentList(type: Int, topicId: Int, page: Int, size: Int, onLoaded: (CircleContentListBean) -> Unit)

    fun like(contentId: Int, likeStatus: Int)

    fun deleteContent(contentId: Int, onSuccess: () -> Unit)

    fun report(contentId: Int, reasonId: Int, onSuccess: () -> Unit)
}
