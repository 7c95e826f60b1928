package skin

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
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

/**
 * The app colour [id] as the current skin gives it.
 */
fun View.getColor(@ColorRes id: Int): Int {
    val color = ContextCompat.getColor(context, id)
    val skin = SkinManager.getInstance().currentSkin
    return skin.colors.firstOrNull { skin[it] == color }?.value ?: color
}
