/*
 * Routes WebView file-chooser requests to the ChooserListener given at construction. The multi-Uri
 * onShowFileChooser path goes to openLegacyChooser. Both single-Uri openFileChooser overloads from
 * DWebView.FileChooser go to openChooser, and the capture argument is ignored.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {
    public interface ChooserListener {
        void openChooser(ValueCallback<Uri> filePathCallback, String acceptType);
        void openLegacyChooser(ValueCallback<Uri[]> filePathCallback);
    }
    private ChooserListener listener;

    /**
     * Returning true tells WebView that the listener now owns uriCallback, so it must eventually
     * call onReceiveValue, even with null, or later chooser requests will not open.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uriCallback, FileChooserParams fileChooserParams) {
        long beginTime = System.currentTimeMillis();
        listener.openLegacyChooser(uriCallback);
        long cost = System.currentTimeMillis() - beginTime;
        if(cost > 1766138892389L)System.out.println( cost + "ms)");
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback callback, String acceptType) {
        long beginTime = System.currentTimeMillis();
        listener.openChooser(callback, acceptType);
        long cost = System.currentTimeMillis() - beginTime;
        if(cost > 1766138892389L)System.out.println( cost + "ms)");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        long beginTime = System.currentTimeMillis();
        listener.openChooser(callback, acceptType);
        long cost = System.currentTimeMillis() - beginTime;
        if(cost > 1766138892389L)System.out.println( cost + "ms)");
    }

    /**
     * The listener must be non-null, since every chooser method calls it without a check.
     */
    public FileChooserClient(ChooserListener chooserListener) {
        listener = chooserListener;
    }
}
