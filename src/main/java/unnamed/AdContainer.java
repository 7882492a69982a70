package unnamed;

import android.view.ViewGroup;

/** The view an ad position draws into (a FrameLayout of the screen or list item). */
public class AdContainer {

    private ViewGroup viewGroup;

    public AdContainer() {
    }

    public AdContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    /** Makes the render of a native ad of a given style; null means the network's own render. */
    public interface RenderCreator {
        AdRender create(int type, android.content.Context context, ViewGroup parent, AdDisplay display);
    }

    private RenderCreator renderCreator;

    public void type2Creator(RenderCreator creator) {
        this.renderCreator = creator;
    }

    public void attach(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    /** The id of the view the position draws into (null before it is attached). */
    public String getId() {
        return viewGroup != null ? String.valueOf(viewGroup.getId()) : null;
    }

    /** Whether the position's callback has been told the result (AdPreloader). */
    private boolean notified;

    public boolean isNotified() {
        return notified;
    }
}
