package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件打点工具类
 * <p>
 * 提供统一的事件上报、标志记录等功能
 */
public class EventLogger {

    /**
     * 打点事件上报
     *
     * @param eventName 事件名称
     * @param eventKey  事件键
     * @param duration  时长
     */
    public static void logEvent(String eventName, String eventKey, long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), eventName);
            jsonObject.put(StringDecoder.decode(""), duration);
            jsonObject.put(StringDecoder.decode(""), eventKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdReporter.sendRaw(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 空事件上报
     */
    public static void logEmptyEvent() {
        JSONObject jsonObject = new JSONObject();
        AdReporter.sendRaw(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 自定义数据上报
     *
     * @param flags  标志位map（Boolean类型）
     * @param values 键值对map（String类型）
     */
    public static void logFlags(Map<String, Boolean> flags, Map<String, String> values) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Boolean> entry : flags.entrySet()) {
                String key = entry.getKey();
                boolean value = entry.getValue();
                jsonObject.put(StringDecoder.decode("") + key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                jsonObject.put(StringDecoder.decode("") + key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdReporter.sendRaw(StringDecoder.decode(""), jsonObject);
    }
}
