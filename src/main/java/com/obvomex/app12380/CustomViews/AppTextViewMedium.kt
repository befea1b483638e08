/*
 * TextView that shows its text in the Medium font from the app's assets. Inflation from XML uses
 * the AttributeSet constructors, and every constructor ends in init.
 */
package com.obvomex.app12380.CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView

class AppTextViewMedium: TextView {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    fun init(context: Context) {
        try {
            val typeface = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Medium.ttf")
            setTypeface(typeface)
        }catch (e: Exception) {
            Log.e("Tag", e.toString())
        }
    }
}
