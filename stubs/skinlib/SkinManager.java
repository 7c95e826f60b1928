// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The skins of the app: the ones to choose from, the default, the one chosen (remembered across starts) and the
 * watchers, one holder per view, held weakly through their views, that are re-skinned on each change. Views that
 * take part in skinning are registered as activities inflate them (see {@link SkinInflater}).
 */
public class SkinManager {
    private static final String KEY_SKIN = "skin_id";
    private static SkinManager instance;

    final Context context;
    final String[] packages;
    Skin night;
    private final List<Skin> skins = new ArrayList<>();
    private final Skin defaultSkin;
    private final DefaultSkinProvider provider;
    private final SharedPreferences prefs;
    private final WeakHashMap<View, SkinHolder> watchers = new WeakHashMap<>();

    private SkinManager(Context context, Builder builder) {
        this.context = context;
        packages = builder.packages;
        provider = builder.provider;
        prefs = context.getSharedPreferences("skinlib", Context.MODE_PRIVATE);
        instance = this;
        builder.configurator.registerSkins(new SkinSet(context, skins));
        defaultSkin = builder.configurator.getDefaultSkin();
    }

    public static void initialize(Context context, Builder builder) {
        Application app = (Application) context.getApplicationContext();
        new SkinManager(app, builder);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity.getLayoutInflater().getFactory() == null) {
                    activity.getLayoutInflater().setFactory2(new SkinInflater(activity));
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static SkinManager getInstance() {
        return instance;
    }

    /** The skins to choose from, in the order they were registered. */
    public List<Skin> getSkins() {
        return Collections.unmodifiableList(skins);
    }

    public Skin getDefaultSkin() {
        return defaultSkin;
    }

    /** The provider's skin when it gives one (night), else the chosen skin, else the default. */
    public Skin getCurrentSkin() {
        Skin skin = provider == null ? null : provider.getSkin();
        if (skin != null) {
            return skin;
        }
        int id = prefs.getInt(KEY_SKIN, 0);
        for (Skin each : skins) {
            if (each.getId() == id) {
                return each;
            }
        }
        return defaultSkin;
    }

    /** Remembers the choice and re-skins every watcher. */
    public void changeSkin(int skinId) {
        prefs.edit().putInt(KEY_SKIN, skinId).apply();
        Skin skin = getCurrentSkin();
        for (SkinHolder watcher : new ArrayList<>(watchers.values())) {
            watcher.applySkin(skin);
        }
    }

    /** Watches the holder's view (replacing an earlier holder of it) and gives it the current skin now. */
    public void addWatcher(SkinHolder holder) {
        View view = holder.getView();
        if (view != null) {
            watchers.put(view, holder);
            holder.applySkin(getCurrentSkin());
        }
    }

    public boolean hasWatcher(View view) {
        return watchers.containsKey(view);
    }

    /** What the app configures: the skins to choose from and the default one. */
    public interface Configurator {
        void registerSkins(SkinSet skinSet);

        Skin getDefaultSkin();
    }

    /** Gives a skin that overrides the chosen one, or null to leave the choice to the manager. */
    public interface DefaultSkinProvider {
        @Nullable
        Skin getSkin();
    }

    public static class SkinSet {
        private final Context context;
        private final List<Skin> skins;

        SkinSet(Context context, List<Skin> skins) {
            this.context = context;
            this.skins = skins;
        }

        public void addSkins(@XmlRes int... xmls) {
            for (int xml : xmls) {
                skins.add(Skin.inflate(context, xml));
            }
        }
    }

    public static class Builder {
        final Configurator configurator;
        String[] packages = new String[0];
        DefaultSkinProvider provider;

        public Builder(Configurator configurator) {
            this.configurator = configurator;
        }

        /** Prefixes for the applicator class names that layouts give in a {@code skinApplicator} attribute. */
        public Builder setPackages(String[] packages) {
            this.packages = packages;
            return this;
        }

        public Builder setDefaultSkinProvider(DefaultSkinProvider provider) {
            this.provider = provider;
            return this;
        }
    }
}
