package com.obvomex.app12380.Utils

import androidx.viewpager.widget.ViewPager

/**
 * Lets a ViewPager wrap around: a drag that cannot go past the last page jumps to the first one,
 * and a drag before the first page jumps to the last one.
 */
class CircularViewPagerHandler(private val viewPager: ViewPager) : ViewPager.OnPageChangeListener {
    private var selectedPage = 0
    private var dragging = false
    private var pageChanged = false
    private var scrolled = false

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (dragging && positionOffsetPixels != 0) scrolled = true
    }

    override fun onPageSelected(position: Int) {
        selectedPage = position
        pageChanged = true
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true
            pageChanged = false
            scrolled = false
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            val lastPage = (viewPager.adapter?.count ?: 0) - 1
            // The drag ended on the page it started from, at one end of the pager.
            if (dragging && !pageChanged && !scrolled && lastPage > 0) {
                if (selectedPage == lastPage) {
                    viewPager.setCurrentItem(0, false)
                } else if (selectedPage == 0) {
                    viewPager.setCurrentItem(lastPage, false)
                }
            }
            dragging = false
        }
    }
}
