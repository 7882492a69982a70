/*
 * Shows a centered popup for editing an app name, prefilled with appName and with the cursor at
 * its end. Cancel and close both dismiss without saving. Confirm runs saveAppName, which checks
 * the typed text and then either shows a toast or passes the new name and layoutPosition to
 * NameSaveCallback and dismisses.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_edit_app_name.*

import unnamed.EventTracker
import unnamed.StringDecoder

class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: NameSaveCallback,
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        editAppNameEditText.setText(appName)
        // Selecting at the text length puts the cursor after the last character, for example at
        // index 7 for a seven-character name.
        editAppNameEditText.setSelection(editAppNameEditText.text.toString().length)
        editAppNameCancel.setOnClickListener {
            dismiss()
        }
        editAppNameClose.setOnClickListener {
            dismiss()
        }
        editAppNameSure.setOnClickListener {
            saveAppName()
        }
    }

    private fun saveAppName() {
        // The text is read when confirm is clicked, so it holds the user's edits rather than
        // appName.
        val typed = editAppNameEditText.text.toString()
        if (!TextUtils.isEmpty(typed)) {
            // Names of 10 or more characters are rejected
            if (typed.length >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The caller gets back the layoutPosition it passed in, so it can tell which entry to
            // rename.
            callback?.onNameSaved(layoutPosition, typed)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun getImplLayoutId(): Int {
        // The views referenced through synthetic imports in onCreate come from this layout.
        return R.layout.dialog_edit_app_name
    }

    interface NameSaveCallback {
        fun onNameSaved(layoutPosition: Int, newName: String)
    }
}
