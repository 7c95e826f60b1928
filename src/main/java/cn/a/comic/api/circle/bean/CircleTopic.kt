/*
 * A circle topic's id and name, and a wrapper for a list of topics.
 */
package cn.a.comic.api.circle.bean

/** A topic of the circle; posts belong to one. */
data class CircleTopic(val id: Int = 0, val name: String? = null)

class CircleTopicList(val list: List<CircleTopic>? = null)
