package cn.a.comic.api.circle.bean

/** One page of posts. */
class CircleContentListBean(val list: List<CircleContentBean> = emptyList(), val isLastPage: Boolean = false)
