package com.obvomex.app12380.CustomViews

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Every item takes one span of the grid.
 */
class CustomSpanSize : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1
    }
}
