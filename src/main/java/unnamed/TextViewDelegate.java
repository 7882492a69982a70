/*
 * Wraps a TextViewProvider, hands it to the base class and forwards text view lookup and progress
 * updates to it.
 */
package unnamed;

import android.widget.TextView;

/**
 * Forwards text view access and progress updates to a wrapped provider.
 */
public class TextViewDelegate extends BaseTextViewDelegate implements TextViewProvider {
    /**
     * The same provider given to the superclass, kept here for forwarding.
     */
    public final TextViewProvider delegate;

    public TextViewDelegate(TextViewProvider delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public TextView getTextView() {
        long t__s = System.currentTimeMillis();
        // Returns the provider's view unchanged, without caching.
        TextView textView = delegate.getTextView();
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138885691L) {
            System.out.println(t__e-t__s+"ms)");
        }
        return textView;
    }

    @Override
    public void setProgress(int progress){
        long t__s = System.currentTimeMillis();
        // The progress value is passed through without range checks.
        delegate.setProgress(progress);
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138885693L) {
            System.out.println(t__e-t__s+"ms)");
        }
    }

}
