/*
 * Bottom popup that collects one line of text: a tap on tvLockDialog or the keyboard's Done action
 * runs submitInput, which passes non-blank trimmed text to callBack and closes the popup, or shows
 * a short toast and stays open when the field is blank.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R

import unnamed.StringDecoder

class EditText4LockDialog(
    context: Context,
    var callBack: (content: String) -> Unit) : BottomPopupView(context) {

    private fun submitInput() {
        // Trimming first means input made only of spaces counts as empty and never reaches
        // callBack.
        val trim = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(trim)) {
            callBack.invoke(trim)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener { submitInput() }
        findViewById<EditText>(R.id.edtLockDialog).let {
            it.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitInput()
                    // Returning true consumes Done; every other action returns false and keeps its
                    // default handling.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }
}
