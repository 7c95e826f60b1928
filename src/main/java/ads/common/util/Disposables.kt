package ads.common.util

object Disposables {
    /** A handle whose dispose runs [run]. */
    fun fromRunnable(run: Runnable): Disposable = object : Disposable {
        override fun dispose() = run.run()
    }
}
