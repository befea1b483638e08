package com.obvomex.app12380.breadcrumbs.krumbsview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvomex.app12380.R
import com.obvomex.app12380.breadcrumbs.model.Krumb

/**
 * Breadcrumb bar: the titles of its items in a row, separated by arrows, the last one in bold.
 * Tapping any item but the last calls the previous-item listener with that item; the bar itself
 * does not change, the listener decides what to remove.
 */
class KrumbsView : LinearLayout {

    /**
     * The items in the order they were added.
     */
    val items = ArrayList<Krumb>()

    val size: Int
        get() = items.size

    private var previousItemClickListener: ((Krumb) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setOnPreviousItemClickListener(listener: (Krumb) -> Unit) {
        previousItemClickListener = listener
    }

    fun addItem(item: Krumb) {
        items.add(item)
        drawItems()
    }

    fun removeLastItem() {
        if (items.isNotEmpty()) {
            items.removeAt(items.size - 1)
            drawItems()
        }
    }

    fun removeAllItems() {
        items.clear()
        drawItems()
    }

    private fun drawItems() {
        removeAllViews()
        for (i in items.indices) {
            if (i > 0) {
                addView(crumbText("\u203A"))
            }
            val item = items[i]
            val text = crumbText(item.title)
            if (i == items.size - 1) {
                text.setTypeface(text.typeface, Typeface.BOLD)
            } else {
                text.setOnClickListener { previousItemClickListener?.invoke(item) }
            }
            addView(text)
        }
    }

    private fun crumbText(title: String): TextView {
        val text = TextView(context)
        text.text = title
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        text.setTextColor(ContextCompat.getColor(context, R.color.crumbTextClr))
        val padding = (6 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        return text
    }
}
