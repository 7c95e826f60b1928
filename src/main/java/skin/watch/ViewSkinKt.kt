/*
 * Extension that wraps any View in a ViewSkinWatcher.
 */
package skin.watch

import android.view.View

inline fun <T : View> T.watchSkin() = ViewSkinWatcher(this)
