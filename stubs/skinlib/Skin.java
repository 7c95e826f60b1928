// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;

import androidx.annotation.XmlRes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A skin: the app colours it replaces, each by name, with the colour it puts in their place. Read from an xml
 * resource:
 * <pre>
 * &lt;skin android:id="@+id/skin_x" dark="false"&gt;
 *     &lt;color name="colorAssist" value="#FF2F80ED"/&gt;   (name: an app colour resource)
 * &lt;/skin&gt;
 * </pre>
 * {@code dark}: the skin wants dark foregrounds (icons, text) on its bars.
 */
public class Skin {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final int id;
    private final boolean dark;
    private final List<Color> colors;

    Skin(int id, boolean dark, List<Color> colors) {
        this.id = id;
        this.dark = dark;
        this.colors = colors;
    }

    public static Skin inflate(Context context, @XmlRes int xml) {
        int id = 0;
        boolean dark = false;
        List<Color> colors = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(xml)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("skin".equals(parser.getName())) {
                    id = parser.getAttributeResourceValue(ANDROID, "id", 0);
                    dark = Boolean.parseBoolean(parser.getAttributeValue(null, "dark"));
                } else if ("color".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    int value = android.graphics.Color.parseColor(parser.getAttributeValue(null, "value"));
                    colors.add(new Color(name, appColor(context, name), value));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("skin xml " + xml, e);
        }
        return new Skin(id, dark, colors);
    }

    /**
     * The night skin: the default skin's colours as the app's night resources (values-night) give them, with
     * light foregrounds.
     */
    public static Skin night() {
        SkinManager manager = SkinManager.getInstance();
        if (manager.night == null) {
            Configuration config = new Configuration(manager.context.getResources().getConfiguration());
            config.uiMode = Configuration.UI_MODE_NIGHT_YES | (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            Context nightContext = manager.context.createConfigurationContext(config);
            List<Color> colors = new ArrayList<>();
            for (Color color : manager.getDefaultSkin().colors) {
                colors.add(new Color(color.name, color.base, appColor(nightContext, color.name)));
            }
            manager.night = new Skin(0, false, colors);
        }
        return manager.night;
    }

    private static int appColor(Context context, String name) {
        return context.getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }

    /** The {@code android:id} the skin xml declares. */
    public int getId() {
        return id;
    }

    public boolean isDark() {
        return dark;
    }

    public Collection<Color> getColors() {
        return colors;
    }

    /** The app's own colour that {@code color} replaces. */
    public int get(Color color) {
        return color.base;
    }

    public static class Color {
        final String name;
        final int base;
        final int value;

        Color(String name, int base, int value) {
            this.name = name;
            this.base = base;
            this.value = value;
        }

        /** The colour this skin puts in place of the app colour. */
        public int getValue() {
            return value;
        }
    }
}
