package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** The render a list gives its own ad style (the theme list's style 51). */
public class CustomAdRender extends AdRender {
    public CustomAdRender(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
