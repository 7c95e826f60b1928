package module.comic.circle.mvp.presenter

/** The circle's post list as its presenter sees it. */
interface CircleContentView {
    /** The topics could not be loaded. */
    fun onRequestReset()

    /** A page of posts could not be loaded. */
    fun onError(error: Throwable?, errorData: Any?)
}
