/*
 * A BaseFragment variant whose lazy load starts on its first onResume and which clears pagerCache
 * instead of cache.
 */
package com.lanlatra.basic.fragment

import java.util.HashMap

abstract class BasePager2Fragment : BaseFragment {
    var pagerCache: HashMap<*, *>? = null

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun clearCache() {
        pagerCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
