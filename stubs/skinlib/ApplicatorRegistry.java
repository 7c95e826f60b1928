// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.util.Predicate;

import java.util.LinkedHashMap;
import java.util.Map;

/** Applicators for drawables by class: a holder runs the one registered for its view's background. */
public class ApplicatorRegistry {
    private static final ApplicatorRegistry INSTANCE = new ApplicatorRegistry();

    private final Map<Class<?>, Applicator<?>> applicators = new LinkedHashMap<>();

    public static ApplicatorRegistry getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, Applicator<T> applicator) {
        applicators.put(type, applicator);
    }

    /** The applicator registered for the object's class or one of its superclasses, or null. */
    @Nullable
    Applicator<?> find(@Nullable Object target) {
        for (Map.Entry<Class<?>, Applicator<?>> entry : applicators.entrySet()) {
            if (entry.getKey().isInstance(target)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public abstract static class Applicator<T> {
        /** Recolours the target for the skin; the filter, when given, picks the drawables to touch. True when applied. */
        public abstract boolean apply(@Nullable SkinHolder source, T target, Skin skin, @Nullable Predicate<Drawable> filter);
    }
}
