/*
 * Shows a community feed as a row of topics above a paged content list, with both filled through
 * the bound presenter. reloadPage fetches the topics once, then loadContentPage requests pages of
 * 30 items: the first page replaces the list and later pages are appended. Choosing a topic,
 * pull-to-refresh, a change of the global User and refresh() each call resetPaging and then
 * reloadPage. Like, delete and report actions go to the presenter, and two RxBus subscribers keep
 * like state and deletions in step with events posted under their tags.
 */
package cn.a.comic.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.a.comic.api.circle.bean.CircleContentBean
import cn.a.comic.api.circle.bean.CircleContentListBean
import cn.a.comic.api.circle.bean.CircleTopic
import cn.a.comic.api.circle.bean.CircleTopicList
import cn.a.comic.home.adapter.recycler.ComicCircleContentRvAdapter
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.basic.global.observeGlobal
import com.lanlatra.basic.util.registerWithLifecycle
import com.lanlatra.basic.widget.BaseRecyclerView
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules_index.R
import framework.common.core.global.listener.UserChangeListener
import com.lanlatra.basic.mvp.BindPresenter
import com.lanlatra.basic.mvp.bindPresenter
import app.core.base.util.ToastUtils
import app.core.base.util.unsafeLazy
import framework.common.module.report.ui.dialog.createReportDialog
import com.lanlatra.basic.util.bindView
import module.comic.circle.mvp.presenter.CircleContentView
import module.comic.circle.mvp.presenter.CircleContentPresenter
import module.comic.circle.mvp.presenter.CircleContentPresenterImpl

@BindPresenter(CircleContentPresenterImpl::class)
internal class CircleContentFragment : BaseFragment(R.layout.fragment_circle_content), CircleContentView {

    /**
     * Implemented by the class named in BindPresenter; onRequestReset and onError are the
     * CircleContentView callbacks this fragment implements.
     */
    private val presenter: CircleContentPresenter by bindPresenter()

    /**
     * While false, reloadPage fetches topics before content; onRequestReset clears it so topics
     * are fetched again.
     */
    private var topicsLoaded = false
    private var reachedEnd = false
    /**
     * isFirstPage makes the next request ask for page 1 and replace the list. currentPage grows
     * after each page that is not the last. Example: after page 1 of a longer list, isFirstPage is
     * false and currentPage is 2, so load-more asks for page 2.
     */
    private var isFirstPage = true
    private var currentPage = 1

