/*
 * Base fragment that caches its root view across view recreations and runs onLazyLoad once the
 * view exists and the fragment is visible. onCreateView builds or reuses rootView and marks a load
 * as pending. setUserVisibleHint, or onResume for BasePager2Fragment, supplies visibility, and
 * dispatchLazyLoad runs the load only when both flags hold. Loading and error display go to
 * stateLayout when it is set, otherwise to a StatusHelper over the content container. Posted
 * runnables go through lifeHandler, and cache is cleared whenever the view is destroyed.
 */
package com.lanlatra.basic.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.base.host.LifecycleHost
import app.core.base.host.BaseView
import app.core.base.status.StatusHelper
import app.core.base.util.StatusBarUtils
import app.core.base.util.StatusBarHelper
import com.lanlatra.basic.activity.BaseActivity
import com.lanlatra.basic.util.LifeHandler
import com.lanlatra.basic.widget.StatusLayout

abstract class BaseFragment : Fragment, LifecycleHost, BaseView {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    var userVisible = false
    /**
     * Set when a view is built or restored and cleared once onLazyLoad has run, so a reused view
     * is not loaded again.
     */
    var needsLoad = false
    var viewCreated = false
    var rootView: View? = null
    var loaded = false

    private var hideUntilLoaded = false

    /**
     * Forces the next onCreateView to rebuild the view instead of returning rootView, and is reset
     * there.
     */
    var viewDirty = false
    private var clipRect: Rect? = null
    var stateLayout: StatusLayout? = null
    var cache: HashMap<*, *>? = null
    private val frameWrapEnabled = true
    /**
     * Fallback for loading state when stateLayout is null. It only wraps content when frame
     * wrapping is enabled and the root is a FrameLayout.
     */
    private val statusHelper = StatusHelper(null, this, { getContentContainer() }) {
        isFrameWrapEnabled() && requireRootView() is FrameLayout
    }

    override val lifeHandler = LifeHandler(this)

    /**
     * Requires rootView to be set. A root that is not a FrameLayout must already have a ViewGroup
     * parent, and that parent is returned instead.
     */
    fun getContentContainer(): ViewGroup {
        val view = rootView
        if (view is FrameLayout) {
            return view
        }
        return view?.parent as ViewGroup
    }

    open fun isFrameWrapEnabled(): Boolean {
        return frameWrapEnabled
    }

    fun getClipRect(): Rect? {
        return clipRect
    }

    fun requireRootView(): View {
        return rootView!!
    }

    fun isViewCreated(): Boolean {
        return viewCreated
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : FragmentActivity> getTypedActivity(): T {
        return activity as T
    }

    override fun getContext(): Context {
        return super.getContext()!!
    }

    // Runs the lazy load once the view is pending a load and the fragment is visible
    fun dispatchLazyLoad() {
        // Example: a view created while hidden has needsLoad true but userVisible false, so
        // nothing runs until visibility arrives and calls this again.
        if (!needsLoad || !userVisible) {
            return
        }
        // When hiding is enabled, onCreateView set the root to GONE, so it is revealed just before
        // the load.
        if (getHideUntilLoaded()) {
            requireRootView().visibility = View.VISIBLE
        }
        onLazyLoad()
        loaded = true
        needsLoad = false
    }

    fun bindClickById(id: Int, clickListener: View.OnClickListener) {
        rootView!!.findViewById<View>(id).setOnClickListener(clickListener)
    }

    fun applyActivityStatusBarMode(withDrawLight: Boolean) {
        val activity = activity
        if (activity is BaseActivity) {
            val darkMode = StatusBarHelper.isDarkMode(activity)
            activity.setStatusBarDarkMode(withDrawLight || darkMode)
        }
    }

    open fun getHideUntilLoaded(): Boolean {
        return hideUntilLoaded
    }

    fun applyStatusBarPadding(view: View? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            val targetView = view ?: requireRootView()
            // The status bar height is added to the existing top padding, so calling this twice on
            // the same view doubles the offset.
            targetView.setPadding(targetView.paddingLeft, targetView.paddingTop + statusBarHeight, targetView.paddingRight, targetView.paddingBottom)
        }
    }

    override fun post(runnable: Runnable): Boolean {
        return lifeHandler.postRunnable(runnable)
    }

    override fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        return lifeHandler.postRunnableDelayed(runnable, delayMillis)
    }

    open fun onPrepareView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Rebuilds only when the view is marked dirty, was never built, or state is being
        // restored. Otherwise the cached rootView is returned and needsLoad keeps its earlier
        // value.
        if (viewDirty || rootView == null || savedInstanceState != null) {
            needsLoad = true
            viewDirty = false
            // The view is taken from the existing rootView first, then from the layout that
            // Fragment inflates from contentLayoutId, and last from createContentView.
            val view = rootView ?: (super.onCreateView(inflater, container, savedInstanceState) ?: createContentView(
                inflater,
                container,
                savedInstanceState
            ))
            if (getHideUntilLoaded() && view != null) {
                view.visibility = View.GONE
            }
            rootView = view
            // Called only on the build path, so it runs once per built view, while onPrepareView
            // below runs on every call.
            onViewReady()
        }
        viewCreated = true
        onPrepareView()
        if (savedInstanceState != null) {
            // Restored state loads right away without waiting for visibility
            if (getHideUntilLoaded()) {
                requireRootView().visibility = View.VISIBLE
            }
            onLazyLoad()
            loaded = true
            needsLoad = false
        } else {
            dispatchLazyLoad()
        }
        return rootView
    }

    open fun onViewReady() {
    }

    open fun onLazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Pager2 fragments ignore setUserVisibleHint, so their first resume marks them visible.
        // userVisible is never reset to false here.
        if (this is BasePager2Fragment && !userVisible) {
            userVisible = true
            dispatchLazyLoad()
        }
    }

    @CallSuper
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (this !is BasePager2Fragment) {
            userVisible = isVisibleToUser
            if (isVisibleToUser) {
                dispatchLazyLoad()
            }
        }
    }

    open fun onChildFragmentAttached(fragment: BaseFragment) {
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun showError(e: Throwable?, tag: Any?) {
        // Errors are shown only through stateLayout. When it is null, nothing is displayed.
        stateLayout?.showError(tag)
    }

    override fun showLoading(tag: Any?) {
        val layout = stateLayout
        if (layout != null) {
            layout.showLoading()
        } else {
            statusHelper.showLoading(tag)
        }
    }

    override fun hideLoading(tag: Any?) {
        val layout = stateLayout
        if (layout != null) {
            layout.showContent()
        } else {
            statusHelper.hideLoading()
        }
    }

    open fun clearCache() {
        cache?.clear()
    }

    override fun getHostObject(): Any {
        return this
    }
}
