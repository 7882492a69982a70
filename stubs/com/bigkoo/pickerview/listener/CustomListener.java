// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date and time picker built from NumberPickers in a Dialog.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the custom layout once it is inflated, to set up its own views. */
public interface CustomListener {
    void customLayout(View v);
}
