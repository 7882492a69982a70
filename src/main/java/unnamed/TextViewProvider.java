package unnamed;

import android.widget.TextView;

/** Something that owns a text view and shows a progress on it; {@link TextViewDelegate} forwards to one. */
public interface TextViewProvider {
    TextView getTextView();

    void setProgress(int progress);
}
