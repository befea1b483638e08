/*
 * Resizes the ListView while drawing so its height fits all rows at once.
 */
package com.obvomex.app12380.CustomViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ListView

class CustomListView(context: Context, attrs: AttributeSet) : ListView(context, attrs) {
    private var params: ViewGroup.LayoutParams? = null
    private var old_count = 0
    override fun onDraw(canvas: Canvas) {
        if (count != old_count) {
            old_count = count
            params = layoutParams
            // Every row is sized like the first child, plus one divider per row, so 5 rows of 100
            // px with 2 px dividers give 510 px.
            params!!.height = count * if (old_count > 0) getChildAt(
                0
            ).height else 0
            params!!.height += count * dividerHeight
            layoutParams = params
        }
        super.onDraw(canvas)
    }
}
