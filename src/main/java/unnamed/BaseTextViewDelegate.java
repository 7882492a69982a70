package unnamed;

import android.widget.TextView;

/** Base of a {@link TextViewProvider} that stands for another one. */
public abstract class BaseTextViewDelegate {
    protected final TextViewProvider provider;

    public BaseTextViewDelegate(TextViewProvider provider) {
        this.provider = provider;
    }

    public abstract TextView getTextView();

    public abstract void setProgress(int progress);
}
