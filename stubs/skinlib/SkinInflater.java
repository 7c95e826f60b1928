// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity's layout inflater factory: creates each view as the inflater would (AppCompat's delegate, then the
 * activity for fragments, then by class name) and has the manager watch those that take part in skinning.
 */
final class SkinInflater implements LayoutInflater.Factory2 {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    private final Activity activity;

    SkinInflater(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        if (activity instanceof AppCompatActivity) {
            view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        if (view == null) {
            view = activity.onCreateView(parent, name, context, attrs);
        }
        if (view == null) {
            view = create(name, context, attrs);
        }
        if (view != null) {
            SkinHolder holder = SkinHolder.create(view, attrs, null, view instanceof SkinView);
            if (holder.hasWork()) {
                SkinManager.getInstance().addWatcher(holder);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private static View create(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String prefix : name.indexOf('.') < 0 ? PREFIXES : new String[]{null}) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                // try the next prefix; the inflater reports a name that no prefix finds
            }
        }
        return null;
    }
}
