/*
 * getItem and getCount forward to the abstract pair, so a subclass supplies pages only by position
 * and count. FragmentPagerAdapter keeps the fragments it has made and calls getItem only for a
 * position it has not created yet.
 */
package com.lanlatra.basic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager of fragments given by getItemFragment, getPageCount of them. The shown page gets the visible hint that
 * BaseFragment's lazy load waits for. Made with a fragment, the pages are that fragment's children.
 */
abstract class BaseDynamicFragmentPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    abstract fun getItemFragment(position: Int): Fragment

    abstract fun getPageCount(): Int

    override fun getItem(position: Int): Fragment = getItemFragment(position)

    override fun getCount(): Int = getPageCount()
}
