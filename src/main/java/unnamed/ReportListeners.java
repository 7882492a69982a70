package unnamed;

import org.json.JSONObject;

/** 上报请求的结果回调 */
public interface ReportListeners {

    interface Listener {
        /** success 为 false 时 code、message 为错误码与说明，data 为空对象 */
        void onReport(boolean success, String code, String message, JSONObject data);
    }
}
