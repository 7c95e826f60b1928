// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** Tints the drawable, mutated first so that other users of the same resource keep their colour. */
    public static void setTint(Drawable drawable, @ColorInt int color) {
        drawable.mutate().setTint(color);
    }
}
