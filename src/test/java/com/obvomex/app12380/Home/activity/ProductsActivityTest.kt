/*
 * Drives ProductsActivity against the store server from CatalogTestSupport and checks what its
 * product grid shows for a category, a sort choice, a keyword search and a dashboard section. Each
 * test launches the activity with the extras the app uses for that case: category extras from
 * categoryIntent, a "searchKeyword" extra, or a DASHBOARD bundle. It then waits on the main looper
 * until the adapter fills and compares the names read through gridNames. Paging is driven by
 * scrolling to the last adapter row, which brings up the next page.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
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

    /**
     * startApp runs before the launch, so the category screen opens after the app's own start-up.
     */
    private fun category(title: String, id: Int): ProductsActivity {
        startApp()
        return launch(categoryIntent(title, id))
    }

    /** Scrolls to the last row and waits until the grid holds [names] products. */
    private fun RecyclerView.scrollDown(names: Int) {
        // The last adapter row is the loading row while another page may follow, so scrolling to
        // itemCount - 1 brings it into view; waitFor then polls until the names, which leave out
        // that row, reach the given count.
        scrollToPosition(adapter!!.itemCount - 1)
        waitFor { gridNames(this).size == names }
    }

    /** 40 shoes: two full pages, each followed by a loading row; the empty third page leaves the list as it is. */
    @Test
    fun categoryPages() {
        addCopies(106, 38)
        val screen = category("Shoes", 20)
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount > 0 }
        // The first page holds 20 products and one loading row, so itemCount is 21 while gridNames
        // counts 20.
        assertEquals(20, gridNames(grid).size)
        assertEquals(21, grid.adapter!!.itemCount)

        grid.scrollDown(40)
        // Checking the size of the set shows the second page added 20 new names and repeated none
        // from page one.
        assertEquals(40, gridNames(grid).toSet().size)
        assertEquals(41, grid.adapter!!.itemCount)

        grid.scrollDown(40)
        // The third scroll gets an empty page, so the loading row is dropped and itemCount falls
        // from 41 to 40 while the names stay at 40.
        waitFor { grid.adapter!!.itemCount == 40 }
        assertEquals(40, gridNames(grid).size)
        // The empty-list layout stays hidden because the grid still holds products.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.noProductsLay).visibility)
    }

    @Test
    fun sortPriceLowToHigh() {
        val screen = category("Clothing", 10)
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        // Category 10 holds exactly four products and shows no loading row, so itemCount reaching
        // 4 means the list has loaded.
        waitFor { grid.adapter!!.itemCount == 4 }
        assertEquals(listOf("Pullover Hoodie", "Classic Cotton T-shirt", "Logo T-shirt", "Zip Hoodie"), gridNames(grid))

        screen.findViewById<View>(R.id.sortLay).performClick()
        // The sort options sit in the latest dialog's list; idle lets that list lay out its rows
        // before getChildAt(0) reads the first one.
        val sorts = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.timeSlotsRecyclerView)
        idle()
        val low = sorts.getChildAt(0).findViewById<TextView>(R.id.header_id)
        assertEquals(app.getString(R.string.price_low_to_high), low.text.toString())
        low.performClick()
        waitFor { grid.adapter!!.itemCount == 4 }
        // The same four products come back, reordered by price.
        assertEquals(listOf("Logo T-shirt", "Classic Cotton T-shirt", "Pullover Hoodie", "Zip Hoodie"), gridNames(grid))
    }

    /** 21 boots found from another screen, most sold first on both pages; then a new keyword in the list's own search box. */
    @Test
    fun searchByKeyword() {
        addCopies(106, 20) { addProperty("total_sales", it) }
        startApp()
        val screen = launch<ProductsActivity>(Intent(app, ProductsActivity::class.java).putExtra("searchKeyword", "boots"))
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount > 0 }
        // Most sold first: copy 20 comes before copy 19.
        assertEquals(listOf("Leather Boots 20", "Leather Boots 19"), gridNames(grid).take(2))
        // The 21 boots span two pages of 20 and 1, so a scroll is needed to load the last one.
        grid.scrollDown(21)
        assertEquals(21, gridNames(grid).toSet().size)
        assertEquals("Leather Boots 1", gridNames(grid).last())

        screen.findViewById<ImageView>(R.id.search).performClick()
        val box = screen.findViewById<EditText>(R.id.searchEditText)
        box.setText("backpack")
        // IME_ACTION_SEARCH runs the box's search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { grid.adapter!!.itemCount == 1 }
        assertEquals(listOf("Canvas Backpack"), gridNames(grid))
    }

    /** The dashboard's "On sale" after browsing Shoes lists the whole store's sale. */
    @Test
    fun sectionAfterCategory() {
        // Browsing a category first shows that the later section launch is not narrowed to that
        // category.
        category("Shoes", 20)
        val sale = Bundle().apply { putString(Constants.SECTION_NAME, "sale_products"); putString(Constants.SECTION_NAME_LABEL, "On sale") }
        val screen = launch<ProductsActivity>(Intent(app, ProductsActivity::class.java).putExtra(Constants.DASHBOARD, sale))
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount > 0 }
        // The order is not checked, only which products the store-wide sale holds.
        assertEquals(setOf("Classic Cotton T-shirt", "Logo T-shirt", "Running Shoes", "Canvas Backpack"), gridNames(grid).toSet())
    }
}
