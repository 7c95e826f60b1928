package com.lanlatra.basic.bean

/** One page of a list: its items, the count of all of them, and whether it is the last page. */
class BaseListBean<T>(val list: List<T> = emptyList(), val total: Int = 0, val isEnd: Boolean = false)
