package com.obvomex.app12380.drawer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Marks the depth of a drawer row. The row holders keep a reference to it; it draws nothing of
 * its own.
 */
class LevelBeamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
