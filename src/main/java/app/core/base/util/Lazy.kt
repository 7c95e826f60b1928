package app.core.base.util

/** A lazy value that may be read from several threads. */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

/** A lazy value read from one thread only (views, fragments). */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
