/*
 * Exposes two methods to JavaScript in a WebView. moveIntegral takes a URL from the passed JSON
 * and loads it into an ObservableWebView that it reads by reflection from a field of the current
 * top activity. rewardFreeChance adds a count from the JSON to the wallpaper free-use counter.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talratra.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    //在顶层Activity的WebView中加载传入的地址
    @JavascriptInterface
    public void moveIntegral(JSONObject jsonObject) throws JSONException {

        Activity topActivity = ActivityUtils.getTopActivity();
        String url = jsonObject.optString(StringDecoder.decode(""));
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            // getDeclaredField sees only fields declared on the activity's own class, so an
            // inherited field raises NoSuchFieldException; that, like a null top activity, is
            // swallowed by the catch.
            Field field = topActivity.getClass().getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            Object obj = field.get(topActivity);
            if (obj instanceof ObservableWebView) {
                // loadUrl is posted to the UI thread because JavaScript interface calls arrive on
                // a different thread.
                topActivity.runOnUiThread(() -> ((ObservableWebView)obj).loadUrl(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //增加免费试用次数
    @JavascriptInterface
    public void rewardFreeChance(JSONObject jsonObject) throws JSONException {

        // A missing key adds 0.
        int wallPaperFreeCount = jsonObject.optInt(StringDecoder.decode(""), 0);
        WallPaperModuleHelper.INSTANCE.addToCounter(wallPaperFreeCount);

    }

}
