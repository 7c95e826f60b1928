package skin

import android.view.View
import skinlib.SkinManager
import skinlib.SkinView

object SkinHelper {

    /**
     * Whether the view takes part in skinning: the skins are installed, and it is a SkinView or the skins watch it.
     */
    @JvmStatic
    fun isSupported(view: View): Boolean {
        val manager: SkinManager? = SkinManager.getInstance()
        return manager != null && (view is SkinView || manager.hasWatcher(view))
    }
}
