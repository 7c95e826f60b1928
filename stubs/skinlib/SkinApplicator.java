// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

import android.view.View;

/** Recolours one kind of view for a skin; a holder runs its applicators before the view's own applySkin. */
public abstract class SkinApplicator<T extends View> {
    public abstract void apply(SkinHolder holder, T view, Skin skin);
}
