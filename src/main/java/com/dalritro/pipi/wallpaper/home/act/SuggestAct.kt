/*
 * Feedback screen that caps input at 50 characters, shows a running character count and sends
 * non-empty text through HomePresenter. A successful submit shows a toast and closes the screen.
 * The presenter is created in initPresenter, and the submit listener depends on it already
 * existing.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.RetryableView
import unnamed.StringDecoder

/**
 * 意见反馈
 */
class SuggestAct : BaseActivity(), RetryableView {

    /**
     * Assigned in initPresenter. Any use before that throws.
     */
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initPresenter() {
        super.initPresenter()
        presenter = HomePresenter(this)
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decode("")
    }

    override fun bindBackButton() {
        super.bindBackButton()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                // Truncation calls setText, which runs this watcher again with exactly 50
                // characters. That second pass takes the else branch and updates the counter, so
                // the count never shows more than 50.
                if (str.length > 50) {
                    val str1 = str.subSequence(0, 50)
                    edtSuggestInput.setText(str1.toString())
                    // Moves the cursor to the end, since setText would otherwise leave it at the
                    // start.
                    edtSuggestInput.setSelection(str1.toString().length)
                } else {
                    tvSuggestNum.text = "${str.length}${StringDecoder.decode("")}"
                }
                updateSubmitButton(edtSuggestInput.text.toString())
            }

        })
        // The button stays clickable even when it shows the empty-state background, so emptiness
        // is checked again here.
        tvSuggestSubmit.setOnClickListener {
            val content = edtSuggestInput.text.toString()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                presenter.postSuggest(content)
            }
        }
    }

    /**
     * Called back by the presenter after posting. It closes the screen.
     */
    override fun onSubmitSuccess() {
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun finishRefresh(code: Int) {

    }

    /**
     * Only swaps the background to show whether there is text. It does not enable or disable the
     * button.
     */
    private fun updateSubmitButton(text: String) {
        if (text.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

}
