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
}
