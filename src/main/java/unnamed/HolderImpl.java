package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The app's own device and context service: its context and version; the records it is handed go to the log. */
public class HolderImpl implements Holder {

    private final Context context;

    /** {@code context}: null for the application's. */
    public HolderImpl(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context != null ? context : AppSdk.getAppContext();
    }

    /** Events go out at once: the app keeps none back. */
    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public void putData(String name, JSONObject data) {
        Logger.logDebug(name, String.valueOf(data));
    }

    @Override
    public String getSdkVersionName() {
        return AppPackageHelper.getVersionName(getContext(), getContext().getPackageName());
    }

    @Override
    public int getSDKVersionCode() {
        return AppPackageHelper.getVersionCode(getContext(), getContext().getPackageName());
    }
}
