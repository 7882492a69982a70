package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class AppSettingsLauncher {

    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    private static Intent createAppDetailsIntent(Context context) {
        final Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
        return intent;
    }

    /**
     * Opens the settings page for the current application, choosing a manufacturer
     * specific page where one is available.
     *
     * @param context     context; nothing is started unless it is an Activity
     * @param requestCode request code passed to startActivityForResult
     */
    public static void startPermissionSettings(Context context, int requestCode) {
        final Intent intent;
        if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = createClassIntent(context);
        } else
            if (manufacturer.contains(StringDecoder.decode(""))) {
                intent = createPackageExtraIntent(context);
            } else
                if (manufacturer.contains(StringDecoder.decode(""))) {
                    intent = createVendorIntent(context);
                } else
                    if (manufacturer.contains(StringDecoder.decode(""))) {
                        intent = createExtraComponentIntent(context);
                    } else
                        if (manufacturer.contains(StringDecoder.decode(""))) {
                            intent = createComponentIntent(context);
                        } else {
                            intent = createAppDetailsIntent(context);
                        }

        // If the manufacturer-specific page can't be started, open the generic
        // "application details" page for this app.
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } catch (Exception exception) {
            final Intent intentAppDetails = createAppDetailsIntent(context);
            ((Activity) context).startActivityForResult(intentAppDetails, requestCode);
        }
    }

    /**
     * Applies component and package name to an intent.
     *
     * @param context Context
     */
    private static Intent createComponentIntent(Context context) {
        final Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        if (isIntentResolvable(context, intent)) return intent;
        return createAppDetailsIntent(context);
    }

    private static Intent createPackageExtraIntent(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        if (isIntentResolvable(context, intent)) return intent;

        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        if (isIntentResolvable(context, intent)) return intent;

        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        if (isIntentResolvable(context, intent)) return intent;

        return createAppDetailsIntent(context);
    }

    private static Intent createClassIntent(Context context) {
        final Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        if (isIntentResolvable(context, intent)) return intent;
        return createAppDetailsIntent(context);
    }

    /**
     * Uses a component, but also provides the package name to it.
     *
     * @param context Context
     */
    private static Intent createExtraComponentIntent(Context context) {

        final Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));

        if (isIntentResolvable(context, intent)) return intent;

        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));

        if (isIntentResolvable(context, intent)) return intent;

        return createAppDetailsIntent(context);
    }

    /**
     * Convenience Method to check resolvable Intent
     *
     * @param context Context
     * @param intent  Intent
     */
    private static boolean isIntentResolvable(final Context context, final Intent intent) {

        final PackageManager packageManager = context.getPackageManager();

        /*  If there are no activities that can handle this intent, the caller falls back */
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Uses a package extra together with a component.
     *
     * @param context Context
     * @return Intent
     */
    private static Intent createVendorIntent(Context context) {
        final Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));

        if (isIntentResolvable(context, intent)) return intent;

        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));

        if (isIntentResolvable(context, intent)) return intent;

        return createAppDetailsIntent(context);
    }
}
