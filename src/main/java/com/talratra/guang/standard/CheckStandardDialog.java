package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the ad layer's integration checks (StandardCheckManager.describe(): each check, passed or not,
 * and what to do for the ones that are not) in a dialog the developer closes.
 */
public class CheckStandardDialog {

    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String description) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
