/*
 * Shared JSON helpers plus a click helper for ConstraintLayout groups. One lazily created Gson
 * instance backs toJson and String.fromJson. The JSONObject helpers read one string field and
 * parse it with GsonUtils.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * Gson is built on first access and then reused by every helper here.
 */
private val gsonLazy = lazy { Gson() }
val gson: Gson
    get() = gsonLazy.value

fun Context.getDimenPixelSize(resId: Int): Int {
    return resources.getDimensionPixelSize(resId)
}

fun Any.toJson(): String = gson.toJson(this)

/**
 * The reified T supplies the element class at runtime that GsonUtils.getListType needs.
 */
inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    return GsonUtils.fromJson<ArrayList<T>>(
        optString(StringDecoder.decode("")),
        GsonUtils.getListType(T::class.java)
    )
}

inline fun <reified T> JSONObject.parseObject(): T {
    return GsonUtils.fromJson<T>(
        optString(StringDecoder.decode("")),
        T::class.java
    )
}

inline fun <reified T> String.fromJson(): T {
    // The anonymous TypeToken subclass keeps the full generic type, such as List<String>, which
    // T::class.java would lose.
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(this, type)
}

fun Group.setOnClickListenerForGroup(onClickListener: View.OnClickListener) {
    // Each view the group references gets the same listener, looked up from the group's root view.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(onClickListener)
    }
}
