package skin.watch

import android.view.View
import skin.SkinHelper

class ViewSkinWatcher<T : View>(private val view: T) {

  // Cached result of the skin support check for this view
  private var supported: Boolean? = null

  /**
   * Support is checked once per watcher, and the cached answer is reused. The callback runs only
   * for supported views.
   */
  fun ifSkinChanged(skinChanged: (T) -> Unit) {
    if (supported == null) {
      supported = SkinHelper.isSupported(view)
    }
    if (supported == true) {
      skinChanged(view)
    }
  }
}
