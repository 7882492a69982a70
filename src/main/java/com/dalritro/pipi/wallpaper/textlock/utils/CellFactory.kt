/*
 * Keeps nine cell texts, persisted in SPUtils as a JSON string list, and builds the nine CellModel
 * entries of a 3×3 grid from a view size and its paddings. The list is read lazily on first use
 * and then shared: getTexts hands out that same mutable list, setTextAt writes into it and saves
 * it, and createCells labels each cell from it.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

import unnamed.CellModel
import unnamed.StringDecoder

object CellFactory {

    private val textListKey = StringDecoder.decode("")

    private val textList by lazy {
        loadTexts()
    }

    private fun getTextAt(index: Int): String {
        return if (index < textList.size) textList[index] else ""
    }

    fun setTextAt(index: Int, text: String) {
        // Indexes at or beyond the list size are ignored, and nothing is saved for them.
        if (index < textList.size) {
            textList[index] = text
            saveTexts()
        }
    }

    private fun saveTexts() {
        SPUtils.getInstance().put(textListKey, GsonUtils.toJson(textList))
    }

    private fun loadTexts(): MutableList<String> {
        val json = SPUtils.getInstance().getString(textListKey)
        return try {
            // With no stored JSON, nine default texts are used; the same defaults are returned if
            // parsing throws.
            if (TextUtils.isEmpty(json)) {
                mutableListOf(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            } else {
                GsonUtils.fromJson(
                    json,
                    GsonUtils.getListType(String::class.java)) as MutableList<String>
            }
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            )
        }
    }

    fun getTexts(): MutableList<String> {
        return textList
    }

    fun createCells(
        width: Int,
        height: Int,
        padding_left: Int,
        padding_right: Int,
        padding_top: Int,
        padding_bottom: Int
    ): List<CellModel> {
        val mutableListOf = mutableListOf<CellModel>()

        // The usable width and height are each split into eight units, and cell centers sit at
        // units 1, 4 and 7; e.g. width 800 with no padding gives w = 100 and centers at x = 100,
        // 400 and 700.
        val w = (width - padding_left - padding_right) / 8.toFloat()
        val h = (height - padding_top - padding_bottom) / 8.toFloat()

        for (index in 0..8) {
            // Cells run row by row: index 5 gives column 2 and row 1.
            val column = index % 3
            val row = index / 3
            val centerX = padding_left + (column * 3 + 1) * w
            val centerY = padding_top + (row * 3 + 1) * h

            mutableListOf.add(CellModel(index, column, row, centerX, centerY, w, false, getTextAt(index)))
        }

        return mutableListOf
    }
}
