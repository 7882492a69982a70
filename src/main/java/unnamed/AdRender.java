package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Draws a native (feed) ad into the container of its position. */
public class AdRender {
    protected final Context context;
    protected final ViewGroup parent;

    public AdRender(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /** Puts the ad's media view in the container in place of what was there. */
    public void render(AdDisplay display) {
        parent.removeAllViews();
        View media = display.getMediaView();
        if (media != null) {
            parent.addView(media);
        }
    }
}
