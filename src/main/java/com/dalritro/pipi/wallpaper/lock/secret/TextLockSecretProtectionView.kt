/*
 * Shows a security-question panel that either stores a question and answer or checks an entered
 * answer against the stored pair, and reports analytics events along the way. Construction reads
 * the mode attribute, inflates the child layout and then wires the question picker and the two
 * buttons. The chosen question is kept as an IssuesEnum in the tag of the issues text view, and
 * both button handlers read it from there together with the space-stripped answer. Outcomes reach
 * the host through SecretProtectionListener, which is set with setSecretProtectionListener.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {
    private var context: Context? = null
    /**
     * Read from the view's attributes; when true, confirm verifies and close goes straight to
     * onClose; when false, confirm saves and close opens the hint dialog.
     */
    private var settingMode = false

    /**
     * Stays null until setSecretProtectionListener is called; every call goes through ?., so
     * outcomes that happen before then are silently dropped.
     */
    private var listener: SecretProtectionListener? = null

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The order matters: setupIssues branches on settingMode and looks up child views, so the
        // attribute must be read and the layout inflated first.
        this.context = context
        readAttributes(attrs)

        inflateLayout()
        setupIssues()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        this.context = context
        readAttributes(attrs)
        inflateLayout()
        setupIssues()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Reads index 0 of the SecretProtectionView styleable and falls back to false when the
        // attribute is absent or attrs is null.
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        this.settingMode = a.getBoolean(0, false)
    }

    /**
     * Wires the question picker and starts with issues_1 in both text and tag, so the handlers'
     * cast of the tag to IssuesEnum has a value even if the user never opens the picker.
     */
    private fun setupIssues() {
        (this.findViewById(R.id.issuesPopLayout) as IssuesPopLayout).setListener(object :
            IssuesPopLayout.Listener {
            override fun onClose() {
                (this@TextLockSecretProtectionView.findViewById(R.id.issuesPopLayout) as IssuesPopLayout)
                    .setVisibility(GONE)
            }

            // Stores the key as the visible text and the enum itself as the tag, then hides the
            // popup; the save and verify handlers later read the tag back.
            override fun onSelect(issuesEnum: IssuesEnum) {
                (this@TextLockSecretProtectionView.findViewById(R.id.issues) as TextView).text =
                    issuesEnum.key
                (this@TextLockSecretProtectionView.findViewById(R.id.issues) as TextView).tag =
                    issuesEnum
                (this@TextLockSecretProtectionView.findViewById(R.id.issuesPopLayout) as IssuesPopLayout)
                    .setVisibility(GONE)
            }
        })
        (this.findViewById(R.id.issues) as TextView).text = IssuesEnum.issues_1.key
        (this.findViewById(R.id.issues) as TextView).tag = IssuesEnum.issues_1
        (this.findViewById(R.id.issues) as TextView).setOnClickListener(OnClickListener { showIssuesPopup() })

        if (this.settingMode) {
            bindVerifyClicks()
        } else {
            bindSettingClicks()
        }

        // The setVisibility override only reports later changes, so a view that is already visible
        // at construction reports its event here.
        if (this.visibility == VISIBLE) {
            showMessage(
                "",
                StringDecoder.decode(""),
            )
        }
    }

    private fun bindVerifyClicks() {
        (this.findViewById(R.id.confirm) as TextView).setOnClickListener(OnClickListener { onVerifyClick() })

        (this.findViewById(R.id.close) as ImageView).setOnClickListener(OnClickListener { handleCloseClick() })
    }

    private fun bindSettingClicks() {
        (this.findViewById(R.id.confirm) as TextView).setOnClickListener(OnClickListener { onSaveAnswerClick() })

        (this.findViewById(R.id.close) as ImageView).setOnClickListener(OnClickListener { onHintClick() })
    }

    private fun onSaveAnswerClick() {
        // Every space is removed, not just leading and trailing ones, so "my pet" is saved as
        // "mypet".
        val answer: String = (this.findViewById(R.id.answer) as EditText).getText()
            .toString().replace(" ", "")
        val issuesEnum = (this.findViewById(R.id.issues) as TextView).getTag() as IssuesEnum
        // An answer made only of spaces becomes empty here, so it is rejected rather than saved.
        if (TextUtils.isEmpty(answer)) {
            showMessage(
                StringDecoder.decode(
                    ""
                ),
                positive = StringDecoder.decode(""),
            )
            ToastUtils.showLong(
                StringDecoder.decode(
                    ""
                )
            )
        } else {
            // Persists the question key with the answer; onVerifyClick later compares against
            // getLockText and getLockExtra.
            TextLockManager.saveLockData(issuesEnum.key, answer)
            showMessage(
                StringDecoder.decode(
                    ""
                ),
                positive = StringDecoder.decode(""),
            )
            listener?.onSuccess()
        }
    }

    private fun onVerifyClick() {
        val issuesEnum = (this.findViewById(R.id.issues) as TextView).getTag() as IssuesEnum
        val answer: String = (this.findViewById(R.id.answer) as EditText).getText()
            .toString().replace(" ", "")
        if (TextUtils.isEmpty(answer)) {
            showMessage(
                StringDecoder.decode(
                    ""
                ),
                positive = StringDecoder.decode(""),
            )
            ToastUtils.showLong(
                StringDecoder.decode(
                    ""
                )
            )
        } else {
            // This event is sent before the comparison, so it is reported whether or not the
            // answer matches.
            showMessage(
                StringDecoder.decode(
                    ""
                ),
                positive = StringDecoder.decode(""),
            )
            // Both parts must match. With a stored pair of issues_1 and "mypet", picking issues_1
            // and typing "my pet" succeeds, while choosing another question with the same answer
            // fails.
            if (issuesEnum.key == TextLockManager.getLockText()
                && answer == TextLockManager.getLockExtra()
            ) {
                listener?.onSuccess()
            } else {
                ToastUtils.showLong(
                    StringDecoder.decode(
                        ""
                    )
                )
            }
        }
    }

    private fun onHintClick() {
        // Hides the keyboard first so it does not stay over the dialog.
        KeyboardUtils.hideSoftInput((this.findViewById(R.id.answer) as EditText))

        // Back and outside touches do not close the dialog, so the panel can only be closed
        // through the dialog's callback, which calls closeView.
        DialogBuilder.Builder(getContext())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                TextLockSecretProtectionHintDialog(
                    ActivityUtils.getTopActivity()
                ) { closeView() }
            )
            .show()
    }

    /**
     * Used from the hint dialog; it reports an event before telling the listener to close, unlike
     * handleCloseClick.
     */
    private fun closeView() {
        showMessage(
            StringDecoder.decode(""),
        )
        listener?.onClose()
    }

    /**
     * The close path in the other mode notifies the listener without reporting any event.
     */
    private fun handleCloseClick() {
        listener?.onClose()
    }

    private fun showIssuesPopup() {
        (this.findViewById(R.id.issuesPopLayout) as IssuesPopLayout).setVisibility(VISIBLE)
    }

    fun setSecretProtectionListener(l: SecretProtectionListener) {
        this.listener = l
    }

    /**
     * Each call with VISIBLE reports an event, even when the view was already visible; hiding the
     * view reports nothing.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            showMessage(
                "",
                StringDecoder.decode(""),
            )
        }
    }

    interface SecretProtectionListener {
        fun onSuccess()
        fun onClose()
    }

    // Reports an analytics event for this view.
    private fun showMessage(
        content: String,
        negative: String = StringDecoder.decode(
            ""
        ),
        positive: String = ""
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                content,
                negative,
                extra = positive
            )
        )
    }

    /**
     * Attaches the inflated children directly to this layout; every findViewById in this class
     * depends on it having run.
     */
    fun inflateLayout() {
        LayoutInflater.from(getContext())
            .inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }
}
