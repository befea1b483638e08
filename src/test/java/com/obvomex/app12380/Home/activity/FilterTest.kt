/*
 * Exercises the product list's filter screen end to end, with activities built by hand. Each
 * screen is created from the intent the previous one started, and the screen left behind is paused
 * and later resumed. A result from the term picker is handed back to the filter by hand. The price
 * bar is moved by synthetic touch events placed from its value range. The test checks that a price
 * ceiling and an attribute term narrow Clothing from four products to one, and then to none.
 */
package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import com.obvomex.app12380.filter.RangeSeekBar
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class FilterTest : CatalogTestSupport() {

    /**
     * The class comes from the intent's component, so any started intent can become a running
     * screen; idling lets its first posted work run.
     */
    private fun <T : Activity> start(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        idle()
        return c
    }

    /** Drags the price bar's upper thumb from [from] to [to] (the bar spans 1..10000 in a category). */
    private fun dragMax(bar: RangeSeekBar<*>, from: Double, to: Double) {
        // r is 10 density-independent pixels in pixels, taken as the thumb's inset at each end; x
        // maps a value linearly onto the track between them. With no padding, density 1 and width
        // 1000, value 1 lands at 10, value 10000 at 990, and value 20 at about 11.9.
        val r = 10 * bar.resources.displayMetrics.density
        fun x(v: Double) = (bar.paddingLeft + r + (v - 1) / 9999 * (bar.width - bar.paddingLeft - bar.paddingRight - 2 * r)).toFloat()
        val t = SystemClock.uptimeMillis()
        for ((action, v) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            // All three events share one timestamp at half the bar's height; DOWN must land on the
            // upper thumb, so [from] has to be where that thumb currently sits.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x(v), bar.height / 2f, 0))
        }
    }

    /** Opens the filter from the list, sets the upper price, picks [term] of the first attribute if given, applies. */
    private fun filter(list: ActivityController<ProductsActivity>, from: Double, to: Double, term: String?) {
        // Delayed main-looper work due within one second runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.get().findViewById<View>(R.id.filterLay).performClick()
        // The list is paused while Filter covers it and resumed only after the filter is applied.
        list.pause()
        val filter = start<Filter>(nextOf(list.get(), Filter::class.java))
        val rows = filter.get().findViewById<LinearLayout>(R.id.genericFiltersLay)
        // The attribute rows load asynchronously; this category is expected to show two.
        waitFor { rows.childCount == 2 }
        dragMax(filter.get().findViewById(R.id.rangeSeekbar), from, to)
        // The label shows the whole-number value, so 20.0 reads "20".
        assertEquals(to.toInt().toString(), filter.get().findViewById<TextView>(R.id.max).text.toString())
        if (term != null) {
            rows.getChildAt(0).performClick()
            val toBrands = nextOf(filter.get(), BrandsActivity::class.java)
            filter.pause()
            val brands = start<BrandsActivity>(toBrands).get()
            val terms = brands.findViewById<RecyclerView>(R.id.recycler)
            // The term picker fills in asynchronously; four terms are expected for the first
            // attribute.
            waitFor { terms.childCount == 4 }
            (0 until 4).map { terms.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text == term }
                .findViewById<CheckBox>(R.id.brandcheck).performClick()
            brands.findViewById<View>(R.id.brandAction).performClick()
            // The picker's result code and intent are passed to the filter by hand, since the two
            // screens were built separately.
            shadowOf(filter.get()).receiveResult(toBrands, shadowOf(brands).resultCode, shadowOf(brands).resultIntent)
            filter.resume()
            // Once back, the attribute row reads one term selected.
            assertEquals("1" + app.getString(R.string.selected), rows.getChildAt(0).findViewById<TextView>(R.id.select).text.toString())
        }
        filter.get().findViewById<View>(R.id.applyFilter).performClick()
        list.resume()
    }

    /** Clothing narrowed to blue up to 20 keeps one product; then up to 10 keeps none and shows the empty state. */
    @Test
    fun priceAndTermNarrowTheList() {
        startApp()
        val list = start<ProductsActivity>(categoryIntent("Clothing", 10))
        val grid = list.get().findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount == 4 }

        // The upper thumb starts at the 10000 end of the bar.
        filter(list, 10000.0, 20.0, "Blue")
        waitFor { grid.adapter!!.itemCount == 1 }
        assertEquals(listOf("Classic Cotton T-shirt"), gridNames(grid))

        // The drag starts at 20, where the previous filter left the ceiling, and goes down to 10.
        filter(list, 20.0, 10.0, null)
        val empty = list.get().findViewById<View>(R.id.noProductsLay)
        waitFor { empty.visibility == View.VISIBLE }
        // With nothing left, the empty-state layout shows and the grid holds no items.
        assertEquals(0, grid.adapter!!.itemCount)
    }
}
