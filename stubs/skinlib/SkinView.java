// Stand-in for the skin library (skinlib), which no registry serves: written from its callers.
package skinlib;

/** A view that recolours itself: its holder calls applySkin with each skin it is given. */
public interface SkinView {
    void applySkin(Skin skin);
}
