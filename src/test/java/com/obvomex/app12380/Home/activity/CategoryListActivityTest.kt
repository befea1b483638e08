/*
 * Walks the category tree screen. After startApp, it opens CategoryListActivity with an empty
 * extra bundle and waits for the multi-level list to get its adapter. It then checks the rows and
 * breadcrumbs as the user descends into Clothing, opens a leaf, and climbs back through the root
 * crumb. Rows are read and tapped by name through the catalogue support helpers.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obvomex.app12380.R
import com.obvomex.app12380.breadcrumbs.krumbsview.KrumbsView
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.structure.MultiLevelListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryListActivityTest : CatalogTestSupport() {

    /** Dashboard "view all" of the categories: open Clothing, its crumbs, a leaf opens its products, the root crumb goes back up. */
    @Test
    fun treeWithBreadcrumbs() {
        startApp()
        val screen = launch<CategoryListActivity>(Intent(app, CategoryListActivity::class.java).putExtra("extra", Bundle()))
        val list = screen.findViewById<MultiLevelListView>(R.id.multiLevelMenu)
        val crumbs = screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
        // The tree arrives asynchronously, so rows are read only once an adapter is set.
        waitFor { list.adapter != null }
        assertEquals(listOf("Clothing", "Shoes", "Accessories"), rows(list))

        tapRow(list, "Clothing")
        assertEquals(listOf("T-shirts", "Hoodies"), rows(list))
        assertEquals(listOf("Categories", "Clothing"), crumbs.items.map { it.title })
        assertEquals(View.VISIBLE, crumbs.visibility)

        tapRow(list, "Hoodies")
        // A leaf row starts ProductsActivity with its title and category id inside the "extra"
        // bundle.
        val products = nextOf(screen, ProductsActivity::class.java).getBundleExtra("extra")!!
        assertEquals("Hoodies", products.getString(Constants.TITLE))
        assertEquals(12, products.getInt(Constants.CATEGORY_ID))

        crumbs.getChildAt(0).performClick()
        assertEquals(listOf("Clothing", "Shoes", "Accessories"), rows(list))
        // Back at the root, the breadcrumb bar hides again.
        assertEquals(View.GONE, crumbs.visibility)
    }
}
