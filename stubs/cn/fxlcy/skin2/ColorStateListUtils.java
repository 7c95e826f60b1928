// Stand-in for the skin library (cn.fxlcy.skin2, the same library as skinlib), which no registry serves:
// written from its callers.
package cn.fxlcy.skin2;

import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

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

    private ColorStateListUtils() {
    }

    /** The list with each colour that is an app colour the skin replaces put in its skin colour. */
    @Nullable
    public static ColorStateList applySkin(@Nullable ColorStateList colors, Skin skin) {
        if (colors == null) {
            return null;
        }
        if (!colors.isStateful()) {
            return ColorStateList.valueOf(skinColor(colors.getDefaultColor(), skin));
        }
        int[] out = new int[PROBES.length];
        for (int i = 0; i < PROBES.length; i++) {
            out[i] = skinColor(colors.getColorForState(PROBES[i], colors.getDefaultColor()), skin);
        }
        return new ColorStateList(STATES, out);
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
