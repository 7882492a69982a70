/*
 * Binds the widget configuration layout, a FrameLayout root holding a text field and an add
 * button, to typed fields. inflate always inflates detached and attaches by hand when asked, and
 * bind then checks both views by id. A missing view throws a NullPointerException carrying its
 * resource name rather than building a partial binding.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

/** View binding of layout app_widget1_configure (what the ViewBinding generator makes of it). */
public final class AppWidget1ConfigureBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final EditText appwidgetText;

    @NonNull
    public final Button addButton;

    /**
     * Private, reached only from bind once both views have been found.
     */
    private AppWidget1ConfigureBinding(@NonNull FrameLayout rootView, @NonNull EditText appwidgetText,
            @NonNull Button addButton) {
        this.rootLayout = rootView;
        this.appwidgetText = appwidgetText;
        this.addButton = addButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout's own root because attachToRoot is false; the step below then adds it
        // to the parent.
        View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppWidget1ConfigureBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup; on a break it identifies the absent view.
        int id;
        missingId: {
            id = R.id.appwidget_text;
            EditText appwidgetText = rootView.findViewById(id);
            if (appwidgetText == null) {
                break missingId;
            }

            id = R.id.add_button;
            Button addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            // The cast is not checked against the layout, so a root that is not a FrameLayout
            // throws ClassCastException.
            return new AppWidget1ConfigureBinding((FrameLayout) rootView, appwidgetText, addButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
