/*
 * Tests that opening the first order on the orders screen shows its details for Jane's order 990.
 * It launches the orders list, taps row 0, launches the started details screen, and compares
 * fields, order lines and totals. The small local helpers read a view's text or visibility by id.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderDetailsActivityTest : AppTestSupport() {

    @Test
    fun tappedOrderShowsStatusAddressesLinesAndTotals() {
        signInJane()
        // No orders are placed here, so row 0 is Jane's existing order 990.
        val orders = launch<MyOrdersActivity>(Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity::class.java))
        val list = orders.findViewById<RecyclerView>(R.id.myOrdersRecyclerView)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = launch<OrderDetailsActivity>(nextStarted(orders))
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        fun shown(id: Int) = details.findViewById<View>(id).visibility == View.VISIBLE
        // The currency symbol comes from Constants, so the expected prices follow whatever the app
        // uses.
        val c = Constants.currencySymbol

        // jane's earlier order: 2 beanies at 12.00 and a red M tee at 19.99, flat rate to California
        assertEquals("#990", text(R.id.orderidvalue))
        assertEquals("completed", text(R.id.typeofpayemt))
        for (address in listOf(text(R.id.billingAddress), text(R.id.shippingAddress))) {
            // The address text is the assertion message, so a failure shows what the address
            // actually was.
            assertTrue(address, address.contains("United States (US)") && address.contains("California"))
        }
        assertEquals("Jane Doe", text(R.id.billingName))
        val lines = details.findViewById<RecyclerView>(R.id.myOrdersDetailRecyclerViewadapter)
        // Two order lines: the beanies and the tee.
        assertTrue(waitFor { lines.childCount == 2 })
        val first = lines.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Wool Beanie", "2", "${c}12.00"), listOf(R.id.blog_name_bottom, R.id.qty, R.id.price)
            .map { first.findViewById<TextView>(it).text.toString() })
        // 5.00 is the flat rate shipping.
        assertEquals("${c}5.00", text(R.id.shippingTaxPrice))
        assertEquals("${c}3.19", text(R.id.cartTaxPrice))
        // 2 × 12.00 + 19.99 = 43.99; adding 5.00 shipping and 3.19 tax gives 52.18.
        assertEquals("${c}52.18", text(R.id.totalvalue))
        // The shipping and discount price views stay hidden for this order.
        assertEquals(listOf(false, false), listOf(shown(R.id.shippingprice), shown(R.id.discountprice)))
    }
}
