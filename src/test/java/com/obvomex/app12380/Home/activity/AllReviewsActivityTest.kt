/*
 * Adds 20 copies of the first stored review before the tee's screen opens. Tapping "view all" must
 * show rating 4.8, 25 reviews and 22 five-star reviews. The list must load 20 distinct reviewers
 * first, then all 25 after scrolling to the end. Reaching the end again must toast that every
 * review is shown.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AllReviewsActivityTest : CatalogTestSupport() {

    /** The tee with 25 reviews: "view all" shows its rating, 20 reviews, the other 5 on scrolling, then the end is told. */
    @Test
    fun pagesThroughReviews() {
        val reviews = storeData().getAsJsonArray("reviews")
        val model = reviews[0].asJsonObject
        // The copies get ids 600 to 619 and reviewers Reader 1 to Reader 20, so each row's name is
        // distinct.
        repeat(20) { i -> reviews.add(model.deepCopy().apply { addProperty("id", 600 + i); addProperty("reviewer", "Reader ${i + 1}") }) }
        val product = launch<ProductDetailsActivity>(productIntent("T-shirts", 11, "Classic Cotton T-shirt"))
        val viewAll = product.findViewById<View>(R.id.viewAllReviewVtn)
        // Waits until the button is visible and the review total is filled in.
        waitFor { viewAll.visibility == View.VISIBLE && product.findViewById<TextView>(R.id.totalReview).text.isNotEmpty() }
        viewAll.performClick()

        val screen = launch<AllReviewsActivity>(nextOf(product, AllReviewsActivity::class.java))
        assertEquals("4.8", screen.findViewById<TextView>(R.id.totalRating).text.toString())
        assertEquals("25 reviews", screen.findViewById<TextView>(R.id.totalReview).text.toString())
        assertEquals("22", screen.findViewById<TextView>(R.id.fiveStarReviewCount).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.allReviewRV)
        fun names() = boundRows(list).map { it.findViewById<TextView>(R.id.userName).text.toString() }
        waitFor { list.adapter!!.itemCount > 0 }
        // Distinct names count the first page's rows, which must be 20.
        assertEquals(20, names().toSet().size)

        // Scrolling to the last loaded row must fetch the remaining 5.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { names().size >= 25 }
        assertEquals(25, names().toSet().size)
        assertEquals(25, list.adapter!!.itemCount)

        // Scrolling away and back to row 24 reaches the end again with nothing left to load; the
        // test expects that to raise the toast.
        list.scrollToPosition(0)
        idle()
        list.scrollToPosition(24)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.all_review_displayed), ShadowToast.getTextOfLatestToast())
    }
}
