/*
 * Tests the product details screen against the catalog store: prices and sale markings,
 * variations, stock limits on adding to the cart, related products, and opening a product from a
 * cart line. Each test launches the screen from productIntent and waits for fields filled by
 * loads, such as the SKU, before checking. choose drives an attribute's popup menu. nextOf yields
 * the started intent for the given screen class, which the test then launches.
 */
package com.obvomex.app12380.Home.activity

import android.graphics.Paint
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductDetailsActivityTest : CatalogTestSupport() {

    private fun ProductDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the value of attribute row [key] and picks [value] from its menu. */
    private fun ProductDetailsActivity.choose(key: String, value: String) {
        val table = findViewById<ViewGroup>(R.id.properties_grid)
        val row = (0 until table.childCount).map { table.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.key).text == key }
        row.findViewById<View>(R.id.value).performClick()
        idle()
        // The popup's content is a ListView whose items are MenuItem entries.
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        val pos = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).title == value }
        // Clicks through the list's item-click path with the row's own view, position and id.
        menu.performItemClick(menu.adapter.getView(pos, null, menu), pos, menu.adapter.getItemId(pos))
    }

    /** A simple product on sale: name, sale and struck regular price, picture, attributes, stock, rating bars, its reviews. */
    @Test
    fun showsProduct() {
        val screen = launch<ProductDetailsActivity>(productIntent("Bags", 31, "Canvas Backpack"))
        val reviews = screen.findViewById<ListView>(R.id.reviewListView)
        // The reviews, the review count and the SKU fill in after separate loads, so all three are
        // awaited.
        waitFor { reviews.adapter != null && screen.text(R.id.totalReview) != "" && screen.text(R.id.productSku) != "" }
        assertEquals("Canvas Backpack", screen.text(R.id.productName))
        assertEquals("$ 29.00", screen.text(R.id.productPrice))
        val regular = screen.findViewById<TextView>(R.id.productDiscountPrice)
        assertEquals("$ 35.00", regular.text.toString())
        // Masks paintFlags so that only the strike-through bit is compared.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, regular.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.saleLabel).visibility)
        assertEquals(1, screen.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        val info = screen.findViewById<ViewGroup>(R.id.additionalInfoTable)
        // The attribute table has a single row, with its name and comma-joined values on two
        // lines.
        assertEquals(listOf("Color:\nBlack,Blue"), (0 until info.childCount).map { info.getChildAt(it).findViewById<TextView>(R.id.value).text.toString() })
        assertEquals(app.getString(R.string.instock), screen.text(R.id.stockStatus))
        assertEquals(app.getString(R.string.addToCart), screen.text(R.id.addToCart))

        // One four-star and one one-star review: (4 + 1) / 2 = 2.5.
        assertEquals("2.5", screen.text(R.id.totalRating))
        assertEquals("2 reviews", screen.text(R.id.totalReview))
        assertEquals(listOf("0", "1", "0", "0", "1"), listOf(R.id.fiveStarReviewCount, R.id.fourStarReviewCount,
            R.id.threeStarReviewCount, R.id.twoStarReviewCount, R.id.oneStarReviewCount).map { screen.text(it) })
        // A count of 1 out of 2 reviews gives progress 100, so a bar is not the share of all
        // reviews, which would be 50.
        assertEquals(listOf(0, 100, 100), listOf(R.id.fiveStarProgressBar, R.id.fourStarProgressBar, R.id.oneStarProgressBar)
            .map { screen.findViewById<ProgressBar>(it).progress })
        assertEquals(setOf("Ivan", "Jane Doe"), (0 until reviews.adapter.count)
            .map { reviews.adapter.getView(it, null, reviews).findViewById<TextView>(R.id.userName).text.toString() }.toSet())
        // With two reviews, the view-all button stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.viewAllReviewVtn).visibility)
    }

    /** The tee opens on its default Red/M; Blue/M is out of stock; Blue/L brings its sale price and stock. */
    @Test
    fun variationPicksPriceAndStock() {
        val screen = launch<ProductDetailsActivity>(productIntent("T-shirts", 11, "Classic Cotton T-shirt"))
        // Waits for both attribute rows and for the default Red/M variation's SKU.
        waitFor { screen.findViewById<ViewGroup>(R.id.properties_grid).childCount == 2 && screen.text(R.id.productSku).endsWith("RED-M") }
        assertEquals("$ 19.99", screen.text(R.id.productPrice))
        assertEquals(app.getString(R.string.addToCart), screen.text(R.id.addToCart))

        screen.choose("Color", "Blue")
        assertEquals("SKU: TS-CLASSIC-BLUE-M", screen.text(R.id.productSku))
        // Out-of-stock shows on the add button's label.
        assertEquals(app.getString(R.string.outOfStock), screen.text(R.id.addToCart))

        screen.choose("Size", "L")
        assertEquals("SKU: TS-CLASSIC-BLUE-L", screen.text(R.id.productSku))
        // Blue/L is on sale: 15.99 as the price, and the regular 19.99 in the struck field.
        assertEquals("$ 15.99", screen.text(R.id.productPrice))
        assertEquals("$ 19.99", screen.text(R.id.productDiscountPrice))
        assertEquals(app.getString(R.string.addToCart), screen.text(R.id.addToCart))
        assertEquals(app.getString(R.string.instock), screen.text(R.id.stockStatus))
    }

    /** Boots with 3 in stock: each add goes to the cart as one line, the badge counts it, a 4th add is refused. */
    @Test
    fun addToCartUpToStock() {
        val toBoots = productIntent("Shoes", 20, "Leather Boots")
        // Four launches of the same boots screen: time is 0 to 3.
        repeat(4) { time ->
            val screen = launch<ProductDetailsActivity>(toBoots)
            val add = screen.findViewById<TextView>(R.id.addToCart)
            waitFor { add.visibility == View.VISIBLE && add.isClickable && screen.text(R.id.productSku) != "" }
            // The badge is hidden while the cart is empty and reads 1 afterwards, because repeated
            // adds stay one line: it counts lines, not quantity.
            assertEquals(if (time == 0) View.GONE else View.VISIBLE, screen.findViewById<View>(R.id.marker).visibility)
            if (time > 0) assertEquals("1", screen.text(R.id.marker))
            add.performClick()
            // Each of the first three adds opens the cart, which is launched before the next
            // round.
            if (time < 3) launch<CartActivity>(nextOf(screen, CartActivity::class.java))
            else {
                // The fourth add would exceed the 3 in stock, so no screen starts and a toast
                // refuses it.
                assertNull(shadowOf(screen).nextStartedActivity)
                assertEquals("Not in stock", ShadowToast.getTextOfLatestToast())
            }
        }
        val lines = SharedPreference.getInstance().cartProductsArrayList
        // One line for product 106 with quantity 3.
        assertEquals(listOf(106 to 3), lines.map { it.id to it.quantity })
    }

    /** A related product's picture opens that product. */
    @Test
    fun relatedOpensAnotherProduct() {
        val screen = launch<ProductDetailsActivity>(productIntent("Bags", 31, "Canvas Backpack"))
        val related = screen.findViewById<RecyclerView>(R.id.relatedProdRV)
        waitFor { related.adapter != null }
        val rows = boundRows(related)
        assertEquals(listOf("Travel Duffel Bag"), rows.map { it.findViewById<TextView>(R.id.productName).text.toString() })
        // Tapping a related product's picture opens another details screen.
        rows[0].findViewById<View>(R.id.blogImage).performClick()
        val other = launch<ProductDetailsActivity>(nextOf(screen, ProductDetailsActivity::class.java))
        waitFor { other.text(R.id.productSku) != "" }
        assertEquals("Travel Duffel Bag", other.text(R.id.productName))
        assertEquals("$ 58.00", other.text(R.id.productPrice))
    }

    /** The tee in the cart as Red/M: its picture there opens it with that picture and the tee's reviews. */
    @Test
    fun cartLineOpensItsProductWithPictureAndReviews() {
        val screen = launch<ProductDetailsActivity>(productIntent("T-shirts", 11, "Classic Cotton T-shirt"))
        val add = screen.findViewById<TextView>(R.id.addToCart)
        waitFor { add.isClickable && screen.text(R.id.productSku).endsWith("RED-M") }
        add.performClick()
        val cart = launch<CartActivity>(nextOf(screen, CartActivity::class.java))
        val lines = cart.findViewById<RecyclerView>(R.id.cartRecyclerView)
        waitFor { lines.childCount == 1 }
        lines.getChildAt(0).findViewById<View>(R.id.blogImage).performClick()
        val toLine = nextOf(cart, ProductDetailsActivity::class.java)
        // The cart line passes its variation's picture URL, the red tee, under
        // ProductsActivity.IMAGE_URL in the Constants.EXTRAS bundle.
        assertTrue(toLine.getBundleExtra(Constants.EXTRAS)!!.getString(ProductsActivity.IMAGE_URL)!!.contains("tshirt-classic-red"))
        val line = launch<ProductDetailsActivity>(toLine)
        waitFor { line.text(R.id.totalReview) != "" }
        // The tee's own reviews load on the screen opened from the cart line.
        assertEquals("5 reviews", line.text(R.id.totalReview))
    }
}