    companion object {
        /**
         * The type is stored under the key that listType reads back.
         */
        fun newInstance(type: Int): CircleContentFragment {
            val fragment = CircleContentFragment()
            val args = Bundle()
            args.putInt("extra_circle_content_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    // Content type 1 requests list type 2, every other type requests list type 1
    private val listType by unsafeLazy {
        when (arguments?.getInt("extra_circle_content_type", 0)) {
            0, null -> 1
            1 -> 2
            else -> 1
        }
    }

    /**
     * -1 means no topic is chosen yet; loadContentPage then uses the first topic's id, or 1 if
     * there are no topics.
     */
    private var currentTopicId: Int = -1
    private var topicTitle = ""

    private val contentAdapter: ComicCircleContentRvAdapter by lazy {
        ComicCircleContentRvAdapter(this)
    }

    // Tag icons shown in front of the topic titles, cycled by position
    private val mTitleImgResArr = arrayListOf(
        R.mipmap.ic_circle_top_title_tag_1,
        R.mipmap.ic_circle_top_title_tag_2,
        R.mipmap.ic_circle_top_title_tag_3,
        R.mipmap.ic_circle_top_title_tag_4,
        R.mipmap.ic_circle_top_title_tag_5
    )

    private val mTitleAdapter = object : CommonRecyclerViewAdapter<CircleTopic>(), View.OnClickListener {
        // Shared by binding and clicks; the item equal to it is drawn as selected.
        private var selectedTopic: CircleTopic? = null
        private var onTopicSelected: ((CircleTopic) -> Unit)? = null

        fun setOnTopicSelected(listener: ((CircleTopic) -> Unit)?) {
            onTopicSelected = listener
        }

        override fun onBindItem(holder: CommonViewHolder, position: Int, item: CircleTopic) {
            // The first bound topic becomes the initial selection
            if (selectedTopic == null && position == 0) {
                selectedTopic = item
                onTopicSelected?.invoke(item)
            }
            holder.setText(R.id.tv_content, item.name)
            // The topic rides on the container's tag so that onClick can read it back.
            holder.setTag(R.id.ll_container, item)
            holder.setOnClickListener(R.id.ll_container, this)
            // The icons cycle: with five of them, position 7 uses index 2, the third icon.
            holder.setImageResource(R.id.iv_tag, mTitleImgResArr[position % mTitleImgResArr.size])
            // Set on every bind, because recycled holders would otherwise keep an old selection
            // state.
            val isSelected = item == selectedTopic
            holder.itemView.isSelected = isSelected
        }

        override fun getItemLayoutId(position: Int): Int {
            return R.layout.item_comic_circle_topic_title
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onClick(v: View) {
            // After the selection changes, rebinding all rows moves the highlight from the old
            // topic to the new one.
            val topic = v.tag as CircleTopic
            selectedTopic = topic
            onTopicSelected?.invoke(topic)
            notifyDataSetChanged()
        }
    }

    override fun onViewReady() {
        topicListView.adapter = mTitleAdapter
        // Any selection, including the automatic one at position 0, restarts paging at page 1 for
        // that topic.
        mTitleAdapter.setOnTopicSelected { topic ->
            currentTopicId = topic.id
            topicTitle = topic.name ?: ""
            contentAdapter.setTopicName(topicTitle)
            resetPaging()
            reloadPage()
        }
        contentListView.adapter = contentAdapter
        // The loading state stays until a page arrives and showContent is called.
        statusLayout.showLoading()
        refreshLayout.setOnRefreshListener {
            resetPaging()
            reloadPage()
        }
        // Whatever isLogin is, any change of the global User reloads from page 1.
        observeGlobal(User::class.java, object : UserChangeListener<User> {
            override fun onChanged(user: User, isLogin: Boolean) {
                resetPaging()
                reloadPage()
            }
        })
        contentAdapter.setOnLikeClickListener { bean ->
            presenter.like(bean.id, bean.likeStatus)
        }
        contentAdapter.setOnDeleteClickListener { bean ->
            presenter.deleteContent(bean.id) {
                RxBus.get().post("delete_circle_page_list", bean)
            }
        }
        contentAdapter.setOnReportClickListener { bean ->
            showReportDialog(bean.id)
        }
        // Load-more requests currentPage, which the previous page already advanced.
        contentAdapter.setOnLoadMoreListener {
            reloadPage()
        }
        statusLayout.setRetryOnClickListener {
            reloadPage()
        }
        reloadPage()
        // Registers the two Subscribe methods below with RxBus through registerWithLifecycle.
        RxBus.get().registerWithLifecycle(this)
    }

    /**
     * Unlike onError, this also clears topicsLoaded. With an empty list it shows the error page
     * with its retry; otherwise only the load-more footer shows failure.
     */
    override fun onRequestReset() {
        topicsLoaded = false
        isFirstPage = true
        currentPage = 1
        refreshLayout.isRefreshing = false
        if (contentAdapter.isEmpty()) {
            statusLayout.showError()
        } else {
            contentAdapter.getLoadMoreViewHolder().loadFail()
        }
    }

    /**
     * Returns to page 1 but keeps topicsLoaded, so the next load replaces the list without
     * fetching topics again.
     */
    override fun onError(error: Throwable?, errorData: Any?) {
        isFirstPage = true
        currentPage = 1
        refreshLayout.isRefreshing = false
        if (contentAdapter.isEmpty()) {
            statusLayout.showError()
        } else {
            contentAdapter.getLoadMoreViewHolder().loadFail()
        }
    }

    /**
     * Requests listType content for the current topic. A last page that leaves the list empty
     * shows the empty view; otherwise the footer is marked as ended. Any page that is not the last
     * advances currentPage.
     */
    private fun loadContentPage() {
        if (currentTopicId == -1) {
            currentTopicId = mTitleAdapter.getList().getOrNull(0)?.id ?: 1
        }

        val pageToLoad = if (isFirstPage) 1 else currentPage

        presenter.getContentList(listType, currentTopicId, pageToLoad, 30) { contentList: CircleContentListBean ->
            statusLayout.showContent()
            val items = contentList.list
            if (isFirstPage) {
                isFirstPage = false
                // Setting 1 here lets the increment below make 2 the next page.
                currentPage = 1
                contentAdapter.setList(items)
            } else {
                contentAdapter.addAll(items)
            }
            if (contentList.isLastPage) {
                if (contentAdapter.isEmpty()) {
                    statusLayout.showEmpty()
                } else {
                    contentAdapter.getLoadMoreViewHolder().loadEnd()
                    reachedEnd = true
                }
            } else {
                contentAdapter.getLoadMoreViewHolder().loadComplete()
                currentPage++
            }
            refreshLayout.isRefreshing = false
        }
    }

    /**
     * Retry and load-more also call this. It does not reset paging, so callers that want page 1
     * call resetPaging first, as refresh does.
     */
    fun reloadPage() {
        // Topics are fetched once before the first content page
        if (!topicsLoaded) {
            presenter.getTopicList("desc") { list: CircleTopicList? ->
                topicsLoaded = true
                // A null response counts as no topics; the content load still runs, and the topic
                // id falls back to 1.
                val topics = list?.list ?: emptyList()
                mTitleAdapter.setList(topics)
                loadContentPage()
            }
        } else {
            loadContentPage()
        }
    }

    override fun onLazyLoad() {
    }

    fun refresh() {
        resetPaging()
        reloadPage()
    }

    /**
     * Only prepares state and loads nothing, so every caller follows it with reloadPage. Resetting
     * the footer lets load-more fire again after an earlier end or failure.
     */
    private fun resetPaging() {
        isFirstPage = true
        currentPage = 1
        refreshLayout.isRefreshing = false
        contentAdapter.getLoadMoreViewHolder().reset()
    }

    private fun showReportDialog(id: Int) {
        val dialog = createReportDialog(context)
        dialog.setOnOptionClickListener { _, reason ->
            presenter.report(id, reason.id) {
                ToastUtils.toast(context, "举报成功")
            }
            // The dialog closes as soon as an option is chosen, without waiting for the result;
            // the toast comes only from the success callback.
            dialog.dismiss()
        }
        dialog.show()
    }

    @Subscribe(tags = [Tag("refresh_circle_page_list_status")])
    public fun refreshLikeStatus(item: CircleContentBean) {
        val matchedBeans = contentAdapter.getList().filter { it.id == item.id }
        matchedBeans.forEach { bean ->
            bean.likeStatus = item.likeStatus
            bean.likeCount = item.likeCount
            bean.likeUsers = item.likeUsers
        }
        contentAdapter.notifyDataSetChanged()
    }

    @Subscribe(tags = [Tag("delete_circle_page_list")])
    public fun removeItemData(item: CircleContentBean) {
        val targetId = item.id
        val targetBean = contentAdapter.getList().filter {
            it.id == targetId
        }.getOrNull(0)

        if (targetBean != null) {
            contentAdapter.remove(targetBean)
        }
    }
    /**
     * These views are looked up by id through bindView from fragment_circle_content.
     */
    private val topicListView: RecyclerView by bindView(R.id.rv_topic)
    private val refreshLayout: SwipeRefreshLayout by bindView(R.id.srl)
    private val statusLayout: StatusLayout by bindView(R.id.sl)
    private val contentListView: BaseRecyclerView by bindView(R.id.rv_list)
}
