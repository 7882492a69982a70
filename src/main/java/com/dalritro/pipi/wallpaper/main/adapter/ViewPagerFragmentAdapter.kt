/*
 * Backs a ViewPager2 with fragment instances supplied by the caller and kept in an in-memory list.
 * createFragment and getItemCount read that list directly. The secondary constructors choose a
 * child fragment manager for nested pagers or the activity's manager.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private val fragments = mutableListOf<Fragment>()

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceFragments(fragments: List<Fragment>): ViewPagerFragmentAdapter {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        this.fragments.add(fragment)
        return this
    }
}
