/*
 * Displays a loaded ad; the caller receives it through AdLoadCallback.onLoaded and calls it when
 * it chooses.
 */
package ads.anythink

interface AdShowCallback {
    fun show()
}
