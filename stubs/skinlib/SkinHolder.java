// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The skin holder of one view: its applicators (the ones given, those registered for its class in
 * {@link ViewApplicatorRegistry}, those a layout names in a {@code skinApplicator} attribute), the registered
 * applicator of its background drawable, then the view's own {@link SkinView#applySkin}. It holds the view weakly; it
 * is skinned once the manager watches it ({@link SkinManager#addWatcher}), never at creation.
 */
public class SkinHolder {
    private final WeakReference<View> view;
    private final List<SkinApplicator<?>> applicators;
    private final boolean skinView;

    private SkinHolder(View view, List<SkinApplicator<?>> applicators, boolean skinView) {
        this.view = new WeakReference<>(view);
        this.applicators = applicators;
        this.skinView = skinView;
    }

    public static SkinHolder create(View view, @Nullable AttributeSet attrs, @Nullable SkinApplicator<?>[] applicators,
                                  boolean viewIsSkinView) {
        List<SkinApplicator<?>> list = new ArrayList<>();
        if (applicators != null) {
            Collections.addAll(list, applicators);
        }
        list.addAll(ViewApplicatorRegistry.of().applicatorsFor(view));
        String names = attrs == null ? null : attrs.getAttributeValue(null, "skinApplicator");
        if (names != null) {
            for (String name : names.split("[,\\s]+")) {
                list.add(named(view.getContext(), name, attrs));
            }
        }
        return new SkinHolder(view, list, viewIsSkinView);
    }

    /** The applicator class found under the name with one of the configured prefixes. */
    private static SkinApplicator<?> named(Context context, String name, AttributeSet attrs) {
        for (String prefix : SkinManager.getInstance().packages) {
            try {
                Class<?> type = Class.forName(prefix + name);
                try {
                    return (SkinApplicator<?>) type.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                } catch (NoSuchMethodException e) {
                    return (SkinApplicator<?>) type.getConstructor().newInstance();
                }
            } catch (ClassNotFoundException e) {
                // try the next prefix
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("skin applicator " + name, e);
            }
        }
        throw new IllegalArgumentException("no skin applicator " + name);
    }

    @Nullable
    public View getView() {
        return view.get();
    }

    /** Whether skinning the view does anything. */
    boolean hasWork() {
        View v = view.get();
        return v != null && (skinView || !applicators.isEmpty() || ApplicatorRegistry.getInstance().find(v.getBackground()) != null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void applySkin(Skin skin) {
        View v = view.get();
        if (v == null) {
            return;
        }
        for (SkinApplicator applicator : applicators) {
            applicator.apply(this, v, skin);
        }
        Drawable background = v.getBackground();
        ApplicatorRegistry.Applicator drawableApplicator = ApplicatorRegistry.getInstance().find(background);
        if (drawableApplicator != null && drawableApplicator.apply(this, background, skin, null)) {
            background.invalidateSelf();
        }
        if (skinView) {
            ((SkinView) v).applySkin(skin);
        }
    }
}
