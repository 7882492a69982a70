/*
 * Helpers around Android WebView for building JavaScript call strings by splicing values into a
 * template at a decoded marker, running or probing scripts, deciding whether a URL goes to another
 * app, configuring settings, posting JSON bodies, broadcasting results on EventBus and tearing
 * views down. setupWebView configures a view and then records it through registerWebView in the
 * static webViews list of weak references. setBlockNetworkImages later walks that list under the
 * same class lock, applies a setting to each live view and prunes cleared entries. Every method
 * times itself with System.currentTimeMillis and prints the elapsed time only when it exceeds a
 * fixed constant.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * All members are static, so the only state callers share is the webViews list.
 */
public class WebViewUtils {

    /**
     * Created lazily by registerWebView and read or changed only inside synchronized
     * (WebViewUtils.class) blocks. Weak references let a discarded view be collected even while it
     * is listed, and cleared entries are pruned lazily by registerWebView and
     * setBlockNetworkImages.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /**
     * 插入参数
     * @param baseJsFunction js的方法名
     * @param webReturn 参数
     * @return 完成的方法表达式
     */
    public static String insertValue(String baseJsFunction, Object webReturn)
    {
        // Start time for the elapsed-time check just before the return.
        long startTime = System.currentTimeMillis();

        // A null template, a template that is blank after trimming, or a null value returns the
        // template unchanged.
        if(baseJsFunction != null && !TextUtils.isEmpty(baseJsFunction.trim()) && webReturn != null) {
            // Only the first occurrence of the decoded marker is used. The value is inserted just
            // after that marker's first character, because the kept prefix runs to location+1.
            int location = baseJsFunction.indexOf(StringDecoder.decode(""));
            if(location != -1)
            {
                // String values are wrapped in a decoded prefix and suffix. Other objects are
                // inserted through their toString by concatenation.
                if (webReturn instanceof String) {
                    webReturn = StringDecoder.decode("") + webReturn + StringDecoder.decode("");
                }
                // Worked example: if the marker is at index 3 of a 10-character template,
                // characters 0..3 are kept, the value follows, and then characters 4..9.
                baseJsFunction = baseJsFunction.substring(0,location+1) + webReturn + baseJsFunction.substring(location+1,baseJsFunction.length());
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        // The elapsed milliseconds are printed only when they exceed this fixed constant. The same
        // check ends every method here.
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

        return baseJsFunction;
    }

    /**
     * 回调js
     * @param webView webview 对象
     * @param baseJsFunction js语句
     */
    public static void evaluateJs(DWebView webView, String baseJsFunction)
    {
        long startTime = System.currentTimeMillis();

        // A null view or null script does nothing. A script that is blank after trimming is
        // skipped inside the try.
        if (webView != null && baseJsFunction != null) {
            try {
                if (!TextUtils.isEmpty(baseJsFunction.trim())) {
                    // This single-argument DWebView call takes no result callback. Any exception
                    // is printed and swallowed, so the caller carries on.
                    webView.evaluateJavascript(baseJsFunction);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }

    /**
     * 验证是否存在方法
     * @param webView webview 对象
     * @param funcName function name
     * @param callback 回调
     */
    public static void hasJsFunction(WebView webView, String funcName, ValueCallback<Boolean> callback)
    {
        long startTime = System.currentTimeMillis();

        // TextUtils.isEmpty is true for null as well as for "". With a callback present, such a
        // name is reported as absent right away.
        if (TextUtils.isEmpty(funcName) && null != callback) {
            callback.onReceiveValue(false);
            return;
        }

        // evaluateJavascript with a result callback needs API 19. On older versions the function
        // is reported as present without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // replaceAll treats each decoded pattern as a regular expression, so every match
                // of the two patterns is stripped from the name.
                funcName = funcName.replaceAll(StringDecoder.decode(""), "");
                funcName = funcName.replaceAll(StringDecoder.decode(""), "");

                // The decoded format template receives the cleaned name twice. The result arrives
                // asynchronously in the lambda, so the callback fires after hasJsFunction has
                // already returned.
                webView.evaluateJavascript(String.format(StringDecoder.decode(""), funcName, funcName), s-> {

                    long startTime1 = System.currentTimeMillis();

                    if (callback != null) {
                        // The callback gets true only when the script's result text equals the
                        // decoded expected value exactly.
                        callback.onReceiveValue(TextUtils.equals(StringDecoder.decode(""), s));
                    }
                    long costTime = System.currentTimeMillis() - startTime1;
                    if(costTime > 1766138892389L) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(costTime).append("");
                        System.out.println(builder.toString());
                    }

                });
            } catch (Exception e) {
                // If building or starting the probe throws, the callback is told true rather than
                // false.
                if (null != callback) {
                    callback.onReceiveValue(true);
                }
            }
        } else {
            if (null != callback) {
                callback.onReceiveValue(true);
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }

    /**
     * 判断Url是否需要外部拉起
     *
     * @param mContext context
     * @param url  url
     * @return 如果需要外部拉起 true，否则false
     */
    public static boolean openExternalUrl(Context mContext, String url) {
        long startTime = System.currentTimeMillis();

        // Precondition: url must be non-null, because startsWith is called on it here first. URLs
        // with either of these two decoded prefixes return false and nothing is launched.
        if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return false;
        } else {
            // URLs matched by isSpecialUrl return true without any Intent being started.
            if (isSpecialUrl(url)) {
                long costTime = System.currentTimeMillis() - startTime;
                if(costTime > 1766138892389L) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(costTime).append("");
                    System.out.println(builder.toString());
                }
                return true;
            } else {
                try {
                    // Every other URL is sent out as an Intent with a decoded action and the
                    // parsed URI. true is returned whether or not an activity could be started.
                    Intent it = new Intent(StringDecoder.decode(""), Uri.parse(url));
                    mContext.startActivity(it);
                } catch (Exception e) {
                    // 无法拉起时忽略
                }
                long costTime = System.currentTimeMillis() - startTime;
                if(costTime > 1766138892389L) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(costTime).append("");
                    System.out.println(builder.toString());
                }
                return true;
            }
        }
    }

    /**
     * Traditional init local web view
     *
     * @param mContext   the context.
     * @param mWebView   the web view.
     * @param sDebugMode true - is debug mode,false - is not debug mode.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(19)
    public static void setupWebView(Context mContext, WebView mWebView, boolean sDebugMode) {
        long startTime = System.currentTimeMillis();

        // Without both a view and a context the method returns before changing anything.
        if (mWebView == null || mContext == null){
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return;
        }

        // The application context serves for getDir, so the database directory does not depend on
        // the calling component.
        Context app = mContext.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //安卓4.4+
            // This is a static, process-wide switch that affects every WebView in the app, not
            // only mWebView.
            WebView.setWebContentsDebuggingEnabled(sDebugMode);
        }

        // A plain WebChromeClient replaces any client that was set on this view before.
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = mWebView.getSettings();

        // If settings are unavailable, the method stops here, so the view is neither registered
        // nor stripped of interfaces.
        if(webSettings==null){
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return;
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开新窗口
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        webSettings.setSupportZoom(true);// 缩放操作
        webSettings.setBuiltInZoomControls(true);// 使用内置缩放机制
        webSettings.setDisplayZoomControls(false);//不显缩放控件
        webSettings.setAllowFileAccess(true);// 允许访问本地文件
        webSettings.setLoadsImagesAutomatically(true);//加载所有图片
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
        webSettings.setSupportMultipleWindows(false);

        webSettings.setDatabaseEnabled(true);
        // getDir creates the directory if it is missing, inside app-private storage, under a
        // decoded name.
        File cacheDirFile = app.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String cacheDirPath = cacheDirFile.getPath();
        webSettings.setDatabasePath(cacheDirPath);

        webSettings.setGeolocationEnabled(true);
        webSettings.setTextZoom(100);
        // File access is on, yet pages loaded from file URLs may still not reach other origins or
        // other files.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // Registration comes before the final steps, so later setBlockNetworkImages calls also
        // reach this view.
        registerWebView(mWebView);

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, secure pages never load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Only has an effect below API 17, as checked in removeJsInterfaces.
        removeJsInterfaces(mWebView);

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }

    /**
     * Sends a POST whose body is a JSON object holding two integer fields set to 0 and postData,
     * each under a decoded key. With org.json, putting a null postData leaves that key out.
     */
    public static void postJsonToUrl(WebView webView, String url, JSONObject postData){
        long startTime = System.currentTimeMillis();

        JSONObject reqObject = new JSONObject();
        try{

            reqObject.put(StringDecoder.decode(""),0);
            reqObject.put(StringDecoder.decode(""),0);
            reqObject.put(StringDecoder.decode(""),postData);

        }catch (Exception e){

            e.printStackTrace();

        }
        // The request is sent even if a put above threw, using whatever fields were set before the
        // failure. getBytes uses the platform default charset, which is UTF-8 on Android.
        webView.postUrl(url, reqObject.toString().getBytes());

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime>1766138892389L){
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }
    }

