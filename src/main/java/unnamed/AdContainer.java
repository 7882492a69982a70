package unnamed;

import android.view.ViewGroup;

/** The view an ad position draws into (a FrameLayout of the screen or list item). */
public class AdContainer {

    private ViewGroup viewGroup;

    public AdContainer() {
    }

    public AdContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    /** Makes the render of a native ad of a given style; null means the network's own render. */
    public interface RenderCreator {
        AdRender create(int type, android.content.Context context, ViewGroup parent, AdDisplay display);
    }

    private RenderCreator renderCreator;

    public void type2Creator(RenderCreator creator) {
        this.renderCreator = creator;
    }

    public void attach(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    /** The id of the view the position draws into (null before it is attached). */
    public String getId() {
        return viewGroup != null ? String.valueOf(viewGroup.getId()) : null;
    }

    /** Whether the position's callback has been told the result (AdPreloader). */
    private boolean notified;

    public boolean isNotified() {
        return notified;
    }

    // the request info a position carries with its container (AdLoadManager3's reports and caches)
    private String containerId;
    private String extra;
    private String sceneName;
    private boolean cacheHit;
    private String key;
    private boolean poolDisabled;
    private String callbackId;

    /** A copy for a duplicated position: the same view and request info. */
    public AdContainer copy() {
        AdContainer copy = new AdContainer(viewGroup);
        copy.renderCreator = renderCreator;
        copy.containerId = containerId;
        copy.extra = extra;
        copy.sceneName = sceneName;
        copy.cacheHit = cacheHit;
        copy.key = key;
        copy.poolDisabled = poolDisabled;
        copy.callbackId = callbackId;
        return copy;
    }

    public String getContainerId() {
        return containerId != null ? containerId : getId();
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public boolean isCacheHit() {
        return cacheHit;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isPoolDisabled() {
        return poolDisabled;
    }

    public void setPoolDisabled(boolean poolDisabled) {
        this.poolDisabled = poolDisabled;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /** The request info as JSON text for the reports. */
    public String toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put(StringDecoder.decode(""), getContainerId());
            json.put(StringDecoder.decode(""), extra);
            json.put(StringDecoder.decode(""), sceneName);
            json.put(StringDecoder.decode(""), cacheHit);
            json.put(StringDecoder.decode(""), key);
            json.put(StringDecoder.decode(""), callbackId);
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }

    /** The splash shown in this container may stay as the SDK's click-eye window after it closes. */
    private boolean clickEyeEnabled;

    public boolean isClickEyeEnabled() {
        return clickEyeEnabled;
    }
}
