package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one step of a load of the ad the ad server chose (AdLoadHelper): the request and the server's
 * answer, the step's code and message, the preparation, response and total times, and the steps' trace.
 */
public final class StepRecorder {

    private StepRecorder() {
    }

    public static void record(JSONObject params, JSONObject response, int code, String message,
                              long prepareTime, long responseTime, long totalTime, String trace) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecoder.decode(""), params);
            event.put(StringDecoder.decode(""), response);
            event.put(StringDecoder.decode(""), code);
            event.put(StringDecoder.decode(""), message);
            event.put(StringDecoder.decode(""), prepareTime);
            event.put(StringDecoder.decode(""), responseTime);
            event.put(StringDecoder.decode(""), totalTime);
            event.put(StringDecoder.decode(""), trace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdReporter.getInstance().sendEventDirect(StringDecoder.decode(""), event);
    }
}
