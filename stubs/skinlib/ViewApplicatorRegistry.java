// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Applicators by view class: each holder of a view of a registered class (or a subclass) gets its provider's. */
public class ViewApplicatorRegistry {
    private static final ViewApplicatorRegistry INSTANCE = new ViewApplicatorRegistry();

    private final Map<Class<? extends View>, Provider> providers = new LinkedHashMap<>();

    public static ViewApplicatorRegistry of() {
        return INSTANCE;
    }

    public void add(Class<? extends View> type, Provider provider) {
        providers.put(type, provider);
    }

    /** New applicators for the view, from every provider whose class it is. */
    List<SkinApplicator<?>> applicatorsFor(View view) {
        List<SkinApplicator<?>> list = new ArrayList<>();
        for (Map.Entry<Class<? extends View>, Provider> entry : providers.entrySet()) {
            SkinApplicator<?>[] applicators = entry.getKey().isInstance(view) ? entry.getValue().getApplicators() : null;
            if (applicators != null) {
                for (SkinApplicator<?> applicator : applicators) {
                    if (applicator != null) {
                        list.add(applicator);
                    }
                }
            }
        }
        return list;
    }

    public interface Provider {
        @Nullable
        SkinApplicator<?>[] getApplicators();
    }
}
