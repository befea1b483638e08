/*
 * Tests the order summary for Jane's cart: the listed shipping methods with their costs, and the
 * price breakdown. The test switches the method, checks what the summary passes on to payment, and
 * checks that resuming after a stop resets the choice to the first method. openSummary and expect
 * come from ShopTestSupport.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderSummaryActivityTest : ShopTestSupport() {

    /**
     * Builds each row afresh through adapter.getView rather than reading laid-out children, and
     * gets an empty list while no adapter is set. Each row becomes a pair of its name and amount
     * texts.
     */
    private fun rows(list: ListView, name: Int, amount: Int) = (0 until (list.adapter?.count ?: 0)).map { i ->
        list.adapter.getView(i, null, list).let { it.findViewById<TextView>(name).text.toString() to it.findViewById<TextView>(amount).text.toString() }
    }

    @Test
    fun summaryListsTheAddressesShippingMethodsWithCostsAndTaxes() {
        // Leather Boots (120.00) to jane in San Francisco: California's zone, free shipping from 100
        val summary = openSummary(106)
        val methods = summary.findViewById<ListView>(R.id.shippingOptionsList)
        // Free shipping costs 0.00 because the 120.00 subtotal is over the 100 threshold.
        expect(listOf("Free shipping" to "$ 0.00", "Flat rate" to "$ 5.00", "Local pickup" to "$ 0.00")) {
            rows(methods, R.id.shippingType, R.id.price)
        }
        val prices = summary.findViewById<ListView>(R.id.taxBreakupList)
        // 120.00 + 0.00 + 8.70 tax = 128.70; 8.70 is 7.25% of 120.00.
        expect(listOf("Subtotal" to "120.00", "Free shipping" to "0.00", "CA Tax" to "8.70", "Total" to "128.70")) {
            rows(prices, R.id.taxName, R.id.taxAmount)
        }

        // Picks row 1, Flat rate.
        methods.performItemClick(methods.adapter.getView(1, null, methods), 1, 1)
        // Tax stays 8.70, so it is not charged on the 5.00 shipping: 120.00 + 5.00 + 8.70 =
        // 133.70.
        expect(listOf("Subtotal" to "120.00", "Flat rate" to "5.00", "CA Tax" to "8.70", "Total" to "133.70")) {
            rows(prices, R.id.taxName, R.id.taxAmount)
        }
        summary.findViewById<View>(R.id.proceedToPayment).performClick()
        val extra = nextStarted(summary).getBundleExtra(OrderSummaryActivity.EXTRA)!!
        // The method id, title and price travel as strings in the bundle under EXTRA; the price
        // reads "5.0".
        assertEquals(listOf("flat_rate:2", "Flat rate", "5.0"),
            listOf(OrderSummaryActivity.SHIPPING_METHOD, OrderSummaryActivity.SHIPPING_METHOD_TITLE, OrderSummaryActivity.SHIPPING_PRICE).map { extra.getString(it) })

        // back from the payment screen, the summary is on its first method again, with that method's prices
        with(InstrumentationRegistry.getInstrumentation()) {
            // Stands in for leaving to payment and coming back through the full pause, stop,
            // restart, start and resume sequence.
            callActivityOnPause(summary); callActivityOnStop(summary); callActivityOnRestart(summary)
            callActivityOnStart(summary); callActivityOnResume(summary)
        }
        // After the restart the total is again the one with Free shipping.
        expect("Total" to "128.70") { rows(prices, R.id.taxName, R.id.taxAmount).last() }
        summary.findViewById<View>(R.id.proceedToPayment).performClick()
        assertEquals("Free shipping", nextStarted(summary).getBundleExtra(OrderSummaryActivity.EXTRA)!!.getString(OrderSummaryActivity.SHIPPING_METHOD_TITLE))
    }
}
