/*
 * Drives a five-column grid of island pets inside the given view and tracks which one is selected.
 * Taps on cells and setPetsByWidgetCode both write selectedIndex and the adapter's highlighted
 * position together, then call listener, with fromUser telling the two paths apart. The see-more
 * button expands the container by hiding the mask and itself. After reset empties the list,
 * getCurrentPet returns null until pets are set again.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(val activity: Activity, val petView: View) {

    val adapter = IslandMainPetAdapter()

    /**
     * Starts as a no-op, so selections made before a caller assigns it are dropped without error.
     */
    var listener: (index: Int, fromUser: Boolean) -> Unit = { _, _ -> }

    /**
     * Kept equal to adapter.selectedPosition; every method that changes one also sets the other.
     */
    var selectedIndex = 0

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).apply {
            layoutManager = GridLayoutManager(petView.context, 5)
            adapter = this@IslandMainPet.adapter
        }
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position] != null) {
                selectedIndex = position
                adapter.selectedPosition = position
                listener(position, true)
            }
        }
        // Expands the panel so that all pets are shown
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            petView.layoutParams = petView.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun reset() {
        selectedIndex = 0
        adapter.setList(arrayListOf())
        adapter.selectedPosition = 0
    }

    fun getCurrentPet(): IslandPetBean? {
        // Guards against an empty or shorter list: after reset the size is 0, so index 0 returns
        // null.
        if (selectedIndex >= adapter.data.size) {
            return null
        }
        return adapter.data[selectedIndex]
    }

    fun setPetsByWidgetCode(petsWithChequeredN: ArrayList<IslandPetBean>, widgetCode: String) {
        // Select the pet matching the widget code, or the first one if none matches
        val newIndex = petsWithChequeredN.indexOfFirst { it.pet.widgetCode == widgetCode }
            .takeIf { it >= 0 } ?: 0
        // The list is replaced before the index changes, so the listener below reads the new data.
        // For codes a, b, c and widgetCode b the index is 1; for an unknown code or an empty list
        // it is 0.
        adapter.setList(petsWithChequeredN)
        selectedIndex = newIndex
        adapter.selectedPosition = newIndex
        // Reports false here so listeners can tell a programmatic selection from a tap.
        listener(newIndex, false)
    }
}
