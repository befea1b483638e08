/*
 * Robolectric tests that drive the orders screen against the test store. signInJane and placeOrder
 * put a signed-in customer with fresh orders on the store, openMyOrders launches the screen, and
 * the small extensions read rows back through the RecyclerView's adapter. The first test covers
 * paging of 20 orders at a time with a trailing loading row, and reloading on pull. The second
 * covers the per-row cancel and pay actions, and checks the store's own record as well as the UI.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MyOrdersActivityTest : AppTestSupport() {

    /** The drawer's My Orders entry opens the screen with no extras. */
    private fun openMyOrders(): MyOrdersActivity =
        launch(Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity::class.java))

    /**
     * Reads the list by view id each time, so it always reflects the activity's current view tree.
     */
    private fun MyOrdersActivity.list() = findViewById<RecyclerView>(R.id.myOrdersRecyclerView)
    /**
     * Null until the screen has set its adapter, which is why the waits call it with ?. before any
     * load has finished.
     */
    private fun MyOrdersActivity.rows() = list().adapter as MyAdapter_myOrder?
    private fun MyOrdersActivity.ids() = rows()!!.let { a -> (0 until a.itemCount).map { a.getProduct(it).id } }

    @Test
    fun listsOrdersNewestFirstPagesOnScrollAndReloadsOnPull() {
        signInJane()
        // Places 21 orders and reverses their ids so that index 0 is the last one placed, matching
        // the newest-first order the screen shows.
        val placed = (1..21).map { placeOrder().get("id").asString }.reversed()
        val orders = openMyOrders()
        // a full first page of 20, newest first, then the loading row
        assertTrue(waitFor { orders.rows()?.itemCount == 21 })
        assertEquals(placed.take(20), orders.ids().take(20))
        // Position 20 is the loading row, not the 21st order.
        assertNull(orders.ids()[20])
        // scrolling to the end shows the loading row, which holds no order, and loads the next
        // page in its place
        orders.list().scrollBy(0, 100_000)
        // The loading row reuses the order row layout, with its order id view not shown.
        assertFalse(orders.list().findViewHolderForAdapterPosition(20)!!.itemView
            .findViewById<View>(R.id.orderId).isShown)
        // The second page replaces the loading row and does not add a new one, so 22 rows means
        // the list has ended.
        assertTrue(waitFor { orders.rows()!!.itemCount == 22 })
        // The 21 placed orders, then order 990, which the store already holds for Jane
        // (OrderDetailsActivityTest opens it).
        assertEquals(placed + "990", orders.ids())
        // in place: the list stays where it was scrolled to
        assertTrue(waitFor { (orders.list().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 })
        // a pull reloads from the first page: the new order shows on top and nothing is appended
        val newest = placeOrder().get("id").asString
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it
        // directly stands in for a pull gesture, and the call breaks if the library renames that
        // field.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(
            orders.findViewById<SwipeRefreshLayout>(R.id.myOrdersLay), "mListener").onRefresh()
        // Waits until row 0 is the order placed after the first load, which proves the first page
        // was fetched again.
        assertTrue(waitFor { orders.rows()?.takeIf { it.itemCount > 0 }?.getProduct(0)?.id == newest })
        // A fresh first page holds 20 orders: the new one and the 19 newest placed ones, then the
        // loading row. Order 990 and the oldest placed order stay unloaded.
        assertEquals(listOf(newest) + placed.take(19) + null, orders.ids())
    }

    @Test
    fun pendingOrderCancelsOnServerAndPaysOnItsOrderPayPage() {
        signInJane()
        val toPay = placeOrder()
        val toCancel = placeOrder().get("id").asString
        val orders = openMyOrders()
        // Null until the view holder at that position has been laid out.
        fun row(i: Int) = orders.list().findViewHolderForAdapterPosition(i)?.itemView
        // Two bound rows: row 0 is toCancel, the newer order, and row 1 is toPay.
        assertTrue(waitFor { row(1) != null })
        // A pending order shows its cancel button.
        assertEquals(View.VISIBLE, row(0)!!.findViewById<View>(R.id.cancleButtons).visibility)

        row(0)!!.findViewById<View>(R.id.cancleButtons).performClick()
        // Cancelling updates the row in place, and the pay button goes away with it.
        assertTrue(waitFor { row(0)?.findViewById<TextView>(R.id.orderStatus)?.text == "Cancelled" })
        assertEquals(View.GONE, row(0)!!.findViewById<View>(R.id.payButton).visibility)
        // Reads the order list straight from the store to confirm the cancel reached the server.
        val onServer = storeCall("GET", "/api/orders").asJsonArray.map { it.asJsonObject }
        assertEquals("cancelled", onServer.first { it.get("id").asString == toCancel }.get("status").asString)

        // pay: the payment options of the pending order, then its order-pay page
        row(1)!!.findViewById<View>(R.id.payButton).performClick()
        // Pay opens the payment options screen, whose first entry opens the web view.
        val payment = launch<PaymentActivity>(nextStarted(orders))
        val methods = payment.findViewById<ListView>(R.id.paymentListView)
        assertTrue(waitFor { methods.childCount > 0 })
        methods.getChildAt(0).findViewById<View>(R.id.paymentLay).performClick()
        val web = launch<WebViewActivity>(nextStarted(payment))
        // Expected URL: the order-pay path with the order id, then pay_for_order=true and the
        // order's key as query parameters.
        assertEquals(store.baseUrl + "/checkout/order-pay/" + toPay.get("id").asString +
            "/?pay_for_order=true&key=" + toPay.get("order_key").asString,
            shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
