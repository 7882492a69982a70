/*
 * Shows the editable list of shortcut slots, each pairing an original app with a user-chosen theme
 * icon and name. Taps open an app chooser for an empty slot, an image picker for the icon, a
 * rename dialog for the name, or clear the slot. Results come back through the two dialog
 * callbacks this adapter implements, or through the picker callback. Each change is passed to
 * quickIconView.updateQuickBean or resetBean instead of redrawing rows here. bindActivity must run
 * before any click.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import unnamed.ActivityNavigator
import com.blankj.utilcode.util.ImageUtils
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import com.luck.picture.lib.interfaces.OnResultCallbackListener as ImagePickCallback
import unnamed.PermissionRequester2
import unnamed.QuickIconView
import unnamed.StringDecoder

class CustomizeQuickIconAdapter(val quickIconView: QuickIconView) : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list), EditAppNameDialog.NameSaveCallback, CustomizeQuickAppChooseDlalog.OnAppSelectedListener {
    /**
     * Stays null until bindActivity is called. The click paths dereference it with !!, so a tap
     * before binding throws.
     */
    private var activity: Activity? = null

    override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        bindIcons(holder, bean)
        setupClickListeners(holder, bean)
    }

    /**
     * The position is the layoutPosition captured when the dialog opened. The bean in the list is
     * changed in place and then handed to quickIconView to apply.
     */
    override fun onNameSaved(position: Int, name: String) {
        val bean = getItem(position)
        bean.themeAppName = name
        quickIconView.updateQuickBean(position, bean)
    }

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun onItemSelected(position: Int, bean: CustomizeQuickBean) {
        quickIconView.updateQuickBean(position, bean)
    }

    /**
     * Both icons are reset to the placeholder and the clear button is hidden first, so a recycled
     * row starts clean. Each field of the bean then overrides the default only when it is set.
     */
    private fun bindIcons(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE
        if (bean.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(bean.themeAppIcon)
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName)).append(bean.themeAppName).setUnderline().create()
        }
        if (bean.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(bean.appIcon)
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = bean.appName
        }
        // The clear button shows only on filled slots, meaning slots that have a package assigned.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    // Once permission is granted, lets the user pick an image to use as the item's theme icon
    private fun requestPermissionAndPickImage(position: Int) {
        // The callback is built first and then handed to PermissionRequester2 through let. A
        // denial or a cancelled pick leaves the slot unchanged.
        object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                ActivityNavigator.openImagePicker(activity!!, object : ImagePickCallback<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        val bean = getItem(position)
                        // Only the first picked item is used. Its bitmap gets rounded corners with
                        // a 16dp radius converted to pixels, so at density 2.0 the radius is 32px.
                        bean.themeAppIcon = ImageUtils.toRoundCorner(ImageUtils.getBitmap(result!![0].getAvailablePath()), ConvertUtils.dp2px(16f).toFloat())
                        quickIconView.updateQuickBean(position, bean)
                    }

                    override fun onCancel() {
                    }
                })
            }

            override fun onDenied() {
            }
        }.let { PermissionRequester2.requestPermission(activity!!, it) }
    }

    /**
     * Listeners are rebound on each bind. The lambdas read holder.layoutPosition at click time, so
     * they target the row's current place, while bean is the one captured at bind time.
     */
    private fun setupClickListeners(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        if (TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                // Package names already in use, passed on to the chooser
                val items = ArrayList<String>()
                // Collects the package of every filled slot, so slots [a, empty, b] give [a, b].
                data.forEach {
                    if (!TextUtils.isEmpty(it.appPackName)) {
                        items.add(it.appPackName!!)
                    }
                }
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                // Neither the back key nor an outside tap dismisses the chooser, so it closes only
                // through its own UI. It reports back to onItemSelected.
                DialogBuilder.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(CustomizeQuickAppChooseDlalog(activity!!, holder.layoutPosition, items, this)).show()
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            // Editing the icon or the name is refused with a toast until the slot has an app.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            requestPermissionAndPickImage(holder.layoutPosition)
        }
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // The rename dialog starts from the current theme name and reports back to
            // onNameSaved. Back does not close it, but an outside tap is left at the builder's
            // default.
            DialogBuilder.Builder(activity).dismissOnBackPressed(false).asCustom(EditAppNameDialog(activity!!, holder.layoutPosition, bean.themeAppName, this)).show()
        }
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            // Clearing is left to quickIconView.resetBean. The adapter does not change the bean
            // itself.
            quickIconView.resetBean(holder.layoutPosition)
        }
    }

}
