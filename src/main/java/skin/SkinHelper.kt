/*
 * True for SkinView instances, or when SkinManager has a watcher registered for this exact view.
 */
package skin

import android.view.View
import skinlib.SkinManager
import skinlib.SkinView

object SkinHelper {

    /**
     * Whether the view takes part in skinning: it is a SkinView or the skins watch it.
     */
    @JvmStatic
    fun isSupported(view: View): Boolean = view is SkinView || SkinManager.getInstance().hasWatcher(view)
}
