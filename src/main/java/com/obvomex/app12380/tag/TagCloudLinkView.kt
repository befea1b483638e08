/*
 * Shows a list of tags as rows of TextViews that wrap onto new lines. drawTags rebuilds one child
 * per tag in list order; add only appends to the list, so new tags appear after the next drawTags,
 * while remove redraws by itself. onMeasure and onLayout run the same pass: children go left to
 * right with spacing between them. A child that would pass the usable width starts a new line,
 * unless it is the first child on its line.
 */
package com.obvomex.app12380.tag

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvomex.app12380.R

/**
 * Cloud of tags laid out left to right and wrapped onto new lines. add and remove change the list;
 * drawTags shows it.
 */
class TagCloudLinkView : ViewGroup {

    private val tagList = ArrayList<Tag>()

    val tags: List<Tag>
        get() = tagList

    /**
     * 6 dp in pixels; at density 2 that is 12 px, so tags get 24 px side padding and 12 px top and
     * bottom.
     */
    private val spacing = (6 * resources.displayMetrics.density).toInt()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun add(tag: Tag) {
        tagList.add(tag)
    }

    /**
     * Removes the tag at position, if there is one, and redraws.
     */
    fun remove(position: Int) {
        // Positions outside the list are ignored, and no redraw happens.
        if (position >= 0 && position < tagList.size) {
            tagList.removeAt(position)
            drawTags()
        }
    }

    fun drawTags() {
        // Every call throws away all children and builds them again from the list.
        removeAllViews()
        for (tag in tagList) {
            val text = TextView(context)
            text.text = tag.text
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            text.setTextColor(ContextCompat.getColor(context, R.color.tagTextClr))
            text.setBackgroundColor(ContextCompat.getColor(context, R.color.tagBackgroundClr))
            text.setPadding(2 * spacing, spacing, 2 * spacing, spacing)
            addView(text)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width limit, nothing ever wraps.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        var widest = 0
        // Example: maxWidth 300, spacing 12, widths 200 and 150. The first ends at x 212 with
        // widest 200. Since 212 + 150 > 300, the second starts a new line and ends at x 162, so
        // widest stays 200.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each tag may be at most the usable width and any height it needs.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // a tag that does not fit on the current line starts the next one
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            x += child.measuredWidth + spacing
            // The trailing gap after the last tag on a line does not count toward the width.
            widest = Math.max(widest, x - spacing)
            lineHeight = Math.max(lineHeight, child.measuredHeight)
        }
        val width = resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec)
        // y is the top of the last line, so its height is added to get the bottom.
        val height = resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Lines are broken again from the laid-out width by the same rule, so they match the
        // measured lines when this width equals the one measured against.
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            // Children are offset by the view's own padding.
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            lineHeight = Math.max(lineHeight, child.measuredHeight)
        }
    }
}
