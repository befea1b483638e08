package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductsActivityTest : CatalogTestSupport() {

    /** As the dashboard's category tiles and the category tree open a category. */
    private fun category(title: String, id: Int): ProductsActivity {
        startApp()
        val extra = Bundle().apply { putString(Constants.TITLE, title); putInt(Constants.CATEGORY_ID, id) }
        return launch(Intent(app, ProductsActivity::class.java).putExtra("extra", extra))
    }

    /** 21 shoes: a full first page with a loading row, the last one on scrolling down, no loading row after it. */
    @Test
    fun categoryPages() {
        addCopies(106, 19)
        val screen = category("Shoes", 20)
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount > 0 }
        assertEquals(20, gridNames(grid).size)
        assertEquals(21, grid.adapter!!.itemCount)

        grid.scrollToPosition(20)
        waitFor { gridNames(grid).size == 21 }
        assertEquals(21, gridNames(grid).toSet().size)
        assertEquals(21, grid.adapter!!.itemCount)
    }

    @Test
    fun sortPriceLowToHigh() {
        val screen = category("Clothing", 10)
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount == 4 }
        assertEquals(listOf("Pullover Hoodie", "Classic Cotton T-shirt", "Logo T-shirt", "Zip Hoodie"), gridNames(grid))

        screen.findViewById<android.view.View>(R.id.sortLay).performClick()
        val sorts = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.timeSlotsRecyclerView)
        idle()
        val low = sorts.getChildAt(0).findViewById<TextView>(R.id.header_id)
        assertEquals(app.getString(R.string.price_low_to_high), low.text.toString())
        low.performClick()
        waitFor { grid.adapter!!.itemCount == 4 }
        assertEquals(listOf("Logo T-shirt", "Classic Cotton T-shirt", "Pullover Hoodie", "Zip Hoodie"), gridNames(grid))
    }

    /** Search opened from another screen, then a new keyword typed in the list's own search box. */
    @Test
    fun searchByKeyword() {
        startApp()
        val screen = launch<ProductsActivity>(Intent(app, ProductsActivity::class.java).putExtra("searchKeyword", "hoodie"))
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf("Pullover Hoodie", "Zip Hoodie"), gridNames(grid))
        assertEquals(app.getString(R.string.search_results), screen.findViewById<TextView>(R.id.toolbar_title).text.toString())

        screen.findViewById<ImageView>(R.id.search).performClick()
        val box = screen.findViewById<EditText>(R.id.searchEditText)
        box.setText("backpack")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf("Canvas Backpack"), gridNames(grid))
    }
}
