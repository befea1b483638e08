/*
 * Tests card payment from the order summary through the web checkout. payByCard goes from summary
 * to payment to the card gateway and returns the web view screen; by then the order already exists
 * on the store. browse plays the browser's part by fetching the order-pay page and feeding the
 * gateway's redirect to the app's WebViewClient. The outcome dialog is then checked, once for an
 * unpaid order and once for an order that StoreServer.markPaid set as paid.
 */
package com.obvomex.app12380.Home.activity

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storeserver.StoreServer

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest : ShopTestSupport() {

    /** Jane pays her cart by card from the order summary; the web view on the order-pay page. */
    private fun payByCard(vararg ids: Int, coupon: String? = null): WebViewActivity {
        val summary = openSummary(*ids, coupon = coupon)
        // Proceed is tapped only once the shipping options have loaded.
        expect(true) { (summary.findViewById<ListView>(R.id.shippingOptionsList).adapter?.count ?: 0) > 0 }
        summary.findViewById<View>(R.id.proceedToPayment).performClick()
        val payment = launch<PaymentActivity>(nextStarted(summary))
        val gateways = payment.findViewById<ListView>(R.id.paymentListView)
        val names = { (0 until gateways.childCount).map { gateways.getChildAt(it).findViewById<TextView>(R.id.paymentOptionsName).text.toString() } }
        expect(listOf("Direct bank transfer", "Cash on delivery", "Credit card (test gateway)")) { names() }
        gateways.getChildAt(2).findViewById<View>(R.id.paymentLay).performClick()
        return launch(nextStarted(payment))
    }

    /**
     * Index 0 of the store's order list is taken to be the order just created.
     */
    private fun newestOrder() = JSONArray(storeCall("GET", "/api/orders").toString()).getJSONObject(0)

    /** The browser's part: it opens the order-pay page and follows the gateway's redirect. */
    private fun browse(web: WebViewActivity) {
        val view = web.findViewById<WebView>(R.id.webView)
        val client = shadowOf(view).webViewClient
        val page = shadowOf(view).lastLoadedUrl
        val c = URL(page).openConnection() as HttpURLConnection
        // Without this, HttpURLConnection would follow the redirect itself, and the Location
        // header of the gateway's answer would be lost.
        c.instanceFollowRedirects = false
        val next = c.getHeaderField("Location")
        client.onPageStarted(view, page, null)
        // The request is built as a main-frame redirect without a user gesture, as a real redirect
        // would be.
        client.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(next)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        client.onPageStarted(view, next, null)
        client.onPageFinished(view, next)
        waitFor { true }
    }

    /**
     * Reads the status text in the most recent dialog; this fails if the latest dialog has no
     * orderStatus view.
     */
    private fun shownStatus() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.orderStatus).text.toString()

    @Test
    fun paymentCreatesTheOrderAndTheGatewaysUnpaidAnswerShowsTheFailureScreen() {
        // Logo T-shirt 11.50 less SAVE10, flat rate 5.00 to San Francisco
        val web = payByCard(102, coupon = "SAVE10")
        val order = newestOrder()
        assertEquals("pending", order.getString("status"))
        val line = order.getJSONArray("line_items").getJSONObject(0)
        assertEquals(listOf(102, 1), listOf(line.getInt("product_id"), line.getInt("quantity")))
        assertEquals("SAVE10", order.getJSONArray("coupon_lines").getJSONObject(0).getString("code"))
        assertEquals("flat_rate", order.getJSONArray("shipping_lines").getJSONObject(0).getString("method_id"))
        // 11.50 less 10% is 10.35. Adding 5.00 flat rate and 0.75 CA tax (7.25% of 10.35) gives
        // 16.10.
        assertEquals("16.10", order.getString("total"))
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.contains("/checkout/order-pay/${order.getInt("id")}/"))

        browse(web)
        assertEquals(web.getString(R.string.payment_failed_title), shownStatus())
        // Exactly one shown dialog has a status view, so the outcome screen did not open twice.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.orderStatus) != null })
        // The web view is hidden once the outcome dialog shows.
        assertEquals(View.GONE, web.findViewById<View>(R.id.webView).visibility)
    }

    @Test
    fun anOrderMarkedPaidShowsTheSuccessScreenAndEmptiesTheCart() {
        val web = payByCard(108)
        // The order is marked paid before browse, so the gateway's redirect reports it as paid.
        StoreServer.markPaid(newestOrder().getInt("id"))
        browse(web)
        assertEquals(web.getString(R.string.orderReceived), shownStatus())
        // A paid order empties the saved cart.
        assertEquals(0, SharedPreference.getInstance().getCartProductsArrayList().size)
        assertEquals("processing", newestOrder().getString("status"))
    }
}
