package ads.common.util

interface Disposable {
    fun dispose()
}
