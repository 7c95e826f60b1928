// Stand-in for the skin library (cn.fxlcy.skin2, the same library as skinlib), which no registry serves:
// written from its callers.
package cn.fxlcy.skin2;

import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

import skinlib.Skin;

public final class ColorStateListUtils {
    /** The states read from a stateful list, each with "enabled" where the state needs it to match. */
    private static final int[][] PROBES = {
            {android.R.attr.state_pressed, android.R.attr.state_enabled},
            {android.R.attr.state_selected, android.R.attr.state_enabled},
            {android.R.attr.state_checked, android.R.attr.state_enabled},
            {},
            {android.R.attr.state_enabled},
    };
    private static final int[][] STATES = {
            {android.R.attr.state_pressed},
            {android.R.attr.state_selected},
            {android.R.attr.state_checked},
            {-android.R.attr.state_enabled},
            {},
    };

    /** Each list this gave, with the app's list it was recoloured from, so that the next skin recolours that one. */
    private static final Map<ColorStateList, ColorStateList> ORIGINALS = new WeakHashMap<>();

    private ColorStateListUtils() {
    }

    /** The list with each colour that is an app colour the skin replaces put in its skin colour. */
    @Nullable
    public static ColorStateList applySkin(@Nullable ColorStateList colors, Skin skin) {
        if (colors == null) {
            return null;
        }
        colors = ORIGINALS.getOrDefault(colors, colors);
        if (!colors.isStateful()) {
            // A list of its own, not valueOf's shared one, so that it maps back to this original alone.
            return keep(new ColorStateList(new int[][]{{}}, new int[]{skinColor(colors.getDefaultColor(), skin)}), colors);
        }
        int[] out = new int[PROBES.length];
        for (int i = 0; i < PROBES.length; i++) {
            out[i] = skinColor(colors.getColorForState(PROBES[i], colors.getDefaultColor()), skin);
        }
        return keep(new ColorStateList(STATES, out), colors);
    }

    private static ColorStateList keep(ColorStateList skinned, ColorStateList original) {
        ORIGINALS.put(skinned, original);
        return skinned;
    }

    private static int skinColor(int color, Skin skin) {
        for (Skin.Color each : skin.getColors()) {
            if (skin.get(each) == color) {
                return each.getValue();
            }
        }
        return color;
    }
}
