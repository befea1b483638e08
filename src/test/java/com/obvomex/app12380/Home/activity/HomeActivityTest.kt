/*
 * Drives the home screen that openHome reaches through Splash, covering its dashboard sections,
 * navigation drawer and toolbar. For each, the test checks the texts shown and the intents each
 * tap starts. Dashboard rows are reached by adapter position and scrolled into place before
 * reading, and texts are collected only from views on screen. Drawer rows are read as the
 * multi-level list draws them and tapped by index, and the drawer's slide is advanced by hand
 * until it settles. assertOpens checks that an intent targets a screen and carries given extras
 * inside one named bundle.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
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
        // Each section's visible texts are gathered once, indexed by dashboard position.
        val texts = (0 until dashboardOf(home).adapter!!.itemCount).map { shownTexts(dashboardRow(home, it)) }
        // store.json's sections in their positions: banner, categories, three product sections,
        // recently viewed, cart (shown when it holds products), sticky-post slider, posts, blog
        // topics, latest posts, pages, web view; then the powered-by and social rows
        val banner = dashboardRow(home, 0).findViewById<ViewPager>(R.id.viewPager)
        // The banner row holds four pages.
        assertEquals(4, banner.adapter!!.count)
        // waitFor returns whether the pager reached page 1 within 8 seconds, so the assertion
        // fails if it never gets there.
        assertTrue(waitFor(8_000) { banner.currentItem == 1 })   // the banner moves on by itself
        assertTrue(texts[0].contains("Summer sale"))
        assertTrue(texts[1].containsAll(listOf("Shop by category", "Clothing", "Shoes", "Accessories")))
        assertTrue(texts[2].containsAll(listOf("New arrivals", "Wool Beanie")))
        assertTrue(texts[3].containsAll(listOf("On sale", "Logo T-shirt", "$ 11.50")))
        assertTrue(texts[4].containsAll(listOf("Featured", "Leather Boots", "$ 120.00")))
        // (5: recently viewed follows the products this device has opened)
        assertEquals(SharedPreference.getInstance().cartProductsArrayList.isNullOrEmpty(), !texts[6].contains("Your cart"))
        assertTrue(texts[7].containsAll(listOf("The summer collection is here", "How to pick a hoodie")))
        // The sticky-post slider holds two pages.
        assertEquals(2, dashboardRow(home, 7).findViewById<ViewPager>(R.id.blogViewPager).adapter!!.count)
        assertTrue(texts[8].containsAll(listOf("Popular posts", "Our new store opens")))
        assertTrue(texts[9].containsAll(listOf("Blog topics", "News", "Style Guide")))
        assertTrue(texts[10].containsAll(listOf("Latest posts", "Caring for leather boots")))
        assertTrue(texts[11].containsAll(listOf("About Us", "Shipping & Returns", "See All Pages")))
        // The web-view section loads the About Us page under the store's base URL.
        assertEquals(store.baseUrl + "/page/about-us/",
            shadowOf(dashboardRow(home, 12).findViewById<WebView>(R.id.cmswebview)).lastLoadedUrl)
        // The powered-by row's first child is a visible image.
        assertTrue((dashboardRow(home, 13) as ViewGroup).getChildAt(0).let { it is ImageView && it.isShown })
        assertTrue(dashboardRow(home, 14).findViewById<View>(R.id.facebook).isShown)
        // The Facebook icon shows and the LinkedIn one does not.
        assertFalse(dashboardRow(home, 14).findViewById<View>(R.id.linkdIn).isShown)
    }

    @Test
    fun drawerListsMenuAndFixedEntriesExpandsGroupsAndOpensCategories() {
        val home = openHome()
        // The search bar is opened first, so that opening the drawer can be seen to collapse it.
        home.findViewById<View>(R.id.searchProductsLay).performClick()
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(drawerSettles(home, true))
        // opening the drawer collapses the search bar
        assertFalse(home.findViewById<View>(R.id.searchParentlay).isShown)
        assertTrue(home.findViewById<View>(R.id.searchProductsLay).isShown)
        // the store's main menu (categories, a product, a blog category, a page, a custom link),
        // then Blogs and the account entries: a guest sees Login, not My Orders / My Account
        assertEquals(listOf("Clothing" to true, "Shoes" to true, "Leather Boots" to true, "News" to true,
            "About Us" to true, "Contact" to true, "Blogs" to true, "My Orders" to false, "Login" to true,
            "My Account" to false, "Share App" to true), drawerRows(home))

        tapRow(home, 0)
        // Tapping Clothing expands it in place: its children follow it and push Shoes down, and
        // the drawer stays open.
        assertEquals(listOf("Clothing", "T-shirts", "Hoodies", "Shoes"), drawerRows(home).take(4).map { it.first })
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START))

        // After the expansion, row 2 is Hoodies.
        tapRow(home, 2)
        val next = nextStarted(home)
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        val products = launch<ProductsActivity>(next)
        val grid = products.findViewById<RecyclerView>(R.id.main_recycler)
        assertTrue(waitFor { shownTexts(grid).containsAll(listOf("Zip Hoodie", "Pullover Hoodie")) })
        assertFalse(shownTexts(grid).contains("Logo T-shirt"))
        // Opening a category also closes the drawer.
        assertTrue(drawerSettles(home, false))
    }

    /**
     * Each listed extra is looked up in the bundle stored under bundleKey, with its key as the
     * failure message; extras not listed are not checked.
     */
    private fun assertOpens(next: Intent, screen: Class<*>, bundleKey: String, vararg extras: Pair<String, Any?>) {
        assertEquals(screen.name, next.component!!.className)
        for ((k, v) in extras) assertEquals(k, v, next.getBundleExtra(bundleKey)!!.get(k))
    }

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val home = openHome()
        fun tap(label: String): Intent {
            // indexOfFirst gives -1 for a label that is not in the drawer, and tapRow has no row
            // to tap for it.
            val i = drawerRows(home).indexOfFirst { it.first == label }
            tapRow(home, i)
            return nextStarted(home)
        }
        val boots = tap("Leather Boots")
        assertEquals(ProductDetailsActivity::class.java.name, boots.component!!.className)
        // A product entry passes the Product itself, serialized, under ProductsActivity.PRODUCT.
        assertEquals(106, (boots.getBundleExtra(Constants.EXTRAS)!!.getSerializable(ProductsActivity.PRODUCT) as Product).id)
        assertOpens(tap("News"), BlogActivity::class.java, "blogs", Constants.CATEGORIES_ID to "51", Constants.SECTION_NAME_LABEL to "News")
        assertOpens(tap("About Us"), WebViewActivity::class.java, "extra", "link" to store.baseUrl + "/page/about-us/", "slug" to "About Us")
        // a custom menu link relative to the store's home
        assertOpens(tap("Contact"), WebViewActivity::class.java, "extra", "link" to store.baseUrl + "/page/contact/")
        assertOpens(tap("Blogs"), BlogActivity::class.java, "blogs", Constants.SECTION_NAME_LABEL to "Blogs")
        val share = tap("Share App")
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share App wraps a send intent in a chooser, and its text ends with this app's package
        // id.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + home.packageName))
        assertEquals(LoginActivity::class.java.name, tap("Login").component!!.className)
        // Opening Login also finishes Home.
        assertTrue(home.isFinishing)
    }

    @Test
    fun dashboardTapsOpenTheirScreens() {
        val home = openHome()
        /** Taps [text] in section [row], or the view [id] of the list item that shows it. */
        fun tap(row: Int, text: String, id: Int? = null): Intent {
            // Each tap waits for HomeFragment's static click flag to clear, so a click still in
            // progress does not swallow this one.
            waitFor { !HomeFragment.clickInProgress }
            var v = viewWithText(dashboardRow(home, row), text)!!
            if (id != null) {
                // Climbs from the matched text to the list item, the view whose parent is a
                // RecyclerView, then finds [id] inside that item.
                while (v.parent !is RecyclerView) v = v.parent as View
                v = v.findViewById(id)
            }
            v.performClick()
            return nextStarted(home)
        }
        /** Taps banner page [i]. */
        fun banner(i: Int): Intent {
            waitFor { !HomeFragment.clickInProgress }
            val pager = dashboardRow(home, 0).findViewById<ViewPager>(R.id.viewPager)
            (pager.adapter!!.instantiateItem(pager, i) as View).findViewById<View>(R.id.blogImage).performClick()
            return nextStarted(home)
        }
        // the product banner opens that product with its name and price, the category banner its list under its name
        val summer = launch<ProductDetailsActivity>(banner(0))
        // The SKU fills in only once the product has loaded, so name and price are read after
        // that.
        assertTrue(waitFor { summer.findViewById<TextView>(R.id.productSku).text.isNotEmpty() })
        assertEquals(listOf("Classic Cotton T-shirt", "$ 19.99"), listOf(R.id.productName, R.id.productPrice)
            .map { summer.findViewById<TextView>(it).text.toString() })
        assertOpens(banner(1), ProductsActivity::class.java, "extra", Constants.TITLE to "Shoes", Constants.CATEGORY_ID to 20)
        assertOpens(tap(1, "Shoes", R.id.blogImage), ProductsActivity::class.java, "extra", Constants.TITLE to "Shoes", Constants.CATEGORY_ID to 20)
        assertEquals(CategoryListActivity::class.java.name, tap(1, "View all").component!!.className)
        assertOpens(tap(3, "View all"), ProductsActivity::class.java, Constants.DASHBOARD,
            Constants.SECTION_NAME to "sale_products", Constants.SECTION_NAME_LABEL to "On sale")
        assertOpens(tap(8, "Our new store opens", R.id.blogImage), WebViewActivity::class.java, "extra",
            "blogs" to store.baseUrl + "/blog/new-store-opening/", "type" to "Blog", "date" to "2023-12-01T08:00:00")
        assertOpens(tap(11, "Contact"), WebViewActivity::class.java, "extra", "link" to store.baseUrl + "/page/contact/", "slug" to "Contact")
        assertEquals(AllPagesActivity::class.java.name, tap(11, "See All Pages").component!!.className)
        dashboardRow(home, 14).findViewById<View>(R.id.facebook).performClick()
        // The social icon starts an intent whose data is the store's Facebook address.
        assertEquals("https://facebook.example/obvomex", nextStarted(home).dataString)
        // last: a product card starts a shared-element transition, which holds Home's layout until it returns
        val tee = tap(3, "Logo T-shirt", R.id.blogImage)
        assertEquals(ProductDetailsActivity::class.java.name, tee.component!!.className)
        // The card passes product 102 as a serialized Product.
        assertEquals(102, (tee.getBundleExtra(Constants.EXTRAS)!!.getSerializable(ProductsActivity.PRODUCT) as Product).id)
    }

    @Test
    fun toolbarCartAndSearchOpenTheirScreens() {
        val home = openHome()
        home.findViewById<View>(R.id.cart).performClick()
        assertEquals(CartActivity::class.java.name, nextStarted(home).component!!.className)

        home.findViewById<View>(R.id.searchProductsLay).performClick()
        val field = home.findViewById<EditText>(R.id.searchEditText)
        assertTrue(field.isShown)
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A blank keyword starts nothing.
        assertNull(shadowOf(home).nextStartedActivity)

        field.setText("hoodie")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = nextStarted(home)
        assertEquals("hoodie", next.getStringExtra("searchKeyword"))
        // A search passes the keyword as an extra and clears the field.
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
        // The first back press only closes the open drawer.
        home.onBackPressed()
        assertTrue(drawerSettles(home, false))
        assertFalse(home.isFinishing)
        home.onBackPressed()
        // The second press shows the tap-again toast and keeps Home; the third finishes it.
        assertEquals(home.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
