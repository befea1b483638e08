package com.obvomex.app12380.Home.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.structure.MultiLevelListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : AppTestSupport() {

    @Test
    fun dashboardShowsEachSectionOfTheStore() {
        val home = openHome()
        val texts = (0 until dashboardOf(home).adapter!!.itemCount).map { shownTexts(dashboardRow(home, it)) }
        // store.json's sections in their positions: banner, categories, three product sections,
        // recently viewed and cart (both empty, so hidden), sticky-post slider, posts, blog topics,
        // latest posts, pages, web view; then the powered-by and social rows
        assertEquals(4, dashboardRow(home, 0).findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertTrue(texts[0].contains("Summer sale"))
        assertTrue(texts[1].containsAll(listOf("Shop by category", "Clothing", "Shoes", "Accessories")))
        assertTrue(texts[2].containsAll(listOf("New arrivals", "Wool Beanie")))
        assertTrue(texts[3].containsAll(listOf("On sale", "Logo T-shirt", "$ 11.50")))
        assertTrue(texts[4].containsAll(listOf("Featured", "Leather Boots", "$ 120.00")))
        assertEquals(emptyList<String>(), texts[5] + texts[6])
        assertTrue(texts[7].containsAll(listOf("The summer collection is here", "How to pick a hoodie")))
        assertEquals(2, dashboardRow(home, 7).findViewById<ViewPager>(R.id.blogViewPager).adapter!!.count)
        assertTrue(texts[8].containsAll(listOf("Popular posts", "Our new store opens")))
        assertTrue(texts[9].containsAll(listOf("Blog topics", "News", "Style Guide")))
        assertTrue(texts[10].containsAll(listOf("Latest posts", "Caring for leather boots")))
        assertTrue(texts[11].containsAll(listOf("About Us", "Shipping & Returns", "See All Pages")))
        assertEquals(store.baseUrl + "/page/about-us/",
            shadowOf(dashboardRow(home, 12).findViewById<WebView>(R.id.cmswebview)).lastLoadedUrl)
        assertTrue(dashboardRow(home, 13).isShown)
        assertTrue(dashboardRow(home, 14).findViewById<View>(R.id.facebook).isShown)
        assertFalse(dashboardRow(home, 14).findViewById<View>(R.id.linkdIn).isShown)
    }

    /** The drawer's rows as the multi-level list draws them: label and whether the row shows. */
    private fun drawerRows(home: HomeActivity): List<Pair<String, Boolean>> {
        val rows = home.findViewById<MultiLevelListView>(R.id.list_view).getChildAt(0) as ListView
        return (0 until rows.adapter.count).map {
            val row = rows.adapter.getView(it, null, rows)
            row.findViewById<TextView>(R.id.dataItemName).text.toString() to
                (row.findViewById<View>(R.id.mainLay).visibility == View.VISIBLE)
        }
    }

    @Test
    fun drawerListsMenuAndFixedEntriesExpandsGroupsAndOpensCategories() {
        val home = openHome()
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(drawerSettles(home, true))
        // the store's main menu (categories, a product, a blog category, a page, a custom link),
        // then Blogs and the account entries: a guest sees Login, not My Orders / My Account
        assertEquals(listOf("Clothing" to true, "Shoes" to true, "Leather Boots" to true, "News" to true,
            "About Us" to true, "Contact" to true, "Blogs" to true, "My Orders" to false, "Login" to true,
            "My Account" to false, "Share App" to true), drawerRows(home))

        val list = home.findViewById<MultiLevelListView>(R.id.list_view).getChildAt(0) as ListView
        shadowOf(list).performItemClick(0)
        assertEquals(listOf("Clothing", "T-shirts", "Hoodies", "Shoes"), drawerRows(home).take(4).map { it.first })
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START))

        shadowOf(list).performItemClick(2)
        val next = nextStarted(home)
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        val products = launch<ProductsActivity>(next)
        val grid = products.findViewById<RecyclerView>(R.id.main_recycler)
        assertTrue(waitFor { shownTexts(grid).containsAll(listOf("Zip Hoodie", "Pullover Hoodie")) })
        assertFalse(shownTexts(grid).contains("Logo T-shirt"))
        assertTrue(drawerSettles(home, false))
    }

    @Test
    fun toolbarSearchOpensProductListWithKeyword() {
        val home = openHome()
        home.findViewById<View>(R.id.searchProductsLay).performClick()
        val field = home.findViewById<EditText>(R.id.searchEditText)
        assertTrue(field.isShown)
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(home).nextStartedActivity)

        field.setText("hoodie")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = nextStarted(home)
        assertEquals("hoodie", next.getStringExtra("searchKeyword"))
        assertEquals("", field.text.toString())
        val grid = launch<ProductsActivity>(next).findViewById<RecyclerView>(R.id.main_recycler)
        assertTrue(waitFor { shownTexts(grid).containsAll(listOf("Zip Hoodie", "Pullover Hoodie")) })
        assertFalse(shownTexts(grid).contains("Running Shoes"))
    }

    @Test
    fun backClosesTheDrawerThenExitsOnTheSecondPress() {
        val home = openHome()
        home.drawer.openDrawer(GravityCompat.START)
        assertTrue(drawerSettles(home, true))
        home.onBackPressed()
        assertTrue(drawerSettles(home, false))
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertEquals(home.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
