/*
 * Bottom popup for picking a gender by tapping one of two images. A tap marks that image, unmarks
 * the other, and sends the choice to the server at once, with no confirm step. gender holds the
 * code of the last tap (1 or 2), becomes 3 when the request fails, and stays 0 if nothing was
 * tapped; onDismiss picks its toast from that code. initialGender only sets which image starts
 * checked, and it is what getGender and setGender read and write. So setGender changes the image
 * only if it is called before onCreate runs.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.AppStateManager as AppSession
import unnamed.EventTracker
import unnamed.GenderSelectListener
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

/**
 * 修改性别
 */
class GenderDialog(
    context: Context,
    initialGender: Int = 0,
    val listener: GenderSelectListener? = null
) :
    BaseBottomPopupView(context), NetworkCallbacks.JsonCallback {
    var mContext: Context = context
    private var initialGender: Int = initialGender
    /**
     * Code sent to the server: 0 for none, 1 or 2 from the two images, and 3 after a failed
     * request.
     */
    private var gender: Int = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onCreate() {
        super.onCreate()
        // Runs each time the popup content is created, before any tap, and stores false under a
        // preference key.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent
                (
                StringDecoder.decode(""), StringDecoder.decode(""), result = StringDecoder.decode("")
            )
        )
        // 初始化，设置选中的一个imageView，并设置点击事件
        when (initialGender) {
            // Any value other than 1 or 2 leaves both images as the layout draws them.
            1 -> findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            2 -> findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
        }
        findViewById<ImageView>(R.id.boysImge).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    result = StringDecoder.decode("")
                )
            )
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            gender = 1
            // Each tap posts right away, so tapping twice sends two requests.
            submitGender()
        }
        findViewById<ImageView>(R.id.girlImge).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    result = StringDecoder.decode("")
                )
            )
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
            gender = 2
            submitGender()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            this.listener?.onGenderSelected(null)
            dismiss()
        }
    }

    fun submitGender() {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), gender)
        }
        ApiClient().postGender(params, this)
    }

    override fun onFailure(response: JSONObject?) {
        // Marks the failure, so onDismiss shows the failure toast rather than a toast for a
        // choice.
        this.gender = 3
        this.listener?.onGenderSelected(null)
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent
                (
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                result = StringDecoder.decode("")
            )
        )
        // Shows a toast on every close. For example, tapping close with no earlier tap leaves
        // gender at 0, which reaches the else branch.
        when (this.gender) {
            1 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }


    override fun onSuccess(response: JSONObject?) {
        // Refreshes the stored user info before telling the listener. Any gender other than 1 gets
        // the second label.
        AppSession.fetchUserInfo()
        if (this.gender == 1) {
            this.listener?.onGenderSelected(StringDecoder.decode(""))
        } else {
            this.listener?.onGenderSelected(StringDecoder.decode(""))
        }
        dismiss()
    }


    /**
     * Returns the starting value, not the tapped one kept in gender.
     */
    fun getGender(): Int {
        return initialGender
    }

    fun setGender(gender: Int) {
        this.initialGender = gender
    }
}