    /**
     * 通过 EventBus 发送事件
     * @param what 消息
     * @param message 消息
     */
    public static void postEvent(int what, String message) {
        long startTime = System.currentTimeMillis();

        // A null message is dropped and no event is posted, so subscribers never see a null
        // message.
        if (message == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return;
        }
        ResultEvent event = new ResultEvent(what, message);
        // Posts to the default EventBus instance. Each ResultEvent subscriber is called on the
        // thread its own ThreadMode selects.
        EventBus.getDefault().post(event);

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }
    }

    /**
     * 记录 webview，同时清理已回收的引用
     */
    public static void registerWebView(WebView webView) {

        long startTime = System.currentTimeMillis();

        if (webView == null){
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return;
        }

        // Shares the class lock with setBlockNetworkImages, so registration and iteration never
        // overlap.
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            // Stale entries are gathered first, because removing from webViews while the for-each
            // loop runs would throw ConcurrentModificationException.
            ArrayList<WeakReference> deleteList = new ArrayList<>();
            boolean registered = false;
            for (WeakReference reference: webViews) {
                if (reference == null) {
                    deleteList.add(reference);
                    continue;
                }
                if (reference.get() == null) {
                    deleteList.add(reference);
                    continue;
                }
                // The match is by identity, so only the very same WebView instance counts as
                // already registered.
                if (reference.get() == webView) {
                    registered = true;
                    break;
                }
            }

            // 已记录过则不做任何改动
            if (!registered) {
                // removeAll matches by equals, and WeakReference does not override it, so exactly
                // the collected reference objects are removed. Only entries seen before a match
                // are collected.
                if (deleteList != null && deleteList.size() != 0) {
                    webViews.removeAll(deleteList);
                }

                // New entries go at the end, so the list keeps registration order.
                webViews.add(new WeakReference<>(webView));
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }

    /**
     * 是否是需要请求外拉起统
     *
     * @param url
     * @return true:需要外部处理，false:本地
     */
    private static boolean isSpecialUrl(String url) {

        long startTime = System.currentTimeMillis();

        // A null URL is reported as needing outside handling.
        if (url == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return true;
        }

        // The check is true when the URL starts with any of four decoded prefixes, tested in
        // order. The first three return early and the last decides the result.
        if (url.startsWith(StringDecoder.decode(""))) {
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return true;
        }

        if (url.startsWith(StringDecoder.decode(""))) {
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return true;
        }

        if (url.startsWith(StringDecoder.decode(""))) {
            long costTime = System.currentTimeMillis() - startTime;
            if(costTime > 1766138892389L) {
                StringBuilder builder = new StringBuilder();
                builder.append(costTime).append("");
                System.out.println(builder.toString());
            }
            return true;
        }

        boolean response = url.startsWith(StringDecoder.decode(""));

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

        return response;
    }

    /**
     * 插入参数
     * @param baseJsFunction js的方法名
     * @param webReturn 参数
     * @return 完成的方法表达式
     */
    public static String insertArguments(String baseJsFunction, Object... webReturn)
    {

        long startTime = System.currentTimeMillis();

        if(baseJsFunction != null && !TextUtils.isEmpty(baseJsFunction.trim()) && webReturn != null) {
            // The marker lookup and insertion point are the same as in insertValue. An empty
            // varargs array rebuilds the template unchanged.
            int location = baseJsFunction.indexOf(StringDecoder.decode(""));
            if(location != -1)
            {
                // Everything up to and including the marker's first character comes first, then
                // the joined values, then the rest of the template.
                StringBuffer buffer = new StringBuffer();
                buffer.append(baseJsFunction.substring(0,location+1));
                int index = 0;
                for(Object value : webReturn){

                    // Null values are skipped and not counted. For ("a", null, 5) you get the
                    // wrapped a, one decoded separator and 5, which is two values and one
                    // separator.
                    if(value != null){
                        if (value instanceof String) {
                            value = StringDecoder.decode("") + value + StringDecoder.decode("");
                        }
                        // index counts only the values already appended, so a separator goes
                        // before every value except the first one written.
                        if(index==0){
                            buffer.append(value);
                        }else{
                            buffer.append(StringDecoder.decode(""));
                            buffer.append(value);
                        }
                        index++;
                    }

                }
                buffer.append(baseJsFunction.substring(location+1,baseJsFunction.length()));

                baseJsFunction = buffer.toString();
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

        return baseJsFunction;
    }

    /**
     * Applies the block flag to each registered view that is still reachable. Views never
     * registered are not affected.
     */
    public static void setBlockNetworkImages(boolean block) {
        long startTime = System.currentTimeMillis();

        synchronized (WebViewUtils.class) {
            if (webViews != null) {
                ArrayList<WeakReference> deleteList = new ArrayList<>();
                for (WeakReference reference: webViews) {
                    if (reference == null) {
                        deleteList.add(reference);
                        continue;
                    }
                    // get() is read once into a local, so the view cannot be cleared between the
                    // null check and its use.
                    WebView webView = (WebView) reference.get();
                    if (webView == null) {
                        deleteList.add(reference);
                        continue;
                    }
                    WebSettings webSettings = webView.getSettings();
                    if(webSettings != null){
                        webSettings.setBlockNetworkImage(block);
                    }

                }
                // Cleared references are pruned after the loop, for the same
                // ConcurrentModificationException reason as in registerWebView.
                if (deleteList != null && deleteList.size() != 0) {
                    webViews.removeAll(deleteList);
                }
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }

    /**
     * webview 销毁处理
     * @param webView
     */
    public static void destroyWebView(WebView webView) {
        long startTime = System.currentTimeMillis();

        if (webView != null) {
            // 视图剔除
            if (Build.VERSION.SDK_INT >= 15) {
                // The view is detached from its parent before teardown. The order is: remove from
                // the parent, remove child views, then destroy.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
            }
            webView.removeAllViews();
            // destroy is the last call, and the instance must not be used after it. Its entry in
            // webViews stays until the reference is cleared.
            webView.destroy();
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }

    public static void removeJsInterfaces(WebView webView) {
        long startTime = System.currentTimeMillis();

        // Only below API 17 does this remove three JavaScript interfaces under decoded names. On
        // newer versions it does nothing.
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }

        long costTime = System.currentTimeMillis() - startTime;
        if(costTime > 1766138892389L) {
            StringBuilder builder = new StringBuilder();
            builder.append(costTime).append("");
            System.out.println(builder.toString());
        }

    }


}
