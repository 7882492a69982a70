// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date and time picker built from NumberPickers in a Dialog.
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
